/*
 * Maps a fragment_personal_ai layout to a binding with six typed children, among them a Material
 * TabLayout and a FrameLayout. inflate builds the tree and passes its root to bind. bind resolves
 * the children by id in constructor order and throws on the first absent one, naming it. The
 * instance only stores the root and the children, so two bindings over the same root point at the
 * same views.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds fragment_personal_ai: the header, the tabs and the container the tab fragments go into.
 */
public final class FragmentPersonalAiBinding implements ViewBinding {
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
  public final FrameLayout extractArea;

  @NonNull
  public final LinearLayout proLyt;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Argument order must match the call in bind. content, creditsLyt and proLyt are three
   * LinearLayouts, so swapping them would still compile and bind the wrong views.
   */
  private FragmentPersonalAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView credits, @NonNull LinearLayout creditsLyt, @NonNull FrameLayout extractArea,
      @NonNull LinearLayout proLyt, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.content = content;
    this.credits = credits;
    this.creditsLyt = creditsLyt;
    this.extractArea = extractArea;
    this.proLyt = proLyt;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalAiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent, and the
    // root is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalAiBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.content;
      // The lookup searches every descendant of rootView. The result is cast on assignment, so a
      // view with this id but another class throws ClassCastException.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.credits;
      TextView credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.creditsLyt;
      LinearLayout creditsLyt = ViewBindings.findChildViewById(rootView, id);
      if (creditsLyt == null) {
        break missingId;
      }

      id = R.id.extractArea;
      FrameLayout extractArea = ViewBindings.findChildViewById(rootView, id);
      if (extractArea == null) {
        break missingId;
      }

      id = R.id.proLyt;
      LinearLayout proLyt = ViewBindings.findChildViewById(rootView, id);
      if (proLyt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The lookup only checks the id and class; bind adds no tabs and sets no listener.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPersonalAiBinding((LinearLayout) rootView, content, credits, creditsLyt,
          extractArea, proLyt, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
