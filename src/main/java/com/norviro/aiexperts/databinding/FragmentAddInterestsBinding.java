/*
 * Binds the fragment_add_interests layout: inflate produces the LinearLayout-rooted tree, and bind
 * resolves the personality text and the recycler, failing with a NullPointerException that names
 * the first id that is absent.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class FragmentAddInterestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView personality;

  @NonNull
  public final RecyclerView recycler;

  private FragmentAddInterestsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView personality, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.personality = personality;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually when attachToParent is true; a null parent with
    // attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.fragment_add_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddInterestsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // personality is looked up before recycler, so if both are missing the error names
      // personality.
      id = R.id.personality;
      TextView personality = ViewBindings.findChildViewById(rootView, id);
      if (personality == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast to LinearLayout is unchecked; a different root type throws
      // ClassCastException here, after both children were found.
      return new FragmentAddInterestsBinding((LinearLayout) rootView, personality, recycler);
    }
    // getResourceName yields the package:type/entry form of the id, which is what the message
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
