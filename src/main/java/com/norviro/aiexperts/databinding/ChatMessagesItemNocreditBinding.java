/*
 * Wraps the chat_messages_item_nocredit row: a LinearLayout root with two text views, a button and
 * a nested LinearLayout. inflate always hands the fresh root to bind. bind checks the four ids in
 * declaration order and throws naming the first one that is absent; otherwise it builds the
 * binding through the private constructor.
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
 * Binds chat_messages_item_nocredit, shared by the no-credit and premium-only rows.
 */
public final class ChatMessagesItemNocreditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button noCreditBtn;

  @NonNull
  public final LinearLayout watchAds;

  /**
   * Only stores the views bind has already found non-null, so callers cannot build a binding from
   * arbitrary views.
   */
  private ChatMessagesItemNocreditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView creditText, @NonNull TextView message, @NonNull Button noCreditBtn,
      @NonNull LinearLayout watchAds) {
    this.rootView = rootView;
    this.creditText = creditText;
    this.message = message;
    this.noCreditBtn = noCreditBtn;
    this.watchAds = watchAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemNocreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with a false flag still has a use: the parent only shapes the root's
   * LayoutParams, and the row stays detached for the caller to place.
   */
  @NonNull
  public static ChatMessagesItemNocreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_item_nocredit, parent, false);
    // parent.addView runs before bind, so a missing child leaves the row already inside parent
    // when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemNocreditBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.creditText;
      TextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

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

      // watchAds is looked up last, so when both message and watchAds are missing, the exception
      // names message, not watchAds.
      id = R.id.watchAds;
      LinearLayout watchAds = ViewBindings.findChildViewById(rootView, id);
      if (watchAds == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ChatMessagesItemNocreditBinding((LinearLayout) rootView, creditText, message,
          noCreditBtn, watchAds);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
