/*
 * Binds fragment_ai_created, a LinearLayout root holding a description, a name, a rounded image, a
 * card and two tag texts. Both inflate overloads end in bind, which finds six children in a fixed
 * order and either builds the binding or throws, naming the first missing id.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAiCreatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiDescription;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedImageView placeHolderImage;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final TextView tagView1;

  @NonNull
  public final TextView tagView2;

  private FragmentAiCreatedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiDescription, @NonNull TextView name,
      @NonNull RoundedImageView placeHolderImage, @NonNull CardView shareCard,
      @NonNull TextView tagView1, @NonNull TextView tagView2) {
    this.rootView = rootView;
    this.aiDescription = aiDescription;
    this.name = name;
    this.placeHolderImage = placeHolderImage;
    this.shareCard = shareCard;
    this.tagView1 = tagView1;
    this.tagView2 = tagView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ai_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiCreatedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves the failing id behind; with
      // tagView1 and tagView2 both absent, tagView1 is reported.
      id = R.id.aiDescription;
      TextView aiDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiDescription == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.placeHolderImage;
      RoundedImageView placeHolderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImage == null) {
        break missingId;
      }

      id = R.id.shareCard;
      CardView shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      // tagView1 and tagView2 are separate required ids, so a layout that has just one of them
      // still fails.
      id = R.id.tagView1;
      TextView tagView1 = ViewBindings.findChildViewById(rootView, id);
      if (tagView1 == null) {
        break missingId;
      }

      id = R.id.tagView2;
      TextView tagView2 = ViewBindings.findChildViewById(rootView, id);
      if (tagView2 == null) {
        break missingId;
      }

      // The root type is not checked before this cast; a non-LinearLayout root throws
      // ClassCastException.
      return new FragmentAiCreatedBinding((LinearLayout) rootView, aiDescription, name,
          placeHolderImage, shareCard, tagView1, tagView2);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
