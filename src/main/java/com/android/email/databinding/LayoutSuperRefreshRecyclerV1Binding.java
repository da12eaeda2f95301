/*
 * Wraps a refresh-list layout whose refresh container is a VSmartRefreshLayout with classic header
 * and footer widgets. It looks up the same ids that LayoutSuperRefreshRecyclerBinding uses, but
 * expects different widget types under some of them and has no bounce layout. bind resolves the
 * children in a fixed order and builds nested bindings for the two included loading layouts. The
 * first missing id is reported in a NullPointerException.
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
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.email.R;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;

public final class LayoutSuperRefreshRecyclerV1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  @NonNull
  public final SearchLoadingLayoutBinding searchLoadingLayout;

  @NonNull
  public final VClassicsFooter loadMoreFooter;

  @NonNull
  public final VClassicsHeader refreshHeader;

  @NonNull
  public final SwipeMenuRecyclerView swipeTarget;

  /**
   * Resolved from the swipe_to_load id, so the layout must place a VSmartRefreshLayout under that
   * id.
   */
  @NonNull
  public final VSmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final VBlankView emptyView;

  private LayoutSuperRefreshRecyclerV1Binding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout errorLayout, @NonNull LoadingLayoutBinding loadingLayout,
      @NonNull SearchLoadingLayoutBinding searchLoadingLayout,
      @NonNull VClassicsFooter loadMoreFooter, @NonNull VClassicsHeader refreshHeader,
      @NonNull SwipeMenuRecyclerView swipeTarget,
      @NonNull VSmartRefreshLayout smartRefreshLayout, @NonNull TextView errorText,
      @NonNull VBlankView emptyView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.searchLoadingLayout = searchLoadingLayout;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.swipeTarget = swipeTarget;
    this.smartRefreshLayout = smartRefreshLayout;
    this.errorText = errorText;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_super_refresh_recycler_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuperRefreshRecyclerV1Binding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_error;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Binding the included loading layout also checks its progress bar and text. A missing one
      // raises its own error before the footer is looked up.
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(loadingLayout);

      id = R.id.search_loading;
      View searchLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingLayout == null) {
        break missingId;
      }
      SearchLoadingLayoutBinding binding_searchLoadingLayout = SearchLoadingLayoutBinding.bind(searchLoadingLayout);

      id = R.id.swipe_load_more_footer;
      // The swipe_load_more_footer id must hold a VClassicsFooter here. Any other type throws
      // ClassCastException at this assignment.
      VClassicsFooter loadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      VClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      SwipeMenuRecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipe_to_load;
      // The field name differs from the id. A missing swipe_to_load view is reported under that id
      // name.
      VSmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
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

      // Argument order follows the constructor's parameters. Positions of same-typed views such as
      // the two bindings must not be swapped.
      return new LayoutSuperRefreshRecyclerV1Binding((FrameLayout) rootView, errorLayout,
          binding_loadingLayout, binding_searchLoadingLayout, loadMoreFooter, refreshHeader,
          swipeTarget, smartRefreshLayout, errorText, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
