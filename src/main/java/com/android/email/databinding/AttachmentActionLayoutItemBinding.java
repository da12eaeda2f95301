/*
 * Binds the attachment_action_layout_item layout, whose LinearLayout root holds an ImageView and a
 * TextView. inflate inflates the layout and passes the root to bind. bind requires both children,
 * reuses the root itself as the container field, and throws on the first missing child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;

public final class AttachmentActionLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  /**
   * Same object as the root returned by getRoot, exposed under its own field name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView attachmentText;

  private AttachmentActionLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull LinearLayout container,
      @NonNull TextView attachmentText) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.container = container;
    this.attachmentText = attachmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentActionLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentActionLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the item root for bind; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.attachment_action_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentActionLayoutItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivw_attachment;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by a cast rather than a lookup and cannot
      // be missing; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvw_attachment;
      TextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      return new AttachmentActionLayoutItemBinding((LinearLayout) rootView, attachmentIcon,
          container, attachmentText);
    }
    // Only reached on a miss, with id on ivw_attachment or tvw_attachment, whichever lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
