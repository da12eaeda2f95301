/*
 * Wraps the mailbox_list_item layout, whose root is itself a VListContent, so the root and the
 * content field refer to the same object and no child lookup happens. inflate builds the layout
 * and passes it to bind, and bind only checks for null and casts.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;

public final class MailboxListItemBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent content;

  private MailboxListItemBinding(@NonNull VListContent rootView, @NonNull VListContent content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static MailboxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mailbox_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailboxListItemBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so this explicit check is the only thing that rejects a null
    // root; without it a null would pass the cast and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; content is the root under a second
    // name.
    VListContent content = (VListContent) rootView;

    return new MailboxListItemBinding((VListContent) rootView, content);
  }
}
