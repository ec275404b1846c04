/*
 * Gives typed access to the fragment_add_detail views, whose root is a ScrollView. inflate builds
 * the tree, optionally adds it to a parent afterwards, and passes it to bind. bind checks five
 * required children one by one and either builds the binding or throws, naming the first id it
 * could not find. The scrollView field and getRoot both point at the same root object.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.norviro.aiexperts.expandableView.ExpandableLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAddDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final ExpandableLayout expandableLayoutRelation;

  @NonNull
  public final EditText isMy;

  @NonNull
  public final RoundedImageView itemProfile;

  @NonNull
  public final EditText name;

  @NonNull
  public final ScrollView scrollView;

  private FragmentAddDetailBinding(@NonNull ScrollView rootView,
      @NonNull ExpandableLayout expandableLayout,
      @NonNull ExpandableLayout expandableLayoutRelation, @NonNull EditText isMy,
      @NonNull RoundedImageView itemProfile, @NonNull EditText name,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.expandableLayout = expandableLayout;
    this.expandableLayoutRelation = expandableLayoutRelation;
    this.isMy = isMy;
    this.itemProfile = itemProfile;
    this.name = name;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no parent-derived layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below so that bind
    // still receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_add_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Children are checked in this fixed order, and if several are missing only the first is
      // reported; for example, with both isMy and name absent, the message names isMy.
      id = R.id.expandableLayout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.expandableLayoutRelation;
      ExpandableLayout expandableLayoutRelation = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutRelation == null) {
        break missingId;
      }

      id = R.id.isMy;
      EditText isMy = ViewBindings.findChildViewById(rootView, id);
      if (isMy == null) {
        break missingId;
      }

      id = R.id.itemProfile;
      RoundedImageView itemProfile = ViewBindings.findChildViewById(rootView, id);
      if (itemProfile == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Not a child lookup: the root itself is cast to ScrollView, so a layout with a different
      // root type fails here with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentAddDetailBinding((ScrollView) rootView, expandableLayout,
          expandableLayoutRelation, isMy, itemProfile, name, scrollView);
    }
    // Turns the numeric id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
