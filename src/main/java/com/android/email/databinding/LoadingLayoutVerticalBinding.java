/*
 * Wraps the vertical loading layout, a RelativeLayout root with a progress bar and a loading text.
 * It uses the same child ids and the same field shape as LoadingLayoutBinding but inflates
 * loading_layout_vertical. bind exposes the root as both rootView and container and resolves the
 * two children by id. It throws a NullPointerException naming the first one missing.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.email.R;

public final class LoadingLayoutVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, so it and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final VProgressBar progressBar;

  @NonNull
  public final TextView loadingText;

  private LoadingLayoutVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull VProgressBar progressBar,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. The root is attached afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_layout_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutVerticalBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Cast rather than looked up, because findChildViewById does not match the root. A root of
      // another type throws ClassCastException before any child lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.load_progress;
      // Ids match LoadingLayoutBinding, so either binding can wrap a subtree that uses these ids,
      // provided the root is a RelativeLayout.
      VProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root is passed twice, filling both rootView and container.
      return new LoadingLayoutVerticalBinding((RelativeLayout) rootView, container, progressBar,
          loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
