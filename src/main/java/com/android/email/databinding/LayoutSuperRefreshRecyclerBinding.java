/*
 * Wraps the refresh-list layout, a FrameLayout root holding swipe-to-load widgets, a swipe-menu
 * list, error and empty views, and two included loading layouts. bind looks up each child by id in
 * a fixed order. The two included subtrees become nested bindings, which resolve their own
 * children before the remaining lookups run. The first id that cannot be found stops the sequence
 * and is named in the thrown NullPointerException, so a successful instance holds all ten views.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.vivo.email.R;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.email.widget.swipetoload.RefreshHeaderView;
import com.vivo.email.widget.swipetoload.SwipeLoadMoreFooterLayout;
import com.vivo.email.widget.swipetoload.SwipeToLoadLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class LayoutSuperRefreshRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout errorLayout;

  /**
   * Nested binding for the included loading subtree, built by LoadingLayoutBinding.bind rather
   * than held as a plain view.
   */
  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  @NonNull
  public final SearchLoadingLayoutBinding searchLoadingLayout;

  @NonNull
  public final SwipeLoadMoreFooterLayout loadMoreFooter;

  @NonNull
  public final RefreshHeaderView refreshHeader;

  @NonNull
  public final SwipeMenuRecyclerView swipeTarget;

  /**
   * Found under its own id, separate from swipeTarget.
   */
  @NonNull
  public final NestedScrollLayout swipeTargetBounceLayout;

  @NonNull
  public final SwipeToLoadLayout swipeToLoad;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final VBlankView emptyView;

  private LayoutSuperRefreshRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout errorLayout, @NonNull LoadingLayoutBinding loadingLayout,
      @NonNull SearchLoadingLayoutBinding searchLoadingLayout,
      @NonNull SwipeLoadMoreFooterLayout loadMoreFooter, @NonNull RefreshHeaderView refreshHeader,
      @NonNull SwipeMenuRecyclerView swipeTarget,
      @NonNull NestedScrollLayout swipeTargetBounceLayout, @NonNull SwipeToLoadLayout swipeToLoad,
      @NonNull TextView errorText, @NonNull VBlankView emptyView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.searchLoadingLayout = searchLoadingLayout;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeTargetBounceLayout = swipeTargetBounceLayout;
    this.swipeToLoad = swipeToLoad;
    this.errorText = errorText;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_super_refresh_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_error;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      // The included layout is fetched as a plain View because it is only handed to the nested
      // binding below, which decides its root type.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // LoadingLayoutBinding.bind casts this view to RelativeLayout and needs its progress bar and
      // loading text. If either is missing, it throws its own missing-view error before any later
      // id here is tried.
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(loadingLayout);

      id = R.id.search_loading;
      View searchLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingLayout == null) {
        break missingId;
      }
      // The search loading subtree gets its own nested binding in the same way, before the footer
      // lookup.
      SearchLoadingLayoutBinding binding_searchLoadingLayout = SearchLoadingLayoutBinding.bind(searchLoadingLayout);

      id = R.id.swipe_load_more_footer;
      // The footer id is read as a SwipeLoadMoreFooterLayout, so a different footer widget under
      // this id fails with ClassCastException.
      SwipeLoadMoreFooterLayout loadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      RefreshHeaderView refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      SwipeMenuRecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipe_target_bounce_layout;
      NestedScrollLayout swipeTargetBounceLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeTargetBounceLayout == null) {
        break missingId;
      }

      id = R.id.swipe_to_load;
      SwipeToLoadLayout swipeToLoad = ViewBindings.findChildViewById(rootView, id);
      if (swipeToLoad == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.vb_empty;
      VBlankView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameters, not the lookup order. Swapping two
      // views of the same type here would compile but bind the wrong widgets.
      return new LayoutSuperRefreshRecyclerBinding((FrameLayout) rootView, errorLayout,
          binding_loadingLayout, binding_searchLoadingLayout, loadMoreFooter, refreshHeader,
          swipeTarget, swipeTargetBounceLayout, swipeToLoad, errorText, emptyView);
    }
    // Because each lookup breaks out immediately, id is the first missing view in lookup order. If
    // both layout_error and tv_error are absent, only layout_error is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
