/*
 * Binds the personal_ai_recycler_item row, exposing its name, category and description texts, the
 * rounded image, a share card, the transparentLyt overlay and the item view. inflate creates the
 * row and defers to bind, which resolves six children in a fixed order and fails on the first
 * absent one. item is not a child lookup but the root LinearLayout itself, so it always equals
 * getRoot(). An adapter would typically inflate once per row and keep this binding, reusing its
 * fields rather than calling bind again.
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

public final class PersonalAiRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiCategory;

  @NonNull
  public final TextView aiDescription;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final LinearLayout transparentLyt;

  private PersonalAiRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiCategory, @NonNull TextView aiDescription, @NonNull TextView aiName,
      @NonNull LinearLayout item, @NonNull RoundedImageView itemImage,
      @NonNull CardView shareCard, @NonNull LinearLayout transparentLyt) {
    this.rootView = rootView;
    this.aiCategory = aiCategory;
    this.aiDescription = aiDescription;
    this.aiName = aiName;
    this.item = item;
    this.itemImage = itemImage;
    this.shareCard = shareCard;
    this.transparentLyt = transparentLyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalAiRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; a list adapter would normally use the overload that takes the parent so
    // the row gets proper layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalAiRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the row here when attachToParent is true
    // needs a non-null parent, and list adapters usually pass false.
    View root = inflater.inflate(R.layout.personal_ai_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalAiRecyclerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run aiCategory, aiDescription, aiName, itemImage, shareCard, transparentLyt; a row
      // missing aiName and shareCard reports aiName, the earlier one.
      id = R.id.aiCategory;
      TextView aiCategory = ViewBindings.findChildViewById(rootView, id);
      if (aiCategory == null) {
        break missingId;
      }

      id = R.id.aiDescription;
      TextView aiDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiDescription == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

      // item is the root cast to LinearLayout rather than a found child, so it adds no failure
      // case to the sequence.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.itemImage;
      RoundedImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.shareCard;
      CardView shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      // transparentLyt is the last check, so its absence is only reported when every earlier child
      // was found.
      id = R.id.transparentLyt;
      LinearLayout transparentLyt = ViewBindings.findChildViewById(rootView, id);
      if (transparentLyt == null) {
        break missingId;
      }

      // root and item receive the same LinearLayout, so changes made through one are visible
      // through the other.
      return new PersonalAiRecyclerItemBinding((LinearLayout) rootView, aiCategory, aiDescription,
          aiName, item, itemImage, shareCard, transparentLyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
