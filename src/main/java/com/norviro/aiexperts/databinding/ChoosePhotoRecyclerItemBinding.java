/*
 * Holds an inflated choose_photo_recycler_item root together with its RoundedImageView
 * itemProfile, the image view for one photo. Inflation goes through bind, which resolves
 * itemProfile once and fails fast when the layout lacks it, so the field is never null after
 * construction.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds choose_photo_recycler_item, one selectable photo.
 */
public final class ChoosePhotoRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView itemProfile;

  /**
   * Private, so instances come only from bind, which has already checked both views.
   */
  private ChoosePhotoRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView itemProfile) {
    this.rootView = rootView;
    this.itemProfile = itemProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePhotoRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePhotoRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_photo_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePhotoRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks past the return to the throw below, with id naming the view that was
    // not found.
    missingId: {
      id = R.id.itemProfile;
      RoundedImageView itemProfile = ViewBindings.findChildViewById(rootView, id);
      if (itemProfile == null) {
        break missingId;
      }

      // Casting throws if rootView is not the LinearLayout root, for example when the image view
      // itself is passed.
      return new ChoosePhotoRecyclerItemBinding((LinearLayout) rootView, itemProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
