/*
 * Wraps the info_daily_dialog layout so callers reach its dismiss image and infoLyt container
 * through typed fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and pass it to bind, which checks that each required child exists and only then constructs the
 * instance. bind can also be called on its own for a tree inflated elsewhere, but that root must
 * be a LinearLayout because bind casts it.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class InfoDailyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final LinearLayout infoLyt;

  private InfoDailyDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView dismiss,
      @NonNull LinearLayout infoLyt) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.infoLyt = infoLyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDailyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no parent-specific layout params
    // and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDailyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit it;
    // attaching is done by hand below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.info_daily_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDailyDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // Reached only when both lookups succeed; a root that is not a LinearLayout fails here with
      // a ClassCastException instead of the missing-view message.
      return new InfoDailyDialogBinding((LinearLayout) rootView, dismiss, infoLyt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
