/*
 * Holds typed references to the seven children of a fragment_my_session layout: three
 * LinearLayouts, two TextViews, a RecyclerView and an ImageView. inflate creates the hierarchy and
 * calls bind, which looks up each child by id. Once all seven are found, bind passes them with the
 * root to the private constructor; if any is absent, it throws instead. A binding therefore never
 * exists with only some of its views, and it keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * Binds fragment_my_session: the header with credits and the chat list.
 */
public final class FragmentMySessionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is typed as LinearLayout for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView credits;

  @NonNull
  public final LinearLayout creditsLyt;

  @NonNull
  public final TextView noMessage;

  @NonNull
  public final LinearLayout proLyt;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView showInfo;

  /**
   * Argument order must match the call in bind. content, creditsLyt and proLyt are all
   * LinearLayouts, and credits and noMessage are both TextViews, so a swap would compile and bind
   * the wrong views.
   */
  private FragmentMySessionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView credits, @NonNull LinearLayout creditsLyt, @NonNull TextView noMessage,
      @NonNull LinearLayout proLyt, @NonNull RecyclerView recyclerView,
      @NonNull ImageView showInfo) {
    this.rootView = rootView;
    this.content = content;
    this.credits = credits;
    this.creditsLyt = creditsLyt;
    this.noMessage = noMessage;
    this.proLyt = proLyt;
    this.recyclerView = recyclerView;
    this.showInfo = showInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySessionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent, and the
    // root is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySessionBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.credits;
      // The search covers the whole subtree under rootView. The result is cast to TextView on
      // assignment, so a view with this id but another class throws ClassCastException here.
      TextView credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.creditsLyt;
      LinearLayout creditsLyt = ViewBindings.findChildViewById(rootView, id);
      if (creditsLyt == null) {
        break missingId;
      }

      id = R.id.noMessage;
      TextView noMessage = ViewBindings.findChildViewById(rootView, id);
      if (noMessage == null) {
        break missingId;
      }

      id = R.id.proLyt;
      LinearLayout proLyt = ViewBindings.findChildViewById(rootView, id);
      if (proLyt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showInfo;
      ImageView showInfo = ViewBindings.findChildViewById(rootView, id);
      if (showInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentMySessionBinding((LinearLayout) rootView, content, credits, creditsLyt,
          noMessage, proLyt, recyclerView, showInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
