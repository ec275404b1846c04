/*
 * Wraps the chat_messages_item_right row, which holds two image views, a CardView and two text
 * views under a LinearLayout root. Both inflate overloads inflate the layout unattached and pass
 * its root to bind. bind resolves the five ids in order, then either returns a binding through the
 * private constructor or throws naming the first absent id.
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
 * Binds chat_messages_item_right, the user message bubble.
 */
public final class ChatMessagesItemRightBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout. The public fields below all reference views inside
   * this same tree.
   */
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
  public final TextView time;

  private ChatMessagesItemRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView callBtn,
      @NonNull CardView cardView, @NonNull ImageView copyText, @NonNull TextView message,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.cardView = cardView;
    this.copyText = copyText;
    this.message = message;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the returned row has no parent yet.
   */
  @NonNull
  public static ChatMessagesItemRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_item_right, parent, false);
    // Done before bind runs, so a missing-view exception leaves the row already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found under an id but of a different class than the local, such as a TextView under
   * cardView, fails with ClassCastException at the assignment, not with the missing-view message.
   */
  @NonNull
  public static ChatMessagesItemRightBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ChatMessagesItemRightBinding((LinearLayout) rootView, callBtn, cardView, copyText,
          message, time);
    }
    // Example: with copyText and time both absent, the break at copyText fires first, so the
    // message names copyText only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
