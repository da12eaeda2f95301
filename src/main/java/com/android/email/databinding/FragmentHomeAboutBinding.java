/*
 * Binds a ConstraintLayout-rooted tree holding a VAboutView and an included bottom menu bar, which
 * is exposed as a SpaceNavigationLayoutBinding. inflate builds the tree, and bind resolves both
 * children by id before constructing the instance.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.about.VAboutView;
import com.vivo.email.R;

public final class FragmentHomeAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VAboutView aboutView;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  private FragmentHomeAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VAboutView aboutView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAboutBinding bind(@NonNull View rootView) {
    int id;
    // about_view is checked first, so if both children are missing the message names about_view.
    missingId: {
      id = R.id.about_view;
      VAboutView aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // The included bar is checked only as a view found by id. It is then handed to
      // SpaceNavigationLayoutBinding.bind to build the nested binding stored in
      // spaceBottomMenuBar.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new FragmentHomeAboutBinding((ConstraintLayout) rootView, aboutView,
          binding_spaceBottomMenuBar);
    }
    // The resource name of the failing id becomes the suffix of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
