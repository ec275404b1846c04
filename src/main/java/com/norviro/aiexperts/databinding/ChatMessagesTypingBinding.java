/*
 * Wraps an inflated chat_messages_typing layout that has no named children. bind therefore only
 * checks for null and casts the root, and both inflate overloads end in that bind.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norviro.aiexperts.R;

/**
 * Binds chat_messages_typing, which exposes only its LinearLayout root.
 */
public final class ChatMessagesTypingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChatMessagesTypingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesTypingBinding bind(@NonNull View rootView) {
    // With nothing to look up, a null root is the only failure, and it is reported by the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a LinearLayout, so bind must receive
    // the layout root itself.
    return new ChatMessagesTypingBinding((LinearLayout) rootView);
  }
}
