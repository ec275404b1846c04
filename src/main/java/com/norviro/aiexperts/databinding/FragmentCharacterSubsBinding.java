/*
 * Binds fragment_character_subs, a LinearLayout root with a back icon, a purchase card, a content
 * layout and five texts. Both inflate overloads feed the inflated root to bind, which resolves
 * eight children in a fixed order. bind throws a NullPointerException naming the first id not
 * found; otherwise it returns a binding whose final fields all refer into that tree.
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

public final class FragmentCharacterSubsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView btnPurchase;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView subsBtnText;

  @NonNull
  public final TextView subsInfoText;

  @NonNull
  public final TextView textFreeTrial;

  @NonNull
  public final TextView txt;

  /**
   * Private constructor; bind is its only caller, after every lookup has succeeded.
   */
  private FragmentCharacterSubsBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull CardView btnPurchase, @NonNull LinearLayout content, @NonNull TextView restore,
      @NonNull TextView subsBtnText, @NonNull TextView subsInfoText,
      @NonNull TextView textFreeTrial, @NonNull TextView txt) {
    this.rootView = rootView;
    this.back = back;
    this.btnPurchase = btnPurchase;
    this.content = content;
    this.restore = restore;
    this.subsBtnText = subsBtnText;
    this.subsInfoText = subsInfoText;
    this.textFreeTrial = textFreeTrial;
    this.txt = txt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacterSubsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacterSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the inflater returns the root itself; with attachToParent true
    // the root is then added, and a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_character_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterSubsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the order back, btnPurchase, content, restore, subsBtnText, subsInfoText,
      // textFreeTrial, txt; with restore and txt both missing, restore is reported.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      CardView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.subsBtnText;
      TextView subsBtnText = ViewBindings.findChildViewById(rootView, id);
      if (subsBtnText == null) {
        break missingId;
      }

      id = R.id.subsInfoText;
      TextView subsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (subsInfoText == null) {
        break missingId;
      }

      id = R.id.textFreeTrial;
      TextView textFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (textFreeTrial == null) {
        break missingId;
      }

      // txt is checked last and is only looked up when the seven earlier ids were all found.
      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root type is unchecked before this cast; any other root class throws
      // ClassCastException.
      return new FragmentCharacterSubsBinding((LinearLayout) rootView, back, btnPurchase, content,
          restore, subsBtnText, subsInfoText, textFreeTrial, txt);
    }
    // getResourceName gives the package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
