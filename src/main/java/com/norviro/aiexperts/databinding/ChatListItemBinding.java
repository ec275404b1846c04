/*
 * Binds the chat_list_item layout: a LinearLayout root whose children include an avatar container,
 * image, diamond icon, text views for name, type, slashID, time and last message, and an unread
 * badge layout with its text. bind looks them up in a fixed order, stopping at the first absent
 * one and throwing NullPointerException with its resource name, so a binding only exists once all
 * eleven looked-up views are found. The item field is the root itself rather than a child.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generated class from viewbinding-library. It should not be modified by hand.
 * Do not add new fields by yourself.
 */
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout avatarContainer;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final LinearLayout itemBackground;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView slashID;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView type;

  @NonNull
  public final RelativeLayout unReadLyt;

  @NonNull
  public final TextView unReadText;

  /**
   * Called only from bind, after every lookup has succeeded; rootView and item are passed the same
   * object.
   */
  private ChatListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout avatarContainer, @NonNull ImageView diamond,
      @NonNull RoundedImageView image, @NonNull LinearLayout item,
      @NonNull LinearLayout itemBackground, @NonNull TextView lastMessage, @NonNull TextView name,
      @NonNull TextView slashID, @NonNull TextView time, @NonNull TextView type,
      @NonNull RelativeLayout unReadLyt, @NonNull TextView unReadText) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.diamond = diamond;
    this.image = image;
    this.item = item;
    this.itemBackground = itemBackground;
    this.lastMessage = lastMessage;
    this.name = name;
    this.slashID = slashID;
    this.time = time;
    this.type = type;
    this.unReadLyt = unReadLyt;
    this.unReadText = unReadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the inflated LinearLayout itself;
    // attaching with addView afterward requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    // Stays assigned to the ID being looked up, so after a break it identifies exactly which view
    // was missing.
    int id;
    // Order of lookups decides which ID is reported: if both name and time are missing, the break
    // happens at name, since it is looked up first, and the message names only that ID.
    missingId: {
      id = R.id.avatarContainer;
      ConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No lookup is needed because item is the root; if the root is not a LinearLayout this cast
      // throws ClassCastException before the remaining lookups run.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.itemBackground;
      LinearLayout itemBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.lastMessage;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.slashID;
      TextView slashID = ViewBindings.findChildViewById(rootView, id);
      if (slashID == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.unReadLyt;
      // unReadLyt and unReadText are both required, so a layout without the unread badge views
      // fails binding here.
      RelativeLayout unReadLyt = ViewBindings.findChildViewById(rootView, id);
      if (unReadLyt == null) {
        break missingId;
      }

      id = R.id.unReadText;
      TextView unReadText = ViewBindings.findChildViewById(rootView, id);
      if (unReadText == null) {
        break missingId;
      }

      return new ChatListItemBinding((LinearLayout) rootView, avatarContainer, diamond, image,
          item, itemBackground, lastMessage, name, slashID, time, type, unReadLyt, unReadText);
    }
    // Resolves the failing numeric ID to its resource name, for example one ending in
    // id/unReadText, so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
