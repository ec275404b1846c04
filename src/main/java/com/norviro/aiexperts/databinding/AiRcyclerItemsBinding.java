/*
 * Binds the ai_rcycler_items layout, a LinearLayout root holding text, image, animation, Compose
 * and card children, and exposes each as a final field. inflate creates the view tree and hands it
 * to bind, which looks up the children one by one in a fixed order and either builds the binding
 * or throws naming the first child it could not find. Callers get every field non-null or no
 * binding at all; the root is exposed both through getRoot and as the item field.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class AiRcyclerItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiCategory;

  @NonNull
  public final TextView aiDescription;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final LottieAnimationView callLottie;

  @NonNull
  public final TextView chatCount;

  @NonNull
  public final ComposeView composeBorder;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final CardView reportCard;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final LinearLayout transparentLyt;

  /**
   * Only reached from bind after every lookup succeeded, so each argument is non-null; item and
   * rootView are the same object.
   */
  private AiRcyclerItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView aiCategory,
      @NonNull TextView aiDescription, @NonNull TextView aiName,
      @NonNull LottieAnimationView callLottie, @NonNull TextView chatCount,
      @NonNull ComposeView composeBorder, @NonNull ImageView diamond, @NonNull LinearLayout item,
      @NonNull RoundedImageView itemImage, @NonNull CardView reportCard,
      @NonNull CardView shareCard, @NonNull LinearLayout transparentLyt) {
    this.rootView = rootView;
    this.aiCategory = aiCategory;
    this.aiDescription = aiDescription;
    this.aiName = aiName;
    this.callLottie = callLottie;
    this.chatCount = chatCount;
    this.composeBorder = composeBorder;
    this.diamond = diamond;
    this.item = item;
    this.itemImage = itemImage;
    this.reportCard = reportCard;
    this.shareCard = shareCard;
    this.transparentLyt = transparentLyt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiRcyclerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiRcyclerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated root is returned and the parent only provides layout params;
    // attaching happens next, and a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ai_rcycler_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiRcyclerItemsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and tells the error
    // path which ID failed.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a full run reaches the
    // return. For example, if callLottie is missing, id still holds R.id.callLottie, the earlier
    // three lookups having passed, and the message ends with that ID's resource name.
    missingId: {
      id = R.id.aiCategory;
      TextView aiCategory = ViewBindings.findChildViewById(rootView, id);
      if (aiCategory == null) {
        break missingId;
      }

      id = R.id.aiDescription;
      TextView aiDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiDescription == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

      id = R.id.callLottie;
      LottieAnimationView callLottie = ViewBindings.findChildViewById(rootView, id);
      if (callLottie == null) {
        break missingId;
      }

      id = R.id.chatCount;
      TextView chatCount = ViewBindings.findChildViewById(rootView, id);
      if (chatCount == null) {
        break missingId;
      }

      id = R.id.composeBorder;
      ComposeView composeBorder = ViewBindings.findChildViewById(rootView, id);
      if (composeBorder == null) {
        break missingId;
      }

      id = R.id.diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      // item is the root view itself, so it needs no lookup and no null check; a non-LinearLayout
      // root fails this cast with ClassCastException.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.itemImage;
      RoundedImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.reportCard;
      CardView reportCard = ViewBindings.findChildViewById(rootView, id);
      if (reportCard == null) {
        break missingId;
      }

      id = R.id.shareCard;
      CardView shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.transparentLyt;
      LinearLayout transparentLyt = ViewBindings.findChildViewById(rootView, id);
      if (transparentLyt == null) {
        break missingId;
      }

      return new AiRcyclerItemsBinding((LinearLayout) rootView, aiCategory, aiDescription, aiName,
          callLottie, chatCount, composeBorder, diamond, item, itemImage, reportCard, shareCard,
          transparentLyt);
    }
    // getResourceName turns the numeric ID into package:type/entry text, for example a name ending
    // in id/transparentLyt when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
