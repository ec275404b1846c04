/*
 * Binds the chat_messages_item_image_left layout, a LinearLayout root exposing two cards, a
 * rounded image, message and time text, a report icon, and a timer layout with its text. The
 * inflate overloads create the tree and hand it to bind, which resolves the eight children in
 * declaration order and throws NullPointerException naming the first one not found. Any binding
 * returned therefore has all eight child fields set.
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
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class ChatMessagesItemImageLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final CardView lockLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView timerText;

  /**
   * Reached only from bind once all eight lookups succeed, so no argument here is null.
   */
  private ChatMessagesItemImageLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull RoundedImageView image, @NonNull CardView lockLayout,
      @NonNull TextView message, @NonNull ImageView reportIcon, @NonNull TextView time,
      @NonNull LinearLayout timerLayout, @NonNull TextView timerText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.lockLayout = lockLayout;
    this.message = message;
    this.reportIcon = reportIcon;
    this.time = time;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemImageLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemImageLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the inflated root rather than the parent; parent contributes
    // layout params only, and must be non-null when attachToParent is true because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.chat_messages_item_image_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemImageLeftBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break carries the ID of the view that failed;
    // for example a missing lockLayout leaves id at R.id.lockLayout after cardView and image were
    // found.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      CardView lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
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

      id = R.id.timerLayout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which throws ClassCastException if bind received
      // some other view type.
      return new ChatMessagesItemImageLeftBinding((LinearLayout) rootView, cardView, image,
          lockLayout, message, reportIcon, time, timerLayout, timerText);
    }
    // getResourceName formats the ID as package:type/entry, so the thrown message reads Missing
    // required view with ID: followed by a name ending in id/lockLayout in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
