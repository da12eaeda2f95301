/*
 * Wraps the email rule list screen: the rule list, an empty-state view, a nested scroll container,
 * an info text and the bottom navigation bar. The inflate methods produce a root and delegate to
 * bind, which resolves each child by ID and stops at the first missing one with a
 * NullPointerException naming it. The bottom bar is an included layout, so it is bound into its
 * own nested binding.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class EmailRuleListFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VRecyclerView emailRuleList;

  @NonNull
  public final VBlankView emptyView;

  @NonNull
  public final NestedScrollLayout myNestScroll;

  /**
   * This is a nested binding. Its root is found by space_bottom_menu_bar and wrapped with
   * SpaceNavigationLayoutBinding.bind.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding bottomMenuBar;

  @NonNull
  public final TextView tvNewRuleInfo;

  private EmailRuleListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull VRecyclerView emailRuleList, @NonNull VBlankView emptyView,
      @NonNull NestedScrollLayout myNestScroll, @NonNull SpaceNavigationLayoutBinding bottomMenuBar,
      @NonNull TextView tvNewRuleInfo) {
    this.rootView = rootView;
    this.emailRuleList = emailRuleList;
    this.emptyView = emptyView;
    this.myNestScroll = myNestScroll;
    this.bottomMenuBar = bottomMenuBar;
    this.tvNewRuleInfo = tvNewRuleInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailRuleListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailRuleListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.email_rule_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailRuleListFragmentBinding bind(@NonNull View rootView) {
    // Remembers the last ID tried, so the error after a break names the view that was missing.
    int id;
    missingId: {
      id = R.id.email_rule_list;
      VRecyclerView emailRuleList = ViewBindings.findChildViewById(rootView, id);
      if (emailRuleList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      VBlankView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.myNestScroll;
      NestedScrollLayout myNestScroll = ViewBindings.findChildViewById(rootView, id);
      if (myNestScroll == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }
      // The nested bar is bound before tv_new_rule_info is checked, so that bind has already run
      // even when the text view later turns out to be missing.
      SpaceNavigationLayoutBinding binding_bottomMenuBar = SpaceNavigationLayoutBinding.bind(bottomMenuBar);

      id = R.id.tv_new_rule_info;
      TextView tvNewRuleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNewRuleInfo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new EmailRuleListFragmentBinding((RelativeLayout) rootView, emailRuleList, emptyView,
          myNestScroll, binding_bottomMenuBar, tvNewRuleInfo);
    }
    // Runs only after a break out of the block above; the numeric ID is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
