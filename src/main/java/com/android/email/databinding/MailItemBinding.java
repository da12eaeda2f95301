/*
 * Gives typed access to the sixteen views of the mail_item layout, a LinearLayout root with icons,
 * text fields, an avatar and inner containers. Callers either inflate the layout here or pass an
 * existing root to bind. bind resolves each child by id in a fixed order and stops at the first
 * one that is absent. Only a complete lookup reaches the private constructor, so a held instance
 * never has a null field. The same root can be bound more than once, and each call searches the
 * tree again.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.widget.HeaderImageView;

public final class MailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final HeaderImageView avatar;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout itemContent;

  /**
   * This is a ConstraintLayout found inside the tree by id, not the LinearLayout root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final LinearLayout itemTipInfo;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final ImageView readIcon;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView sender;

  @NonNull
  public final TextView snippet;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final TextView subject;

  /**
   * This is typed as a TextView, so callers set text or a background on it rather than an image
   * drawable.
   */
  @NonNull
  public final TextView vipTagImg;

  /**
   * Arguments must follow the field order exactly, because several neighbouring parameters share a
   * type and a swap would still compile.
   */
  private MailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachmentIcon,
      @NonNull HeaderImageView avatar, @NonNull TextView date, @NonNull LinearLayout itemContent,
      @NonNull ConstraintLayout itemRoot, @NonNull LinearLayout itemTipInfo,
      @NonNull TextView messageCount, @NonNull ImageView readIcon, @NonNull ImageView replyIcon,
      @NonNull ImageView scheduleIcon, @NonNull TextView sender, @NonNull TextView snippet,
      @NonNull ImageView starIcon, @NonNull TextView subject, @NonNull TextView vipTagImg) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.avatar = avatar;
    this.date = date;
    this.itemContent = itemContent;
    this.itemRoot = itemRoot;
    this.itemTipInfo = itemTipInfo;
    this.messageCount = messageCount;
    this.readIcon = readIcon;
    this.replyIcon = replyIcon;
    this.scheduleIcon = scheduleIcon;
    this.sender = sender;
    this.snippet = snippet;
    this.starIcon = starIcon;
    this.subject = subject;
    this.vipTagImg = vipTagImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams that suit it; with
    // attachToRoot false the root is returned unattached, and the addView below attaches it when
    // asked. attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step first records the id it is about to search for and then breaks on a null result.
    // The exception therefore reports the first missing view in this order. For example, if both
    // date and sender were absent, only date would be named, because the search stops before
    // sender.
    missingId: {
      id = R.id.attachmentIcon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, R.id.attachmentIcon);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.avatar;
      HeaderImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.item_content;
      LinearLayout itemContent = ViewBindings.findChildViewById(rootView, R.id.item_content);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_root;
      ConstraintLayout itemRoot = ViewBindings.findChildViewById(rootView, R.id.item_root);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.item_tip_info;
      LinearLayout itemTipInfo = ViewBindings.findChildViewById(rootView, R.id.item_tip_info);
      if (itemTipInfo == null) {
        break missingId;
      }

      id = R.id.messageCount;
      TextView messageCount = ViewBindings.findChildViewById(rootView, R.id.messageCount);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.readIcon;
      ImageView readIcon = ViewBindings.findChildViewById(rootView, R.id.readIcon);
      if (readIcon == null) {
        break missingId;
      }

      id = R.id.replyIcon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, R.id.replyIcon);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.scheduleIcon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, R.id.scheduleIcon);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.sender;
      TextView sender = ViewBindings.findChildViewById(rootView, R.id.sender);
      if (sender == null) {
        break missingId;
      }

      id = R.id.snippet;
      TextView snippet = ViewBindings.findChildViewById(rootView, R.id.snippet);
      if (snippet == null) {
        break missingId;
      }

      id = R.id.starIcon;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, R.id.starIcon);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, R.id.subject);
      if (subject == null) {
        break missingId;
      }

      id = R.id.vip_tag_img;
      TextView vipTagImg = ViewBindings.findChildViewById(rootView, R.id.vip_tag_img);
      if (vipTagImg == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; a root of another type passed to
      // bind throws ClassCastException here, after every child lookup has succeeded.
      return new MailItemBinding((LinearLayout) rootView, attachmentIcon, avatar, date, itemContent,
          itemRoot, itemTipInfo, messageCount, readIcon, replyIcon, scheduleIcon, sender, snippet,
          starIcon, subject, vipTagImg);
    }
    // This is reached only through a break, with id still naming the failed lookup, for example
    // id/snippet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
