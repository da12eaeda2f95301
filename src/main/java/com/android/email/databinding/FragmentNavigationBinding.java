/*
 * Binds the fragment_navigation layout, whose ConstraintLayout root is itself exposed as
 * navigationLayout, alongside a nested scroll layout, the account folder list and the bottom menu
 * space. bind takes the root as navigationLayout without any lookup, then finds the other three
 * children in order and wraps the menu space in SpaceNavigationLayoutBinding. It throws naming the
 * first missing id.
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

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the one getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout navigationLayout;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final VRecyclerView accountFolders;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenu;

  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navigationLayout, @NonNull NestedScrollLayout scrollLayout,
      @NonNull VRecyclerView accountFolders,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenu) {
    this.rootView = rootView;
    this.navigationLayout = navigationLayout;
    this.scrollLayout = scrollLayout;
    this.accountFolders = accountFolders;
    this.spaceBottomMenu = spaceBottomMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation, with addView below attaching only on request; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails at once with a
      // ClassCastException, before any missing child could be reported.
      ConstraintLayout navigationLayout = (ConstraintLayout) rootView;

      // Bound to id myScrollView.
      id = R.id.myScrollView;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // Bound to id rvAccountFolders.
      id = R.id.rvAccountFolders;
      VRecyclerView accountFolders = ViewBindings.findChildViewById(rootView, id);
      if (accountFolders == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenu == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenu = SpaceNavigationLayoutBinding.bind(spaceBottomMenu);

      // This cast repeats the earlier one on the same object, so it cannot fail once that line has
      // passed.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, navigationLayout,
          scrollLayout, accountFolders, binding_spaceBottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
