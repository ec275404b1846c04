/*
 * Gives typed access to the fifteen child views of the activity_in_daily_chat layout and to its
 * RelativeLayout root. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order, then either builds the binding or throws on the first child it cannot find. The
 * private constructor only stores references, so every instance comes from bind, and all its
 * public fields point into one inflated view tree that lives as long as the root.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds activity_in_daily_chat: header, round counter, progress bar, message list and input bar.
 */
public final class ActivityInDailyChatBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which narrows the return type from View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by the constructor. It holds a reference to a view
   * inside rootView's tree, so changes made through it show on that view.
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
  public final TextView descriptionText;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final RoundedImageView imageID;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final LinearLayout messageBar;

  @NonNull
  public final TextView numberRound;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sendMessage;

  @NonNull
  public final LinearLayout sendMessageLayoutwithButton;

  /**
   * Takes views that bind has already found non-null and only assigns them. No lookup or
   * validation happens here, which is why callers must go through bind.
   */
  private ActivityInDailyChatBinding(@NonNull RelativeLayout rootView, @NonNull TextView aiJob,
      @NonNull TextView aiName, @NonNull ImageView background, @NonNull ImageView closePage,
      @NonNull LinearLayout content, @NonNull TextView descriptionText, @NonNull EditText edittext,
      @NonNull RoundedImageView imageID, @NonNull ImageView infoImage,
      @NonNull LinearLayout messageBar, @NonNull TextView numberRound,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ImageView sendMessage, @NonNull LinearLayout sendMessageLayoutwithButton) {
    this.rootView = rootView;
    this.aiJob = aiJob;
    this.aiName = aiName;
    this.background = background;
    this.closePage = closePage;
    this.content = content;
    this.descriptionText = descriptionText;
    this.edittext = edittext;
    this.imageID = imageID;
    this.infoImage = infoImage;
    this.messageBar = messageBar;
    this.numberRound = numberRound;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.sendMessage = sendMessage;
    this.sendMessageLayoutwithButton = sendMessageLayoutwithButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the XML root's layout_ attributes are not turned into
   * LayoutParams at inflation time.
   */
  @NonNull
  public static ActivityInDailyChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInDailyChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_in_daily_chat, parent, false);
    // addView runs before bind, so if bind then throws for a missing child, the root stays
    // attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in the same order as the fields. findChildViewById's result is cast to each
   * local's declared type, so a view whose id matches but whose class differs, such as a plain
   * TextView under edittext, fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityInDailyChatBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception names the first missing child.
    int id;
    // Each failed lookup breaks out of this labeled block, and the only normal exit is the return
    // at its end, so the throw below runs only after a break. The label and the later String share
    // a name without clashing, because Java keeps labels and variables apart.
    missingId: {
      id = R.id.aiJob;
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

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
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

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.messageBar;
      LinearLayout messageBar = ViewBindings.findChildViewById(rootView, id);
      if (messageBar == null) {
        break missingId;
      }

      id = R.id.numberRound;
      TextView numberRound = ViewBindings.findChildViewById(rootView, id);
      if (numberRound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return means all fifteen children were found.
      id = R.id.sendMessageLayoutwithButton;
      LinearLayout sendMessageLayoutwithButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayoutwithButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityInDailyChatBinding((RelativeLayout) rootView, aiJob, aiName, background,
          closePage, content, descriptionText, edittext, imageID, infoImage, messageBar,
          numberRound, progressBar, recyclerView, sendMessage, sendMessageLayoutwithButton);
    }
    // Example: if numberRound and progressBar are both absent, id still holds R.id.numberRound, so
    // the message ends in id/numberRound, in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
