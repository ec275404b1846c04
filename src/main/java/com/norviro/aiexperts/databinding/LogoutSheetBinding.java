/*
 * Binds the logout_sheet layout, exposing its cancel and chatBtn text views as typed fields on a
 * LinearLayout root. Both inflate overloads build the sheet and call bind, which resolves the two
 * children in order and fails on the first absent one. Callers attach click handling to the fields
 * after inflating; the binding itself holds no behaviour beyond the lookups.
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

public final class LogoutSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView chatBtn;

  private LogoutSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView chatBtn) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.chatBtn = chatBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, suitable when the sheet's content view is set from getRoot() by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the manual addView below needs
    // it to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.logout_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // cancel is checked before chatBtn, so a layout missing both reports cancel.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      TextView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; another root type throws a ClassCastException
      // here.
      return new LogoutSheetBinding((LinearLayout) rootView, cancel, chatBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
