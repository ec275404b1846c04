/*
 * Wraps the chat_messages_item_video_left row: a LinearLayout root holding message and time text,
 * a timer layout with its text, and a RoundedImageView. inflate always ends in bind. bind resolves
 * the five ids in a fixed order, then either builds the binding through the private constructor or
 * throws naming the first id it could not find.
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
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds chat_messages_item_video_left: a video thumbnail with caption, time and countdown.
 */
public final class ChatMessagesItemVideoLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView timerText;

  /**
   * Typed as the library's RoundedImageView, so the view with id videoView must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView videoView;

  /**
   * Stores the views bind has already verified. Because it is private, every instance is tied to a
   * complete lookup.
   */
  private ChatMessagesItemVideoLeftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message, @NonNull TextView time, @NonNull LinearLayout timerLayout,
      @NonNull TextView timerText, @NonNull RoundedImageView videoView) {
    this.rootView = rootView;
    this.message = message;
    this.time = time;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessagesItemVideoLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessagesItemVideoLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_messages_item_video_left, parent, false);
    // Adds the row before binding, so if bind throws, the row is still left inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessagesItemVideoLeftBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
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

      // videoView is the last lookup, so it is reported only when the other four were all found.
      id = R.id.videoView;
      RoundedImageView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ChatMessagesItemVideoLeftBinding((LinearLayout) rootView, message, time,
          timerLayout, timerText, videoView);
    }
    // id names the failed lookup. For example, it is R.id.timerLayout if message and time exist
    // but timerLayout does not, and getResourceName gives its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
