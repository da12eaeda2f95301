/*
 * Binds the fragment_mail layout, a FrameLayout root holding a header area, the mail list, a
 * filter tab and bottom sheet, and a floating new-email button inside a shadow container. Callers
 * obtain an instance through inflate or bind. bind resolves eight required children in a fixed
 * order and turns the banner child into a nested BannerAuthFailedLayoutBinding. It stops at the
 * first absent id with an exception naming it. The button and its shadow wrapper are bound as
 * separate fields, so either can be reached directly.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.sheet.VBottomSheet;
import com.vivo.email.R;
import com.vivo.email.widget.EmailListFilterTab;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;

public final class FragmentMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to id header_content.
   */
  @NonNull
  public final ConstraintLayout headerContent;

  @NonNull
  public final VDivider headerDivider;

  /**
   * Nested binding over the child with id layout_banner_notification, built by that layout's own
   * bind.
   */
  @NonNull
  public final BannerAuthFailedLayoutBinding bannerLayout;

  @NonNull
  public final EmailListFilterTab listFilterTab;

  @NonNull
  public final FloatingActionButton newEmailButton;

  @NonNull
  public final VShadowLayout newEmailButtonLayout;

  /**
   * Bound to id rvMail.
   */
  @NonNull
  public final SuperRefreshRecyclerViewV1 mailList;

  /**
   * Bound to id vbs_email_list_filter.
   */
  @NonNull
  public final VBottomSheet filterSheet;

  private FragmentMailBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout headerContent, @NonNull VDivider headerDivider,
      @NonNull BannerAuthFailedLayoutBinding bannerLayout,
      @NonNull EmailListFilterTab listFilterTab, @NonNull FloatingActionButton newEmailButton,
      @NonNull VShadowLayout newEmailButtonLayout,
      @NonNull SuperRefreshRecyclerViewV1 mailList, @NonNull VBottomSheet filterSheet) {
    this.rootView = rootView;
    this.headerContent = headerContent;
    this.headerDivider = headerDivider;
    this.bannerLayout = bannerLayout;
    this.listFilterTab = listFilterTab;
    this.newEmailButton = newEmailButton;
    this.newEmailButtonLayout = newEmailButtonLayout;
    this.mailList = mailList;
    this.filterSheet = filterSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching happens only through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after an early break this holds the id of the first
    // missing child in lookup order.
    int id;
    missingId: {
      id = R.id.header_content;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.header_divider;
      VDivider headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.layout_banner_notification;
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // The banner root is known to exist here; its own bind then checks the banner's inner views
      // and may throw on those ids.
      BannerAuthFailedLayoutBinding binding_bannerLayout = BannerAuthFailedLayoutBinding.bind(bannerLayout);

      id = R.id.list_filter_tab;
      EmailListFilterTab listFilterTab = ViewBindings.findChildViewById(rootView, id);
      if (listFilterTab == null) {
        break missingId;
      }

      id = R.id.new_email_button;
      FloatingActionButton newEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (newEmailButton == null) {
        break missingId;
      }

      // The button and its wrapper are each looked up from the root rather than the button from
      // its wrapper, so neither lookup depends on how the two are nested.
      id = R.id.new_email_button_layout;
      VShadowLayout newEmailButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (newEmailButtonLayout == null) {
        break missingId;
      }

      id = R.id.rvMail;
      SuperRefreshRecyclerViewV1 mailList = ViewBindings.findChildViewById(rootView, id);
      if (mailList == null) {
        break missingId;
      }

      id = R.id.vbs_email_list_filter;
      VBottomSheet filterSheet = ViewBindings.findChildViewById(rootView, id);
      if (filterSheet == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; another root type throws a ClassCastException even
      // though every child was found.
      return new FragmentMailBinding((FrameLayout) rootView, headerContent, headerDivider,
          binding_bannerLayout, listFilterTab, newEmailButton, newEmailButtonLayout, mailList,
          filterSheet);
    }
    // The numeric id is turned into its resource name so the exception message reads as a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
