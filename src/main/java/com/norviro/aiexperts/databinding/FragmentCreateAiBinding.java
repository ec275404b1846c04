/*
 * Gives typed access to the ten children of a fragment_create_ai layout: a ViewPager2, four
 * ProgressBars named progres1 to progres4, two ImageViews, a TextView and two LinearLayouts.
 * inflate produces the view tree, and bind walks the ids one at a time in the same order the
 * constructor takes them. The first absent id ends the walk and is named in the thrown exception.
 * Callers keep the returned instance and work with the pager and bars through its public fields;
 * the class holds no state beyond those references.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norviro.aiexperts.R;

/**
 * Binds fragment_create_ai: step pager, four step progress bars and the navigation buttons.
 */
public final class FragmentCreateAiBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is typed as LinearLayout so no cast is needed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allProgress;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout myLayout;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final ProgressBar progres1;

  @NonNull
  public final ProgressBar progres2;

  @NonNull
  public final ProgressBar progres3;

  @NonNull
  public final ProgressBar progres4;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes every view already resolved. Argument order must match the call in bind, because several
   * parameters share a type, such as the four ProgressBars, the two ImageViews and the two
   * LinearLayouts, and the compiler would not catch a swap.
   */
  private FragmentCreateAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allProgress,
      @NonNull ImageView arrow, @NonNull ImageView backArrow, @NonNull LinearLayout myLayout,
      @NonNull TextView nextBtn, @NonNull ProgressBar progres1, @NonNull ProgressBar progres2,
      @NonNull ProgressBar progres3, @NonNull ProgressBar progres4, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.allProgress = allProgress;
    this.arrow = arrow;
    this.backArrow = backArrow;
    this.myLayout = myLayout;
    this.nextBtn = nextBtn;
    this.progres1 = progres1;
    this.progres2 = progres2;
    this.progres3 = progres3;
    this.progres4 = progres4;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent, and the
    // root is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAiBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    missingId: {
      id = R.id.allProgress;
      // findChildViewById searches all descendants of rootView. The result is cast to the declared
      // type on assignment, so a view with this id but a different class throws ClassCastException
      // rather than returning null.
      LinearLayout allProgress = ViewBindings.findChildViewById(rootView, id);
      if (allProgress == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.myLayout;
      LinearLayout myLayout = ViewBindings.findChildViewById(rootView, id);
      if (myLayout == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // progres1 to progres4 are four separate lookups; if any one is absent from the layout, bind
      // throws even though the others are present.
      id = R.id.progres1;
      ProgressBar progres1 = ViewBindings.findChildViewById(rootView, id);
      if (progres1 == null) {
        break missingId;
      }

      id = R.id.progres2;
      ProgressBar progres2 = ViewBindings.findChildViewById(rootView, id);
      if (progres2 == null) {
        break missingId;
      }

      id = R.id.progres3;
      ProgressBar progres3 = ViewBindings.findChildViewById(rootView, id);
      if (progres3 == null) {
        break missingId;
      }

      id = R.id.progres4;
      ProgressBar progres4 = ViewBindings.findChildViewById(rootView, id);
      if (progres4 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentCreateAiBinding((LinearLayout) rootView, allProgress, arrow, backArrow,
          myLayout, nextBtn, progres1, progres2, progres3, progres4, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
