/*
 * Binds the nav_account layout, a LinearLayout root holding a divider, two image views, two
 * RelativeLayout containers and two text views. inflate builds the layout and passes the root to
 * bind. bind checks the divider first, then takes the root itself as accountRoot, then looks up
 * the remaining children in order. Any missing id makes it throw with that view's resource name,
 * so an instance always has all fields set.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;

public final class NavAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VDivider accountDivider;

  /**
   * accountRoot is the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout accountRoot;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final RelativeLayout rlAccountItem;

  @NonNull
  public final RelativeLayout rlMasking;

  @NonNull
  public final TextView tvEmailAddress;

  @NonNull
  public final TextView tvUnreadCount;

  private NavAccountBinding(@NonNull LinearLayout rootView, @NonNull VDivider accountDivider,
      @NonNull LinearLayout accountRoot, @NonNull ImageView ivAdd, @NonNull ImageView ivCheck,
      @NonNull RelativeLayout rlAccountItem, @NonNull RelativeLayout rlMasking,
      @NonNull TextView tvEmailAddress, @NonNull TextView tvUnreadCount) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.accountRoot = accountRoot;
    this.ivAdd = ivAdd;
    this.ivCheck = ivCheck;
    this.rlAccountItem = rlAccountItem;
    this.rlMasking = rlMasking;
    this.tvEmailAddress = tvEmailAddress;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only shapes the root's layout params; addView below
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so the thrown message names the first absent
    // view. For example, with ivCheck and rlMasking both missing, only id/ivCheck is reported.
    missingId: {
      id = R.id.account_divider;
      VDivider accountDivider = ViewBindings.findChildViewById(rootView, R.id.account_divider);
      if (accountDivider == null) {
        break missingId;
      }

      // Placed between lookups, this cast throws ClassCastException for a non-LinearLayout root
      // only after account_divider has been found.
      LinearLayout accountRoot = (LinearLayout) rootView;

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, R.id.ivAdd);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, R.id.ivCheck);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.rlAccountItem;
      RelativeLayout rlAccountItem = ViewBindings.findChildViewById(rootView, R.id.rlAccountItem);
      if (rlAccountItem == null) {
        break missingId;
      }

      id = R.id.rlMasking;
      RelativeLayout rlMasking = ViewBindings.findChildViewById(rootView, R.id.rlMasking);
      if (rlMasking == null) {
        break missingId;
      }

      id = R.id.tvEmailAddress;
      TextView tvEmailAddress = ViewBindings.findChildViewById(rootView, R.id.tvEmailAddress);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, R.id.tv_unread_count);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The root is cast again here; by this point the earlier cast has already proved it is a
      // LinearLayout.
      return new NavAccountBinding((LinearLayout) rootView, accountDivider, accountRoot, ivAdd,
          ivCheck, rlAccountItem, rlMasking, tvEmailAddress, tvUnreadCount);
    }
    // Reached only through a break, so id names the lookup that returned null, for example
    // id/tv_unread_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
