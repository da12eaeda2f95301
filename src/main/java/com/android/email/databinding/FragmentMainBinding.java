/*
 * Binds the fragment_main layout, a FrameLayout root with a drawer, content and root
 * RelativeLayouts, a view pager and a bottom option bar. It also holds a search view with its
 * result container and status view, a slide layout, a welcome ViewStub and the navigation space.
 * bind looks up eleven children in order and converts the navigation space child into a
 * SpaceNavigationLayoutBinding. It throws naming the first missing id. The resulting object only
 * stores these references; it neither changes visibility nor inflates the stub.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.email.R;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.NoScrollViewPager;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to id bottom_option_bar_conversion.
   */
  @NonNull
  public final EmailBottomMenuView bottomOptionBar;

  /**
   * Bound to id dl_root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Bound to id ll_root; this is a child and is distinct from the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Here the menu space has id navigation_space_view, unlike space_bottom_menu_bar in the other
   * layouts that bind the same included layout.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenu;

  @NonNull
  public final SearchResultContainerLayout searchResultContainer;

  @NonNull
  public final EmailSearchView searchView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View searchStatusView;

  @NonNull
  public final FrameLayout slideLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Refers to the stub itself. Once the stub is inflated it replaces itself in its parent, so this
   * field keeps pointing at the detached stub, not at the inflated welcome content.
   */
  @NonNull
  public final ViewStub welcomeStub;

  private FragmentMainBinding(@NonNull FrameLayout rootView,
      @NonNull EmailBottomMenuView bottomOptionBar, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout rootLayout,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenu,
      @NonNull SearchResultContainerLayout searchResultContainer,
      @NonNull EmailSearchView searchView, @NonNull View searchStatusView,
      @NonNull FrameLayout slideLayout, @NonNull NoScrollViewPager viewPager,
      @NonNull ViewStub welcomeStub) {
    this.rootView = rootView;
    this.bottomOptionBar = bottomOptionBar;
    this.drawerLayout = drawerLayout;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.spaceBottomMenu = spaceBottomMenu;
    this.searchResultContainer = searchResultContainer;
    this.searchView = searchView;
    this.searchStatusView = searchStatusView;
    this.slideLayout = slideLayout;
    this.viewPager = viewPager;
    this.welcomeStub = welcomeStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; a true flag with a
    // null parent throws.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the first absent child in the
    // order below.
    int id;
    missingId: {
      id = R.id.bottom_option_bar_conversion;
      EmailBottomMenuView bottomOptionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionBar == null) {
        break missingId;
      }

      id = R.id.dl_root;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_root;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.navigation_space_view;
      View spaceBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenu == null) {
        break missingId;
      }
      // The navigation space root goes to its own binding, which checks that layout's children and
      // can throw on their ids.
      SpaceNavigationLayoutBinding binding_spaceBottomMenu = SpaceNavigationLayoutBinding.bind(spaceBottomMenu);

      id = R.id.search_result_container;
      SearchResultContainerLayout searchResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultContainer == null) {
        break missingId;
      }

      id = R.id.searchview;
      EmailSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchview_status_view;
      View searchStatusView = ViewBindings.findChildViewById(rootView, id);
      if (searchStatusView == null) {
        break missingId;
      }

      id = R.id.slide_layout;
      FrameLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vs_welcome;
      ViewStub welcomeStub = ViewBindings.findChildViewById(rootView, id);
      if (welcomeStub == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws a ClassCastException
      // here.
      return new FragmentMainBinding((FrameLayout) rootView, bottomOptionBar, drawerLayout,
          contentLayout, rootLayout, binding_spaceBottomMenu, searchResultContainer, searchView,
          searchStatusView, slideLayout, viewPager, welcomeStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
