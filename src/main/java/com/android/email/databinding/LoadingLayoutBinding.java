/*
 * Wraps the loading layout, a RelativeLayout root with a progress bar and a loading text, in a
 * typed holder. It is used directly and as the nested binding for included loading subtrees. bind
 * exposes the root twice, as rootView and as container, and finds the two children by id. The
 * first missing child is reported in a NullPointerException.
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

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView. It is exposed publicly while getRoot stays the ViewBinding contract.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final VProgressBar progressBar;

  @NonNull
  public final TextView loadingText;

  private LoadingLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params. A true flag requires a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The container is the root itself, not a lookup. findChildViewById searches only below the
      // root, so an id on the root would not be found. A non-RelativeLayout root throws
      // ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.load_progress;
      // The progress bar is checked first. If both children are missing, load_progress is the id
      // reported.
      VProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // rootView and container are the same object after this call.
      return new LoadingLayoutBinding((RelativeLayout) rootView, container, progressBar, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
