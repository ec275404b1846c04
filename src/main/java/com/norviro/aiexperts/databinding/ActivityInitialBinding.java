/*
 * Wraps the activity_initial layout, whose root must be a ConstraintLayout, in a binding that
 * exposes only that root. Either inflate overload leads to bind, which checks for null and casts
 * the view; no child views are looked up.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norviro.aiexperts.R;

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class ActivityInitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityInitialBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is returned; the parent
    // only supplies layout params. Attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityInitialBinding((ConstraintLayout) rootView);
  }
}
