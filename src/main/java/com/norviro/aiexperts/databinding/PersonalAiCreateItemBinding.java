/*
 * Binds the personal_ai_create_item layout, exposing the aiCategory text, the rounded itemImage
 * and an item field. inflate builds the tree and passes it to bind, which looks up the two
 * children and throws naming the first one missing. item is not looked up: it is the root view
 * itself, so item and getRoot() refer to the same LinearLayout and layout changes must keep that
 * root id in place.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PersonalAiCreateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiCategory;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final RoundedImageView itemImage;

  private PersonalAiCreateItemBinding(@NonNull LinearLayout rootView, @NonNull TextView aiCategory,
      @NonNull LinearLayout item, @NonNull RoundedImageView itemImage) {
    this.rootView = rootView;
    this.aiCategory = aiCategory;
    this.item = item;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalAiCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the item is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalAiCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is a separate step below.
    View root = inflater.inflate(R.layout.personal_ai_create_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalAiCreateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aiCategory;
      TextView aiCategory = ViewBindings.findChildViewById(rootView, id);
      if (aiCategory == null) {
        break missingId;
      }

      // The root itself is the item view, so no lookup or null check is needed and this step can
      // never be the one that fails.
      LinearLayout item = (LinearLayout) rootView;

      // Checked after aiCategory: if both are missing, the exception names aiCategory and
      // itemImage is never looked up.
      id = R.id.itemImage;
      RoundedImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The root is cast twice, once above for item and once here, so the same object fills both
      // the root and item fields.
      return new PersonalAiCreateItemBinding((LinearLayout) rootView, aiCategory, item, itemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
