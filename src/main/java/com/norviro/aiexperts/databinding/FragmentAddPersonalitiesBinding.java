/*
 * Binds fragment_add_personalities, a LinearLayout holding a personality text, a recycler and a
 * seek bar. Either inflate overload ends in bind, which resolves the three children in order and
 * throws, naming the first absent one. The returned object only holds references and does no
 * further lookups.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class FragmentAddPersonalitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView personality;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SeekBar seekbar;

  private FragmentAddPersonalitiesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView personality, @NonNull RecyclerView recycler, @NonNull SeekBar seekbar) {
    this.rootView = rootView;
    this.personality = personality;
    this.recycler = recycler;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPersonalitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPersonalitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the root itself; attaching afterwards keeps that root
    // available for bind.
    View root = inflater.inflate(R.layout.fragment_add_personalities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPersonalitiesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.personality;
      TextView personality = ViewBindings.findChildViewById(rootView, id);
      if (personality == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // seekbar is checked last, so it is reported missing only when personality and recycler were
      // both found.
      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even when all
      // three children exist.
      return new FragmentAddPersonalitiesBinding((LinearLayout) rootView, personality, recycler,
          seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
