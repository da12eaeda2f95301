/*
 * Wraps the nav_contact layout, whose root is itself a VListContent, so the root and the content
 * field refer to the same object. inflate builds the layout and passes it to bind, which checks
 * for null and casts without any child lookup.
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

public final class NavContactBinding implements ViewBinding {
  @NonNull
  private final VListContent rootView;

  @NonNull
  public final VListContent content;

  private NavContactBinding(@NonNull VListContent rootView, @NonNull VListContent content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public VListContent getRoot() {
    return rootView;
  }

  @NonNull
  public static NavContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavContactBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored as both fields, because no
    // child lookup dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; content is simply the root under a
    // second name.
    VListContent content = (VListContent) rootView;

    return new NavContactBinding((VListContent) rootView, content);
  }
}
