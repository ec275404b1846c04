/*
 * Binds the chat_messages_item_left layout, a LinearLayout root with a call button, card, copy
 * icon, message text, report icon and time text. bind looks these six up under the root in a fixed
 * order and returns the binding only if all are present; otherwise it throws NullPointerException
 * naming the first missing ID. Both inflate overloads feed their inflated view into bind.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class ChatMessagesItemLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView copyText;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView time;

  /**
   * Private so instances come only from bind with every view already resolved.
   */
  private ChatMessagesItemLeftBinding(@NonNull LinearLayout rootView, @NonNull ImageView callBtn,
      @NonNull CardView cardView, @NonNull ImageView copyText, @NonNull TextView message,
      @NonNull ImageView reportIcon, @NonNull TextView time) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.cardView = cardView;
    this.copyText = copyText;
    this.message = message;
    this.reportIcon = reportIcon;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated LinearLayout; attaching is left to addView below,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.chat_messages_item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemLeftBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to that view's ID; for example, if
    // copyText is missing, callBtn and cardView having been found, the throw below names copyText
    // and the later views are never searched.
    missingId: {
      id = R.id.callBtn;
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.copyText;
      ImageView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reportIcon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ChatMessagesItemLeftBinding((LinearLayout) rootView, callBtn, cardView, copyText,
          message, reportIcon, time);
    }
    // Converts the numeric ID to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
