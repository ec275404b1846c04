/*
 * Gives typed references to the root and three children of the activity_demo layout, so callers
 * need no lookups of their own. inflate creates the view tree and passes its root to bind. bind
 * finds each child by id in a fixed order and either builds the holder or throws, naming the first
 * id that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.norviro.aiexperts.helpers.WaveformSeekBar;

/**
 * Binds activity_demo: a play button, a waveform seek bar and a time label.
 */
public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView playAudioBtn;

  @NonNull
  public final WaveformSeekBar waveformSeekBar;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private ActivityDemoBinding(@NonNull LinearLayout rootView, @NonNull TextView duration,
      @NonNull ImageView playAudioBtn, @NonNull WaveformSeekBar waveformSeekBar) {
    this.rootView = rootView;
    this.duration = duration;
    this.playAudioBtn = playAudioBtn;
    this.waveformSeekBar = waveformSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout_ attributes are dropped, and adding it
   * somewhere later uses that parent's default layout params.
   */
  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    // If bind then throws, the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    // Labelled block used as a forward jump: each break skips the constructor call and lands on
    // the throw after the block.
    missingId: {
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDemoBinding((LinearLayout) rootView, duration, playAudioBtn,
          waveformSeekBar);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
