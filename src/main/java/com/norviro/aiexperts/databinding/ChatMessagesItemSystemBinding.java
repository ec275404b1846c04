/*
 * Wraps an inflated chat_messages_item_system view and keeps a direct reference to its message
 * TextView, so callers reach the text without repeated lookups. Both inflate overloads end in
 * bind, which looks the child up once and throws if it is absent, so every instance carries a
 * non-null message.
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
 * Binds chat_messages_item_system, a single system line.
 */
public final class ChatMessagesItemSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  private ChatMessagesItemSystemBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is never attached, and the layout params from the XML are not
    // applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_item_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemSystemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one shared throw, with id still holding
    // the view id that was not found.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ChatMessagesItemSystemBinding((LinearLayout) rootView, message);
    }
    // The exception uses the resource name rather than the raw integer, so the missing view can be
    // read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
