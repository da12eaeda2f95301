/*
 * Gives typed, non-null access to the views of the fragment_vip_contact layout. Both inflate
 * overloads end in bind, and bind can also wrap a root that was inflated elsewhere. bind looks up
 * ten required children by id in a fixed order and wraps the space_bottom_menu_bar child in its
 * own SpaceNavigationLayoutBinding. It calls the private constructor only after every lookup
 * succeeds, so a returned instance has every field set. The first missing view stops the lookups
 * and raises a NullPointerException naming that view's resource.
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
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.SearchResultContainerLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentVipContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VRecyclerView contactList;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final NestedScrollLayout myNestScroll;

  @NonNull
  public final VBlankView noContactView;

  @NonNull
  public final SearchResultContainerLayout searchResultContainer;

  @NonNull
  public final EmailSearchView searchview;

  @NonNull
  public final VBlurLinearLayout searchviewHeaderLayout;

  /**
   * Holds the nested binding built from the space_bottom_menu_bar view, not the view itself.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final ContactToastThumb toastThumb;

  private FragmentVipContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull VRecyclerView contactList, @NonNull ConstraintLayout contentLayout,
      @NonNull NestedScrollLayout myNestScroll, @NonNull VBlankView noContactView,
      @NonNull SearchResultContainerLayout searchResultContainer,
      @NonNull EmailSearchView searchview, @NonNull VBlurLinearLayout searchviewHeaderLayout,
      @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull View statusBarPlaceholder, @NonNull ContactToastThumb toastThumb) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.contentLayout = contentLayout;
    this.myNestScroll = myNestScroll;
    this.noContactView = noContactView;
    this.searchResultContainer = searchResultContainer;
    this.searchview = searchview;
    this.searchviewHeaderLayout = searchviewHeaderLayout;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.toastThumb = toastThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, even when a parent is given. The parent only
    // supplies layout params, and the addView below does the attaching, so bind always receives
    // the layout's own root rather than the parent. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_vip_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup leaves this block with break, which skips the constructor and lands on
    // the exception code. For example, if contact_list is found and content_layout is not, id is
    // R.id.content_layout at the break and the eight later ids are never looked up.
    missingId: {
      id = R.id.contact_list;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // each check tests for that null.
      VRecyclerView contactList = ViewBindings.findChildViewById(rootView, R.id.contact_list);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.myNestScroll;
      NestedScrollLayout myNestScroll = ViewBindings.findChildViewById(rootView, R.id.myNestScroll);
      if (myNestScroll == null) {
        break missingId;
      }

      id = R.id.no_contact_view;
      VBlankView noContactView = ViewBindings.findChildViewById(rootView, R.id.no_contact_view);
      if (noContactView == null) {
        break missingId;
      }

      id = R.id.search_result_container;
      SearchResultContainerLayout searchResultContainer = ViewBindings.findChildViewById(rootView, R.id.search_result_container);
      if (searchResultContainer == null) {
        break missingId;
      }

      id = R.id.searchview;
      EmailSearchView searchview = ViewBindings.findChildViewById(rootView, R.id.searchview);
      if (searchview == null) {
        break missingId;
      }

      id = R.id.searchview_header_layout;
      VBlurLinearLayout searchviewHeaderLayout = ViewBindings.findChildViewById(rootView, R.id.searchview_header_layout);
      if (searchviewHeaderLayout == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // This id marks the root of an included layout, so it is fetched as a plain View and then
      // wrapped by SpaceNavigationLayoutBinding.bind. Anything that call throws propagates
      // straight out and does not pass through the missingId handling below.
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, R.id.space_bottom_menu_bar);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, R.id.status_bar_placeholder);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.toast_thumb;
      ContactToastThumb toastThumb = ViewBindings.findChildViewById(rootView, R.id.toast_thumb);
      if (toastThumb == null) {
        break missingId;
      }

      return new FragmentVipContactBinding((ConstraintLayout) rootView, contactList, contentLayout,
          myNestScroll, noContactView, searchResultContainer, searchview, searchviewHeaderLayout,
          binding_spaceBottomMenuBar, statusBarPlaceholder, toastThumb);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing toast_thumb
    // gives the message "Missing required view with ID: <package>:id/toast_thumb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
