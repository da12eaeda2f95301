/*
 * Binds the main_split_layout layout, a FrameLayout root holding a SideView and a ViewStub.
 * inflate builds the layout and hands it to bind. bind treats the root itself as the container and
 * then looks up the other two children in order, throwing with the resource name of the first one
 * missing. Because the stub is captured as a ViewStub, bind relies on the stub still being in the
 * tree.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.rxui.view.sideview.SideView;

public final class MainSplitLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SideView sideView;

  @NonNull
  public final ViewStub welcomeStub;

  private MainSplitLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull SideView sideView, @NonNull ViewStub welcomeStub) {
    this.rootView = rootView;
    this.container = container;
    this.sideView = sideView;
    this.welcomeStub = welcomeStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSplitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSplitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_split_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSplitLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root cast to FrameLayout, so it and getRoot return the same object. A
      // root of another type throws ClassCastException here, before any child lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.side_view;
      SideView sideView = ViewBindings.findChildViewById(rootView, R.id.side_view);
      if (sideView == null) {
        break missingId;
      }

      id = R.id.vs_welcome;
      // ViewStub.inflate removes the stub from its parent, so this lookup relies on the stub not
      // yet being inflated. If it is missing, the exception names id/vs_welcome.
      ViewStub welcomeStub = ViewBindings.findChildViewById(rootView, R.id.vs_welcome);
      if (welcomeStub == null) {
        break missingId;
      }

      // Only reached when both lookups return non-null, so every field of the new instance is set.
      return new MainSplitLayoutBinding((FrameLayout) rootView, container, sideView, welcomeStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
