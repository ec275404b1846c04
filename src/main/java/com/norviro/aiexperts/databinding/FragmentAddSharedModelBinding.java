/*
 * Binds fragment_add_shared_model, a LinearLayout root with a button, a close icon, two texts, a
 * rounded image and a card. The inflate overloads produce the tree and pass its root to bind. bind
 * checks six ids in a fixed order and throws a NullPointerException with the resource name of the
 * first one not found. Nothing is held beyond the final fields set once in the constructor.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAddSharedModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView aiDescription;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedImageView placeHolderImage;

  @NonNull
  public final CardView shareCard;

  /**
   * Private: instances come only from bind, so every field has already been checked as non-null.
   */
  private FragmentAddSharedModelBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull TextView aiDescription, @NonNull ImageView close, @NonNull TextView name,
      @NonNull RoundedImageView placeHolderImage, @NonNull CardView shareCard) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.aiDescription = aiDescription;
    this.close = close;
    this.name = name;
    this.placeHolderImage = placeHolderImage;
    this.shareCard = shareCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSharedModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSharedModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root, not the parent, comes back; with attachToParent true
    // and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_add_shared_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddSharedModelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the message: with addBtn and close both missing, the exception names
      // addBtn, and the later ids are never looked up.
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.aiDescription;
      TextView aiDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiDescription == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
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

      // The root cast to LinearLayout is unchecked here; any other root type gives
      // ClassCastException.
      return new FragmentAddSharedModelBinding((LinearLayout) rootView, addBtn, aiDescription,
          close, name, placeHolderImage, shareCard);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
