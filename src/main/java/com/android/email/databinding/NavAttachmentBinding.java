/*
 * Wraps the nav_attachment layout, whose root is itself a VListContent, so the root and the
 * content field refer to the same object. inflate builds the layout and passes it to bind, which
 * checks for null and casts without any child lookup.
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

public final class NavAttachmentBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent content;

  private NavAttachmentBinding(@NonNull VListContent rootView, @NonNull VListContent content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static NavAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavAttachmentBinding bind(@NonNull View rootView) {
    // bind does no child lookup, so this check is what keeps a null root from being cast and
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a VListContent throws ClassCastException here; content is the same object
    // as the root.
    VListContent content = (VListContent) rootView;

    return new NavAttachmentBinding((VListContent) rootView, content);
  }
}
