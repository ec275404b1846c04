/*
 * Binds the ballon_dialog layout, a LinearLayout root containing one required TextView exposed as
 * ballonText. bind finds that text view under the root and builds the binding, or throws
 * NullPointerException naming the ID when it is absent; both inflate overloads end in bind.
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

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class BallonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ballonText;

  private BallonDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView ballonText) {
    this.rootView = rootView;
    this.ballonText = ballonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BallonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BallonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; the parent, if given, only
    // sets layout params until addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ballon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BallonDialogBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the break can only come from ballon_text, so the message always names
    // that ID.
    missingId: {
      id = R.id.ballon_text;
      TextView ballonText = ViewBindings.findChildViewById(rootView, id);
      if (ballonText == null) {
        break missingId;
      }

      return new BallonDialogBinding((LinearLayout) rootView, ballonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
