/*
 * Wraps the attachment filter screen: a search toolbar and search view, a blurred header, a search
 * result container, a content area with the attachment list, an option bar, a status bar
 * placeholder and the bottom navigation bar. The inflate methods build the root and delegate to
 * bind. bind finds each child by ID in a fixed order and throws a NullPointerException naming the
 * first missing one. The bottom bar is an included layout held as a nested binding, and rvParent
 * is the root itself.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentAttachmentFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SpaceNavigationLayoutBinding bottomMenuBar;

  /**
   * The ID is bottom_option_bar_edit, not the bottom_option_bar ID used by the folder picker
   * layout.
   */
  @NonNull
  public final EmailBottomMenuView optionBottomBar;

  /**
   * This is found as the content_layout child, so it is a different view from rvParent, which is
   * the root.
   */
  @NonNull
  public final RelativeLayout rlContentLayout;

  /**
   * Despite the field name, this is a child lookup by nested_scroll_layout, not the root view.
   */
  @NonNull
  public final NestedScrollLayout rootNestedScrollLayout;

  @NonNull
  public final VRecyclerView rvAttach;

  /**
   * This is the same instance as rootView, assigned from the cast in bind.
   */
  @NonNull
  public final RelativeLayout rvParent;

  @NonNull
  public final EmailVToolbar searchAppBar;

  @NonNull
  public final SearchResultContainerLayout searchResultContainer;

  @NonNull
  public final EmailSearchView searchview;

  @NonNull
  public final VBlurLinearLayout searchviewHeaderLayout;

  /**
   * The ID is status_bar_placeholder, held as a plain View because only its presence is checked.
   */
  @NonNull
  public final View statusBar;

  private FragmentAttachmentFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull SpaceNavigationLayoutBinding bottomMenuBar,
      @NonNull EmailBottomMenuView optionBottomBar, @NonNull RelativeLayout rlContentLayout,
      @NonNull NestedScrollLayout rootNestedScrollLayout, @NonNull VRecyclerView rvAttach,
      @NonNull RelativeLayout rvParent, @NonNull EmailVToolbar searchAppBar,
      @NonNull SearchResultContainerLayout searchResultContainer,
      @NonNull EmailSearchView searchview,
      @NonNull VBlurLinearLayout searchviewHeaderLayout, @NonNull View statusBar) {
    this.rootView = rootView;
    this.bottomMenuBar = bottomMenuBar;
    this.optionBottomBar = optionBottomBar;
    this.rlContentLayout = rlContentLayout;
    this.rootNestedScrollLayout = rootNestedScrollLayout;
    this.rvAttach = rvAttach;
    this.rvParent = rvParent;
    this.searchAppBar = searchAppBar;
    this.searchResultContainer = searchResultContainer;
    this.searchview = searchview;
    this.searchviewHeaderLayout = searchviewHeaderLayout;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_attachment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentFilterBinding bind(@NonNull View rootView) {
    // Tracks the current ID, so the exception after a break names the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing view is reported.
      id = R.id.bottom_option_bar_edit;
      EmailBottomMenuView optionBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (optionBottomBar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout rlContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlContentLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_layout;
      NestedScrollLayout rootNestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootNestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      VRecyclerView rvAttach = ViewBindings.findChildViewById(rootView, id);
      if (rvAttach == null) {
        break missingId;
      }

      // The list's parent layout is the root view itself.
      RelativeLayout rvParent = (RelativeLayout) rootView;

      id = R.id.search_appbar;
      EmailVToolbar searchAppBar = ViewBindings.findChildViewById(rootView, id);
      if (searchAppBar == null) {
        break missingId;
      }

      id = R.id.search_result_container;
      SearchResultContainerLayout searchResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultContainer == null) {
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
      View bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }
      // The included bar is bound before the status bar placeholder is checked, so this nested
      // bind runs even if that later lookup fails.
      SpaceNavigationLayoutBinding binding_bottomMenuBar = SpaceNavigationLayoutBinding.bind(bottomMenuBar);

      id = R.id.status_bar_placeholder;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The root is cast again with the same result as rvParent; a root that is not a
      // RelativeLayout fails at that earlier cast.
      return new FragmentAttachmentFilterBinding((RelativeLayout) rootView, binding_bottomMenuBar,
          optionBottomBar, rlContentLayout, rootNestedScrollLayout, rvAttach, rvParent,
          searchAppBar, searchResultContainer, searchview, searchviewHeaderLayout, statusBar);
    }
    // Runs only after a break; the resource name identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
