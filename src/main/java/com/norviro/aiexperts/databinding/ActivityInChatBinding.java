/*
 * Gives typed, non-null access to the root RelativeLayout and 27 named children of the
 * activity_in_chat layout. inflate builds the view tree, optionally adds it to a parent, and
 * passes its root to bind. bind fetches every child by id in one fixed order and calls the private
 * constructor only when all are present, so a built instance never holds a null field. A missing
 * id ends in a NullPointerException naming it; a view of the wrong class ends in a
 * ClassCastException.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds activity_in_chat: header, suggestion chips, message list, input bar and the compose video
 * host.
 */
public final class ActivityInChatBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose RelativeLayout return type narrows ViewBinding's
   * View, so callers get layout methods without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and set once by the constructor, so a held binding keeps pointing
   * at the views found at bind time, even if they are later removed from the hierarchy.
   */
  @NonNull
  public final TextView aiJob;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView closePage;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView credits;

  @NonNull
  public final LinearLayout creditsLyt;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final EditText edittext;

  /**
   * Typed as the third-party RoundedImageView, so the layout must declare that class, or a
   * subclass of it, for this id.
   */
  @NonNull
  public final RoundedImageView imageID;

  @NonNull
  public final LinearLayout message1;

  @NonNull
  public final LinearLayout message2;

  @NonNull
  public final LinearLayout message3;

  @NonNull
  public final LinearLayout message4;

  /**
   * A LottieAnimationView, so Lottie calls such as the overlayColor extension apply to it
   * directly.
   */
  @NonNull
  public final LottieAnimationView myCallLottie;

  @NonNull
  public final LinearLayout proLyt;

  @NonNull
  public final LinearLayout readyLyt;

  /**
   * Bound as a RecyclerView only; no adapter or layout manager is set here, so whoever uses the
   * binding must supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout requestImage;

  @NonNull
  public final ImageView sendMessage;

  @NonNull
  public final LinearLayout sendMessageLayoutwithButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView textAsk;

  /**
   * A ComposeView: its Compose content is supplied from code through setContent, and the binding
   * only locates it.
   */
  @NonNull
  public final ComposeView videoComposeView;

  private ActivityInChatBinding(@NonNull RelativeLayout rootView, @NonNull TextView aiJob,
      @NonNull TextView aiName, @NonNull ImageView background, @NonNull ImageView closePage,
      @NonNull LinearLayout content, @NonNull TextView credits, @NonNull LinearLayout creditsLyt,
      @NonNull ImageView diamond, @NonNull EditText edittext, @NonNull RoundedImageView imageID,
      @NonNull LinearLayout message1, @NonNull LinearLayout message2,
      @NonNull LinearLayout message3, @NonNull LinearLayout message4,
      @NonNull LottieAnimationView myCallLottie, @NonNull LinearLayout proLyt,
      @NonNull LinearLayout readyLyt, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout requestImage, @NonNull ImageView sendMessage,
      @NonNull LinearLayout sendMessageLayoutwithButton, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView textAsk, @NonNull ComposeView videoComposeView) {
    this.rootView = rootView;
    this.aiJob = aiJob;
    this.aiName = aiName;
    this.background = background;
    this.closePage = closePage;
    this.content = content;
    this.credits = credits;
    this.creditsLyt = creditsLyt;
    this.diamond = diamond;
    this.edittext = edittext;
    this.imageID = imageID;
    this.message1 = message1;
    this.message2 = message2;
    this.message3 = message3;
    this.message4 = message4;
    this.myCallLottie = myCallLottie;
    this.proLyt = proLyt;
    this.readyLyt = readyLyt;
    this.recyclerView = recyclerView;
    this.requestImage = requestImage;
    this.sendMessage = sendMessage;
    this.sendMessageLayoutwithButton = sendMessageLayoutwithButton;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.textAsk = textAsk;
    this.videoComposeView = videoComposeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout_ attributes are dropped, and adding it
   * somewhere later uses that parent's default layout params.
   */
  @NonNull
  public static ActivityInChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_in_chat, parent, false);
    // Because the root was inflated against parent, it already carries layout params built from
    // its XML layout_ attributes, and addView keeps them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInChatBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    // Labelled block used as a forward jump: each break skips the constructor call and lands on
    // the throw after the block.
    missingId: {
      id = R.id.aiJob;
      // findChildViewById returns null for a root that is not a ViewGroup. Otherwise it searches
      // the root's children and their descendants, not the root itself, and takes the first match.
      // The result is cast to the variable's type, so a view of the wrong class throws
      // ClassCastException here rather than the missing-view error.
      TextView aiJob = ViewBindings.findChildViewById(rootView, id);
      if (aiJob == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.closePage;
      ImageView closePage = ViewBindings.findChildViewById(rootView, id);
      if (closePage == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id and stop at the first gap. With both credits and
      // textAsk absent from the layout, the exception names credits, and textAsk is never looked
      // up.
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

      id = R.id.diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.imageID;
      RoundedImageView imageID = ViewBindings.findChildViewById(rootView, id);
      if (imageID == null) {
        break missingId;
      }

      id = R.id.message1;
      LinearLayout message1 = ViewBindings.findChildViewById(rootView, id);
      if (message1 == null) {
        break missingId;
      }

      id = R.id.message2;
      LinearLayout message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.message3;
      LinearLayout message3 = ViewBindings.findChildViewById(rootView, id);
      if (message3 == null) {
        break missingId;
      }

      id = R.id.message4;
      LinearLayout message4 = ViewBindings.findChildViewById(rootView, id);
      if (message4 == null) {
        break missingId;
      }

      id = R.id.myCallLottie;
      LottieAnimationView myCallLottie = ViewBindings.findChildViewById(rootView, id);
      if (myCallLottie == null) {
        break missingId;
      }

      id = R.id.proLyt;
      LinearLayout proLyt = ViewBindings.findChildViewById(rootView, id);
      if (proLyt == null) {
        break missingId;
      }

      id = R.id.readyLyt;
      LinearLayout readyLyt = ViewBindings.findChildViewById(rootView, id);
      if (readyLyt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.requestImage;
      LinearLayout requestImage = ViewBindings.findChildViewById(rootView, id);
      if (requestImage == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.sendMessageLayoutwithButton;
      LinearLayout sendMessageLayoutwithButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayoutwithButton == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.textAsk;
      TextView textAsk = ViewBindings.findChildViewById(rootView, id);
      if (textAsk == null) {
        break missingId;
      }

      id = R.id.videoComposeView;
      // Last lookup: reaching the return below means every one of the 27 children was found.
      ComposeView videoComposeView = ViewBindings.findChildViewById(rootView, id);
      if (videoComposeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityInChatBinding((RelativeLayout) rootView, aiJob, aiName, background,
          closePage, content, credits, creditsLyt, diamond, edittext, imageID, message1, message2,
          message3, message4, myCallLottie, proLyt, readyLyt, recyclerView, requestImage,
          sendMessage, sendMessageLayoutwithButton, text1, text2, text3, text4, textAsk,
          videoComposeView);
    }
    // getResourceName gives the full package:type/entry form, so a missing textAsk is reported as
    // id/textAsk with the app's package before the colon.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes to the caller of bind or inflate. When inflate attached the root to a
    // parent, that root stays attached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
