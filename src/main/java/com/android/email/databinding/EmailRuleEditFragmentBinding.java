/*
 * Wraps the email rule edit screen layout and exposes its headings, lists, scroll view, add button
 * and bottom bar as typed fields. The inflate methods create the view tree and pass its root to
 * bind, which looks up every required child by ID in a fixed order. Lookups stop at the first
 * missing view, and a NullPointerException names its ID. The bottom navigation bar is an included
 * layout, so it is held as its own nested binding rather than as a plain view. The root must be a
 * RelativeLayout, or the final cast fails with ClassCastException.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;
import com.vivo.email.view.MyScrollView;

public final class EmailRuleEditFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field holds a nested binding, not a view. bind finds the included layout's root under
   * space_bottom_menu_bar and wraps it with SpaceNavigationLayoutBinding.bind, so the bar's
   * children are reached through this object.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding bottomMenuBar;

  @NonNull
  public final VListHeading applyTitleLabel;

  @NonNull
  public final VDivider filterTitleDivider;

  /**
   * The ID is email_rule_add. Several fields here are not named after their IDs, for example
   * filterTitleDivider from divider_filter_title and applyToList from email_rule_apply_to, so
   * match them to the layout by the ID in bind.
   */
  @NonNull
  public final GlobalTextView addButton;

  @NonNull
  public final VRecyclerView applyToList;

  @NonNull
  public final LinearLayout filterTitleContainer;

  @NonNull
  public final VListHeading filterTitleLabel;

  @NonNull
  public final LinearLayout filterTitleView;

  @NonNull
  public final VRecyclerView lvConditions;

  @NonNull
  public final VListContent moveTo;

  @NonNull
  public final MyScrollView myScrollView;

  @NonNull
  public final VListHeading rlEmailRuleApply;

  @NonNull
  public final LinearLayout ruleBottomView;

  /**
   * The constructor is private, so instances come only from bind, after each lookup has passed its
   * null check.
   */
  private EmailRuleEditFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull SpaceNavigationLayoutBinding bottomMenuBar, @NonNull VListHeading applyTitleLabel,
      @NonNull VDivider filterTitleDivider, @NonNull GlobalTextView addButton,
      @NonNull VRecyclerView applyToList, @NonNull LinearLayout filterTitleContainer,
      @NonNull VListHeading filterTitleLabel, @NonNull LinearLayout filterTitleView,
      @NonNull VRecyclerView lvConditions, @NonNull VListContent moveTo,
      @NonNull MyScrollView myScrollView, @NonNull VListHeading rlEmailRuleApply,
      @NonNull LinearLayout ruleBottomView) {
    this.rootView = rootView;
    this.bottomMenuBar = bottomMenuBar;
    this.applyTitleLabel = applyTitleLabel;
    this.filterTitleDivider = filterTitleDivider;
    this.addButton = addButton;
    this.applyToList = applyToList;
    this.filterTitleContainer = filterTitleContainer;
    this.filterTitleLabel = filterTitleLabel;
    this.filterTitleView = filterTitleView;
    this.lvConditions = lvConditions;
    this.moveTo = moveTo;
    this.myScrollView = myScrollView;
    this.rlEmailRuleApply = rlEmailRuleApply;
    this.ruleBottomView = ruleBottomView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailRuleEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailRuleEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; if attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.email_rule_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailRuleEditFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so a break out of the labeled block reports the right
    // view.
    int id;
    missingId: {
      // Checks run in this order, so when several views are missing only the first one here is
      // reported.
      id = R.id.apply_title_label;
      VListHeading applyTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (applyTitleLabel == null) {
        break missingId;
      }

      id = R.id.divider_filter_title;
      VDivider filterTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleDivider == null) {
        break missingId;
      }

      id = R.id.email_rule_add;
      GlobalTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.email_rule_apply_to;
      VRecyclerView applyToList = ViewBindings.findChildViewById(rootView, id);
      if (applyToList == null) {
        break missingId;
      }

      id = R.id.filter_title_container;
      LinearLayout filterTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleContainer == null) {
        break missingId;
      }

      id = R.id.filter_title_label;
      VListHeading filterTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleLabel == null) {
        break missingId;
      }

      id = R.id.filter_title_view;
      LinearLayout filterTitleView = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleView == null) {
        break missingId;
      }

      id = R.id.lvConditions;
      VRecyclerView lvConditions = ViewBindings.findChildViewById(rootView, id);
      if (lvConditions == null) {
        break missingId;
      }

      id = R.id.move_to;
      VListContent moveTo = ViewBindings.findChildViewById(rootView, id);
      if (moveTo == null) {
        break missingId;
      }

      id = R.id.myScrollView;
      MyScrollView myScrollView = ViewBindings.findChildViewById(rootView, id);
      if (myScrollView == null) {
        break missingId;
      }

      id = R.id.rl_email_rule_apply;
      VListHeading rlEmailRuleApply = ViewBindings.findChildViewById(rootView, id);
      if (rlEmailRuleApply == null) {
        break missingId;
      }

      id = R.id.rule_bottom_view;
      LinearLayout ruleBottomView = ViewBindings.findChildViewById(rootView, id);
      if (ruleBottomView == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      // The view is kept as a plain View because it is only handed to the nested binding below.
      View bottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBar == null) {
        break missingId;
      }
      // The nested bind runs only after the included root was found; its own child lookups happen
      // inside SpaceNavigationLayoutBinding.
      SpaceNavigationLayoutBinding binding_bottomMenuBar = SpaceNavigationLayoutBinding.bind(bottomMenuBar);

      return new EmailRuleEditFragmentBinding((RelativeLayout) rootView, binding_bottomMenuBar,
          applyTitleLabel, filterTitleDivider, addButton, applyToList, filterTitleContainer,
          filterTitleLabel, filterTitleView, lvConditions, moveTo, myScrollView, rlEmailRuleApply,
          ruleBottomView);
    }
    // Reached only after a break; the resource name makes the message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
