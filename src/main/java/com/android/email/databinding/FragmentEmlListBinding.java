/*
 * Gives typed access to a ConstraintLayout-rooted view tree, so callers reach its child views
 * without repeated lookups. Either inflate overload builds the tree and hands it to bind. bind
 * looks up each required child by id and wraps the included bottom menu bar in its own
 * SpaceNavigationLayoutBinding. Only after all of that succeeds does it call the private
 * constructor. All fields are final and set once, so a binding always reflects the tree it was
 * built from, and getRoot returns that tree's root.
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

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;

public final class FragmentEmlListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmailBottomMenuView bottomOptionBar;

  @NonNull
  public final SuperRefreshRecyclerViewV1 emlListViewer;

  @NonNull
  public final SearchResultContainerLayout searchResult;

  @NonNull
  public final SuperRefreshRecyclerViewV1 searchResultRv;

  @NonNull
  public final EmailSearchView searchview;

  @NonNull
  public final VBlurLinearLayout searchviewHeaderLayout;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final View statusBarPlaceholder;

  private FragmentEmlListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmailBottomMenuView bottomOptionBar,
      @NonNull SuperRefreshRecyclerViewV1 emlListViewer, @NonNull SearchResultContainerLayout searchResult,
      @NonNull SuperRefreshRecyclerViewV1 searchResultRv, @NonNull EmailSearchView searchview,
      @NonNull VBlurLinearLayout searchviewHeaderLayout,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar, @NonNull View statusBarPlaceholder) {
    this.rootView = rootView;
    this.bottomOptionBar = bottomOptionBar;
    this.emlListViewer = emlListViewer;
    this.searchResult = searchResult;
    this.searchResultRv = searchResultRv;
    this.searchview = searchview;
    this.searchviewHeaderLayout = searchviewHeaderLayout;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmlListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated detached and gets no layout parameters from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmlListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only supplies
    // layout parameters and the addView below does the attaching. A true attachToParent with a
    // null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_eml_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmlListBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that was not
    // found. The checks run in field order and stop at the first miss. For example, if
    // eml_list_viewer is absent, the first check passes, id is set to eml_list_viewer, and the
    // thrown message names that resource.
    missingId: {
      // The bottomOptionBar field is filled from the bottom_option_bar_edit id.
      id = R.id.bottom_option_bar_edit;
      EmailBottomMenuView bottomOptionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionBar == null) {
        break missingId;
      }

      id = R.id.eml_list_viewer;
      SuperRefreshRecyclerViewV1 emlListViewer = ViewBindings.findChildViewById(rootView, id);
      if (emlListViewer == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultContainerLayout searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.search_result_rv;
      SuperRefreshRecyclerViewV1 searchResultRv = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRv == null) {
        break missingId;
      }

      id = R.id.searchview;
      EmailSearchView searchview = ViewBindings.findChildViewById(rootView, id);
      if (searchview == null) {
        break missingId;
      }

      id = R.id.searchview_header_layout;
      VBlurLinearLayout searchviewHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchviewHeaderLayout == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // The included bar is bound through its own binding class before status_bar_placeholder is
      // checked, so that nested bind runs even when the later check then fails.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      // The cast assumes the tree's top view is a ConstraintLayout; any other root type raises
      // ClassCastException here rather than the missing-view error.
      return new FragmentEmlListBinding((ConstraintLayout) rootView, bottomOptionBar, emlListViewer,
          searchResult, searchResultRv, searchview, searchviewHeaderLayout, binding_spaceBottomMenuBar,
          statusBarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
