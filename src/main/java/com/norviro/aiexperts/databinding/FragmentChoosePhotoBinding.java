/*
 * Turns a fragment_choose_photo layout into a binding with three typed children: a ComposeView, a
 * RecyclerView and a RoundedImageView. inflate creates the hierarchy and passes its root to bind.
 * bind resolves the children in the order composeView, photosRecycler, placeHolderImage and stops
 * at the first one that is absent. The returned object only holds references to views that already
 * exist, so it sees the same views the layout shows.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds fragment_choose_photo: the chosen photo, the photo list and the compose picker button.
 */
public final class FragmentChoosePhotoBinding implements ViewBinding {
  /**
   * Callers reach the root only through getRoot, and the ViewBinding interface lets generic code
   * take it as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView photosRecycler;

  @NonNull
  public final RoundedImageView placeHolderImage;

  private FragmentChoosePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull RecyclerView photosRecycler,
      @NonNull RoundedImageView placeHolderImage) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.photosRecycler = photosRecycler;
    this.placeHolderImage = placeHolderImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent-generated LayoutParams and
    // is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePhotoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.composeView;
      // bind only checks that this view exists and has this type; nothing here sets the
      // ComposeView's content.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.photosRecycler;
      // The lookup covers the whole subtree, and the result is cast on assignment, so a view with
      // this id but another class throws ClassCastException.
      RecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.placeHolderImage;
      RoundedImageView placeHolderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentChoosePhotoBinding((LinearLayout) rootView, composeView, photosRecycler,
          placeHolderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
