package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.email.R;
import com.vivo.email.view.SpaceNavigationView;

/**
 * Binds the bottom navigation space layout, whose root is the SpaceNavigationView itself. Screens
 * include it with their own id and bind the included root.
 */
public final class SpaceNavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final SpaceNavigationView rootView;

  private SpaceNavigationLayoutBinding(@NonNull SpaceNavigationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SpaceNavigationView getRoot() {
    return rootView;
  }

  /** The bar view that takes the blur; it is the root. */
  @NonNull
  public SpaceNavigationView getBarView() {
    return rootView;
  }

  @NonNull
  public static SpaceNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.space_navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceNavigationLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SpaceNavigationLayoutBinding((SpaceNavigationView) rootView);
  }
}
