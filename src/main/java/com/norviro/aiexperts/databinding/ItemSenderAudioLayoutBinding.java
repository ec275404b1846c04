/*
 * Binds the item_sender_audio_layout row to typed fields for its card, duration label, play button
 * image and WaveformSeekBar. inflate produces the tree and defers to bind; bind looks up each
 * required child in turn and raises a NullPointerException naming the first absent id. Its fields
 * and order mirror ItemAssistantAudioLayoutBinding, letting shared playback code address either
 * row the same way. A built instance never changes, so all four fields stay valid for the life of
 * the row.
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
import com.norviro.aiexperts.helpers.WaveformSeekBar;

public final class ItemSenderAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView playAudioBtn;

  @NonNull
  public final WaveformSeekBar waveformSeekBar;

  private ItemSenderAudioLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull TextView duration, @NonNull ImageView playAudioBtn,
      @NonNull WaveformSeekBar waveformSeekBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.duration = duration;
    this.playAudioBtn = playAudioBtn;
    this.waveformSeekBar = waveformSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSenderAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSenderAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params;
    // addView below attaches only on request and fails if the parent is null.
    View root = inflater.inflate(R.layout.item_sender_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSenderAudioLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check order cardView, duration, playAudioBtn, waveformSeekBar decides which id the
      // error names: if only playAudioBtn and waveformSeekBar are gone, the message names
      // playAudioBtn.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.playAudioBtn;
      ImageView playAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (playAudioBtn == null) {
        break missingId;
      }

      id = R.id.waveformSeekBar;
      WaveformSeekBar waveformSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type throws a ClassCastException here rather
      // than the missing-view exception.
      return new ItemSenderAudioLayoutBinding((LinearLayout) rootView, cardView, duration,
          playAudioBtn, waveformSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
