/*
 * Binds a ConstraintLayout-rooted tree that holds a LinearLayout content container, an
 * EmailEmptyView, a SlipRecyclerView, a NestedScrollLayout and an included bottom menu bar.
 * inflate builds the tree and passes it to bind. bind resolves the five children in declaration
 * order and wraps the menu bar view in SpaceNavigationLayoutBinding. It then creates the instance
 * through the private constructor. Any missing child stops binding with a NullPointerException
 * naming that id, so every public field is non-null once an instance exists.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.sideslip.SlipRecyclerView;
import com.vivo.email.R;
import com.vivo.email.widget.EmailEmptyView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EmailEmptyView layoutEmpty;

  @NonNull
  public final SlipRecyclerView recyclerViewGroupName;

  @NonNull
  public final NestedScrollLayout scrollViewGroupName;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  private FragmentGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull EmailEmptyView layoutEmpty,
      @NonNull SlipRecyclerView recyclerViewGroupName, @NonNull NestedScrollLayout scrollViewGroupName,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.layoutEmpty = layoutEmpty;
    this.recyclerViewGroupName = recyclerViewGroupName;
    this.scrollViewGroupName = scrollViewGroupName;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only shapes layout parameters. The explicit
    // addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so on break it still holds the id of the first missing
    // view. For example, if layout_empty is absent, content_layout passes and the message names
    // layout_empty, and the later ids are never looked up.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      EmailEmptyView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view_group_name;
      SlipRecyclerView recyclerViewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGroupName == null) {
        break missingId;
      }

      id = R.id.scroll_view_group_name;
      NestedScrollLayout scrollViewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewGroupName == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // Only the included view itself is checked here. What lies inside it is handed to
      // SpaceNavigationLayoutBinding.bind, and the resulting nested binding is what the field
      // stores.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      // The cast requires a ConstraintLayout root. A different root type throws ClassCastException
      // rather than the missing-view error.
      return new FragmentGroupListBinding((ConstraintLayout) rootView, contentLayout, layoutEmpty,
          recyclerViewGroupName, scrollViewGroupName, binding_spaceBottomMenuBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
