/*
 * Binds the multiple_select_fragment layout, a RelativeLayout root with a toolbar, search view and
 * results, list, blank view, scroll and blur containers, and an included bottom menu. inflate
 * builds the layout and passes the root to bind. bind looks up each child in a fixed order, and it
 * binds the menu through SpaceNavigationLayoutBinding so callers get a nested binding rather than
 * a bare view. The first missing id ends the search and raises an exception naming it, so an
 * instance exists only when every lookup has succeeded.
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
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class MultipleSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContactToastThumb contactToastThumb;

  @NonNull
  public final EmailVToolbar emailToolbar;

  @NonNull
  public final VBlankView blankView;

  @NonNull
  public final RelativeLayout moveContainer;

  @NonNull
  public final VRecyclerView multipleSelectList;

  @NonNull
  public final NestedScrollLayout myNestScroll;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final SearchResultContainerLayout searchResult;

  @NonNull
  public final EmailSearchView searchView;

  /**
   * Holds the binding of the included menu layout, not the view itself; its root view is reached
   * through that binding.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final VBlurLinearLayout topLayout;

  private MultipleSelectFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ContactToastThumb contactToastThumb, @NonNull EmailVToolbar emailToolbar,
      @NonNull VBlankView blankView, @NonNull RelativeLayout moveContainer,
      @NonNull VRecyclerView multipleSelectList, @NonNull NestedScrollLayout myNestScroll,
      @NonNull RelativeLayout rlContent, @NonNull SearchResultContainerLayout searchResult,
      @NonNull EmailSearchView searchView,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull VBlurLinearLayout topLayout) {
    this.rootView = rootView;
    this.contactToastThumb = contactToastThumb;
    this.emailToolbar = emailToolbar;
    this.blankView = blankView;
    this.moveContainer = moveContainer;
    this.multipleSelectList = multipleSelectList;
    this.myNestScroll = myNestScroll;
    this.rlContent = rlContent;
    this.searchResult = searchResult;
    this.searchView = searchView;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach here, so the parent only supplies layout params; attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multiple_select_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSelectFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break reports exactly the view that was absent; for
    // example, a missing search_result leaves id at that value and searchView is never searched.
    missingId: {
      id = R.id.contact_toast_thumb;
      ContactToastThumb contactToastThumb = ViewBindings.findChildViewById(rootView, R.id.contact_toast_thumb);
      if (contactToastThumb == null) {
        break missingId;
      }

      id = R.id.email_tool_bar;
      EmailVToolbar emailToolbar = ViewBindings.findChildViewById(rootView, R.id.email_tool_bar);
      if (emailToolbar == null) {
        break missingId;
      }

      // Field names do not always match ids: blankView is found by layout_empty and emailToolbar
      // by email_tool_bar, so a search for the field name will not find these ids.
      id = R.id.layout_empty;
      VBlankView blankView = ViewBindings.findChildViewById(rootView, R.id.layout_empty);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.move_container;
      RelativeLayout moveContainer = ViewBindings.findChildViewById(rootView, R.id.move_container);
      if (moveContainer == null) {
        break missingId;
      }

      id = R.id.multiple_select_list;
      VRecyclerView multipleSelectList = ViewBindings.findChildViewById(rootView, R.id.multiple_select_list);
      if (multipleSelectList == null) {
        break missingId;
      }

      id = R.id.myNestScroll;
      NestedScrollLayout myNestScroll = ViewBindings.findChildViewById(rootView, R.id.myNestScroll);
      if (myNestScroll == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultContainerLayout searchResult = ViewBindings.findChildViewById(rootView, R.id.search_result);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.searchView;
      EmailSearchView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // Found as a plain View because it is the root of an included layout; only its presence is
      // checked here, before it is bound.
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, R.id.space_bottom_menu_bar);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // This runs before top_layout is searched, so an exception thrown while binding the included
      // layout propagates out of bind and top_layout is never checked.
      SpaceNavigationLayoutBinding binding__spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.top_layout;
      VBlurLinearLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.top_layout);
      if (topLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root throws ClassCastException here, after
      // all lookups and the nested bind have run.
      return new MultipleSelectFragmentBinding((RelativeLayout) rootView, contactToastThumb,
          emailToolbar, blankView, moveContainer, multipleSelectList, myNestScroll, rlContent,
          searchResult, searchView, binding__spaceBottomMenuBar, topLayout);
    }
    // Only a break reaches this point, with id naming the failed lookup, such as id/top_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
