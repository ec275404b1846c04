/*
 * Binds the item_assistant_audio_layout row, exposing its card, duration text, play button image
 * and a WaveformSeekBar as typed fields. The inflate overloads create the row and hand it to bind,
 * which resolves the four children in order and throws on the first missing one. The set and order
 * of views matches ItemSenderAudioLayoutBinding, so code driving audio playback can treat the two
 * rows alike while each keeps its own layout. Callers should keep the binding with the row rather
 * than call bind repeatedly, as each call repeats all four lookups.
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

public final class ItemAssistantAudioLayoutBinding implements ViewBinding {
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

  private ItemAssistantAudioLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ItemAssistantAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is built detached and without parent layout params; callers
    // embedding it in a list usually want the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_assistant_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantAudioLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order of checks is cardView, duration, playAudioBtn, waveformSeekBar, so a layout lacking
      // both duration and the seek bar reports duration only.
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
      // The custom WaveformSeekBar type must match the view found under this id, or the assignment
      // fails with a ClassCastException.
      WaveformSeekBar waveformSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose top view is another type fails
      // here even after all four children were found.
      return new ItemAssistantAudioLayoutBinding((LinearLayout) rootView, cardView, duration,
          playAudioBtn, waveformSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
