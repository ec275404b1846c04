/*
 * Binds the listview_item layout, a LinearLayout root holding a single required TextView exposed
 * as listviewItem. inflate builds the row and hands it to bind, which either returns a binding
 * with that text view or throws naming its id.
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

public final class ListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listviewItem;

  private ListviewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView listviewItem) {
    this.rootView = rootView;
    this.listviewItem = listviewItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds getRoot() wherever the row belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachment happens below on request.
    View root = inflater.inflate(R.layout.listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewItemBinding bind(@NonNull View rootView) {
    // The labeled block is left with id still set when the lookup fails, so the code after it can
    // name the missing view; with one child there is only one id it can report.
    int id;
    missingId: {
      id = R.id.listviewItem;
      TextView listviewItem = ViewBindings.findChildViewById(rootView, id);
      if (listviewItem == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise a ClassCastException replaces the
      // missing-view error.
      return new ListviewItemBinding((LinearLayout) rootView, listviewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
