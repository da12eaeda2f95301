/*
 * Wraps the protocol selection layout, whose root view is itself the VRecyclerView. bind therefore
 * does no child lookup and only casts the given view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;

public final class LayoutSelectProtocolBinding implements ViewBinding {
  @NonNull
  private final VRecyclerView rootView;

  @NonNull
  public final VRecyclerView recyclerView;

  private LayoutSelectProtocolBinding(@NonNull VRecyclerView rootView,
      @NonNull VRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public VRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. A true flag needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_select_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectProtocolBinding bind(@NonNull View rootView) {
    // A null root gets a NullPointerException with the message "rootView", despite the @NonNull
    // contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root itself, so rootView and recyclerView reference the same object. A root
    // of any other type throws ClassCastException here.
    VRecyclerView recyclerView = (VRecyclerView) rootView;

    return new LayoutSelectProtocolBinding((VRecyclerView) rootView, recyclerView);
  }
}
