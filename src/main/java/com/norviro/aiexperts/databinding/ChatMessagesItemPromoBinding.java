/*
 * Wraps the chat_messages_item_promo row. Its LinearLayout root is exposed both through getRoot
 * and through the item field, along with a message, a button, and a timer layout with its text.
 * bind takes item straight from the root, then looks up the four children in order and throws on
 * the first one that is missing. inflate always routes through bind.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * Binds chat_messages_item_promo, whose item field is the root LinearLayout itself.
 */
public final class ChatMessagesItemPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so layout changes made through item and through getRoot() affect one
   * view.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button noCreditBtn;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView timerText;

  private ChatMessagesItemPromoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item,
      @NonNull TextView message, @NonNull Button noCreditBtn, @NonNull LinearLayout timerLayout,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.item = item;
    this.message = message;
    this.noCreditBtn = noCreditBtn;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_item_promo, parent, false);
    // Attaching happens before bind, so the row remains in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemPromoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    // The cast for item runs before any lookup, so a root of the wrong class fails with
    // ClassCastException here rather than with a missing-view error.
    missingId: {
      // item is the root view itself, so it needs no lookup.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.noCreditBtn;
      Button noCreditBtn = ViewBindings.findChildViewById(rootView, id);
      if (noCreditBtn == null) {
        break missingId;
      }

      id = R.id.timerLayout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      // timerText is searched from rootView like every other child, not from timerLayout.
      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ChatMessagesItemPromoBinding((LinearLayout) rootView, item, message, noCreditBtn,
          timerLayout, timerText);
    }
    // Reached only through a break, when id holds the failed lookup's id. For example, it is
    // R.id.timerLayout if message and noCreditBtn were found but timerLayout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
