/*
 * Gives typed access to the five required children of the info_universal_dialog layout: two
 * buttons, the dismiss image, the infoLyt container and the message text. inflate creates the tree
 * and defers to bind, which looks the children up in a fixed order and fails fast on the first one
 * absent. The instance is immutable once built, so a layout change that removes or retypes one of
 * these ids surfaces at bind time, not later when a field is used.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class InfoUniversalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final LinearLayout infoLyt;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button navigateSubs;

  private InfoUniversalDialogBinding(@NonNull LinearLayout rootView, @NonNull Button close,
      @NonNull ImageView dismiss, @NonNull LinearLayout infoLyt, @NonNull TextView message,
      @NonNull Button navigateSubs) {
    this.rootView = rootView;
    this.close = close;
    this.dismiss = dismiss;
    this.infoLyt = infoLyt;
    this.message = message;
    this.navigateSubs = navigateSubs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoUniversalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no parent layout params and is not added anywhere until
    // the caller does so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoUniversalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps inflation and attachment as separate
    // steps, so bind always sees the finished tree whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.info_universal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoUniversalDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run close, dismiss, infoLyt, message, navigateSubs; if both message and
      // navigateSubs were absent, the exception would name only message, since the block is left
      // at the first failure.
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.infoLyt;
      LinearLayout infoLyt = ViewBindings.findChildViewById(rootView, id);
      if (infoLyt == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.navigateSubs;
      Button navigateSubs = ViewBindings.findChildViewById(rootView, id);
      if (navigateSubs == null) {
        break missingId;
      }

      return new InfoUniversalDialogBinding((LinearLayout) rootView, close, dismiss, infoLyt,
          message, navigateSubs);
    }
    // getResourceName turns the numeric id into its package:id/entry form so the exception text
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
