/*
 * Binds the loading_chat layout, whose root is a CardView rather than a LinearLayout, and exposes
 * its one required TextView. inflate creates the card and passes it to bind, which finds textview
 * or throws with the missing id's resource name.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class LoadingChatBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textview;

  private LoadingChatBinding(@NonNull CardView rootView, @NonNull TextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The card is inflated detached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the card take layout params suited to it without being attached
    // until addView below.
    View root = inflater.inflate(R.layout.loading_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingChatBinding bind(@NonNull View rootView) {
    // id holds the id being looked up so that, after leaving the block on failure, the exception
    // can name it.
    int id;
    missingId: {
      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The cast is to CardView here, so this binding only works on trees whose top view is a
      // card.
      return new LoadingChatBinding((CardView) rootView, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
