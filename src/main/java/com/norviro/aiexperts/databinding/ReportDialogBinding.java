/*
 * Binds the report_dialog layout to typed fields for its checkPro and close buttons, dismiss
 * image, and message and title texts. inflate creates the dialog's tree and hands it to bind,
 * which verifies the five children in order and throws a NullPointerException naming the first
 * missing id. The root must be a LinearLayout, and the instance is immutable once returned, so the
 * dialog code can use every field without null checks.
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

public final class ReportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkPro;

  @NonNull
  public final Button close;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ReportDialogBinding(@NonNull LinearLayout rootView, @NonNull Button checkPro,
      @NonNull Button close, @NonNull ImageView dismiss, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkPro = checkPro;
    this.close = close;
    this.dismiss = dismiss;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, suited to passing getRoot() straight to a dialog as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attachment is done by hand below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is checkPro, close, dismiss, message, title; with both close and title
      // absent, the exception names close.
      id = R.id.checkPro;
      Button checkPro = ViewBindings.findChildViewById(rootView, id);
      if (checkPro == null) {
        break missingId;
      }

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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were found to reach this point; a root other than a LinearLayout still
      // fails here with a ClassCastException.
      return new ReportDialogBinding((LinearLayout) rootView, checkPro, close, dismiss, message,
          title);
    }
    // The numeric id is turned into its resource name so the error identifies the view in the
    // layout rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
