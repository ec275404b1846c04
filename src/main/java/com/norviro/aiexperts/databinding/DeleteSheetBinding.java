/*
 * Wraps an inflated delete_sheet layout in typed references. inflate builds the views and hands
 * the root to bind, which looks up six children by id and either constructs the binding or throws,
 * naming the first absent one. The root stays private behind getRoot while the children are public
 * final fields, so a caller reads name or sets a listener on delete without further lookups. Each
 * inflate or bind call makes a new, independent object.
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

/**
 * Binds delete_sheet: the chat header and its delete, report and cancel actions.
 */
public final class DeleteSheetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is typed as LinearLayout so callers get it without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout report;

  @NonNull
  public final TextView type;

  private DeleteSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout delete, @NonNull RoundedImageView image, @NonNull TextView name,
      @NonNull LinearLayout report, @NonNull TextView type) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.image = image;
    this.name = name;
    this.report = report;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are dropped; pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.delete_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteSheetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.cancel;
      // findChildViewById searches the whole subtree under rootView, not only direct children, and
      // the result is cast to the declared type on assignment, so a view with this id but another
      // class throws ClassCastException here.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.report;
      LinearLayout report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DeleteSheetBinding((LinearLayout) rootView, cancel, delete, image, name, report,
          type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
