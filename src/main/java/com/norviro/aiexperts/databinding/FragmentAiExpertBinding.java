/*
 * Binds fragment_ai_expert, whose LinearLayout root holds a ComposeView, a tab layout, a view
 * pager, credit and timer texts and several inner LinearLayouts. inflate builds the tree, and bind
 * resolves ten required children in declaration order. bind stops at the first missing child and
 * throws a NullPointerException with its resource name. The resulting object keeps only final
 * references, and callers reach the root through getRoot.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norviro.aiexperts.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAiExpertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Host view for Compose content inside this view-based layout.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView credits;

  @NonNull
  public final LinearLayout creditsLyt;

  @NonNull
  public final LinearLayout extractArea;

  @NonNull
  public final LinearLayout myContent;

  @NonNull
  public final LinearLayout proLyt;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes every child already resolved; bind is the only code that builds an instance.
   */
  private FragmentAiExpertBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull TextView credits,
      @NonNull LinearLayout creditsLyt, @NonNull LinearLayout extractArea,
      @NonNull LinearLayout myContent, @NonNull LinearLayout proLyt, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout timerLayout, @NonNull TextView timerText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.credits = credits;
    this.creditsLyt = creditsLyt;
    this.extractArea = extractArea;
    this.myContent = myContent;
    this.proLyt = proLyt;
    this.tabLayout = tabLayout;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiExpertBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ai_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiExpertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Ten lookups in a fixed order; for example, if creditsLyt and timerText are both absent,
      // the message names creditsLyt, because it is checked third and timerText ninth.
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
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
      LinearLayout extractArea = ViewBindings.findChildViewById(rootView, id);
      if (extractArea == null) {
        break missingId;
      }

      id = R.id.myContent;
      LinearLayout myContent = ViewBindings.findChildViewById(rootView, id);
      if (myContent == null) {
        break missingId;
      }

      id = R.id.proLyt;
      LinearLayout proLyt = ViewBindings.findChildViewById(rootView, id);
      if (proLyt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // viewPager is checked last, so it is reached only when the nine earlier ids were all found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentAiExpertBinding((LinearLayout) rootView, composeView, credits, creditsLyt,
          extractArea, myContent, proLyt, tabLayout, timerLayout, timerText, viewPager);
    }
    // id holds the last value set before the break, which is the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
