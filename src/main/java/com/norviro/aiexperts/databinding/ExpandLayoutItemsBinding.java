/*
 * Wraps the expand_layout_items layout in typed fields: the inflate overloads build the view tree
 * and pass it to bind, which looks up the one required child and returns a binding, or throws when
 * that child is missing.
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

public final class ExpandLayoutItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gender;

  /**
   * Same view object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout item;

  private ExpandLayoutItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView gender,
      @NonNull LinearLayout item) {
    this.rootView = rootView;
    this.gender = gender;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandLayoutItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandLayoutItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent only supplies layout params; when attachToParent is
    // true the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.expand_layout_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandLayoutItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException before any
      // binding is built.
      LinearLayout item = (LinearLayout) rootView;

      return new ExpandLayoutItemsBinding((LinearLayout) rootView, gender, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
