/*
 * Holds typed references to the views of the account settings screen, so callers reach each view
 * through a field instead of repeated id lookups. Instances come from inflate, which inflates the
 * layout and passes its root to bind, or from bind on an already inflated root. bind resolves each
 * required child id in a fixed order and fails with a NullPointerException naming the first id it
 * cannot find. The bottom bar is wrapped in its own SpaceNavigationLayoutBinding, and every field
 * is final, so a binding never changes after creation.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.view.EmailSwitchVListContent;
import com.vivo.email.widget.HeaderImageView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentHomeAccountBinding implements ViewBinding {
  /**
   * Same object that was passed to bind; bind casts it, so a root that is not a ConstraintLayout
   * fails there with a ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout accountLayout;

  public final ScrollView accountScrollView;

  public final LinearLayout accountSettingLayout;

  public final VDivider divider;

  public final VListContent frequency;

  public final HeaderImageView ivIcon;

  public final VProgressBar ivProgress;

  public final LinearLayout loadingLayout;

  public final VListContent mailboxSetting;

  public final NestedScrollLayout nestedScrollLayout;

  public final RelativeLayout avatarLayout;

  public final VListContent senderName;

  public final VListContent server;

  public final VListContent sign;

  public final VListContent signature;

  public final EmailSwitchVListContent syncCalendar;

  public final EmailSwitchVListContent syncContacts;

  public final VListContent syncWindow;

  public final VListContent syncWindowCalendar;

  /**
   * A nested binding rather than a view: bind finds the view with id space_bottom_menu_bar and
   * wraps it, so its children are reached through this object.
   */
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  public final VButton tvExit;

  public final TextView tvTip;

  public final LinearLayout userInfoLayout;

  /**
   * Private so that instances come only from bind, which passes a view it has already found for
   * every argument.
   */
  private FragmentHomeAccountBinding(ConstraintLayout rootView,
      LinearLayout accountLayout, ScrollView accountScrollView,
      LinearLayout accountSettingLayout, VDivider divider,
      VListContent frequency, HeaderImageView ivIcon,
      VProgressBar ivProgress, LinearLayout loadingLayout,
      VListContent mailboxSetting, NestedScrollLayout nestedScrollLayout,
      RelativeLayout avatarLayout, VListContent senderName,
      VListContent server, VListContent sign, VListContent signature,
      EmailSwitchVListContent syncCalendar,
      EmailSwitchVListContent syncContacts, VListContent syncWindow,
      VListContent syncWindowCalendar, SpaceNavigationLayoutBinding spaceBottomMenuBar,
      VButton tvExit, TextView tvTip,
      LinearLayout userInfoLayout) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.accountScrollView = accountScrollView;
    this.accountSettingLayout = accountSettingLayout;
    this.divider = divider;
    this.frequency = frequency;
    this.ivIcon = ivIcon;
    this.ivProgress = ivProgress;
    this.loadingLayout = loadingLayout;
    this.mailboxSetting = mailboxSetting;
    this.nestedScrollLayout = nestedScrollLayout;
    this.avatarLayout = avatarLayout;
    this.senderName = senderName;
    this.server = server;
    this.sign = sign;
    this.signature = signature;
    this.syncCalendar = syncCalendar;
    this.syncContacts = syncContacts;
    this.syncWindow = syncWindow;
    this.syncWindowCalendar = syncWindowCalendar;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.tvExit = tvExit;
    this.tvTip = tvTip;
    this.userInfoLayout = userInfoLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeAccountBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, so
    // those params are dropped.
    return inflate(inflater, null, false);
  }

  public static FragmentHomeAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout params, but the inflater never
    // attaches it. Attaching is done by hand below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_home_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if an id is missing the exception is thrown while the root is
    // already inside the parent.
    return bind(root);
  }

  public static FragmentHomeAccountBinding bind(View rootView) {
    // Holds the id being looked up; when a break leaves the block early, it still names the view
    // that was not found.
    int id;
    // Reaching the return at the end of this block means every lookup succeeded; any break jumps
    // straight to the error path after the block.
    missingId: {
      id = R.id.account_layout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_scrollView;
      ScrollView accountScrollView = ViewBindings.findChildViewById(rootView, id);
      if (accountScrollView == null) {
        break missingId;
      }

      id = R.id.account_setting_layout;
      LinearLayout accountSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      HeaderImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      VProgressBar ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      // The divider field is filled from the view whose id is line, not one named after the field.
      id = R.id.line;
      VDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mailbox_setting;
      VListContent mailboxSetting = ViewBindings.findChildViewById(rootView, id);
      if (mailboxSetting == null) {
        break missingId;
      }

      id = R.id.myNestScroll;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      // Lookups follow id order, not field order, and that decides which id the error names. If
      // both rl_frequency and tv_exit are absent, rl_frequency is reported, because it is checked
      // first.
      id = R.id.rl_frequency;
      VListContent frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.rl_server;
      VListContent server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.rl_sign;
      VListContent sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.rl_signature;
      VListContent signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.rl_sync_calendar;
      EmailSwitchVListContent syncCalendar = ViewBindings.findChildViewById(rootView, id);
      if (syncCalendar == null) {
        break missingId;
      }

      id = R.id.rl_sync_contacts;
      EmailSwitchVListContent syncContacts = ViewBindings.findChildViewById(rootView, id);
      if (syncContacts == null) {
        break missingId;
      }

      id = R.id.rl_syncWindow;
      VListContent syncWindow = ViewBindings.findChildViewById(rootView, id);
      if (syncWindow == null) {
        break missingId;
      }

      id = R.id.rl_syncWindow_calendar;
      VListContent syncWindowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (syncWindowCalendar == null) {
        break missingId;
      }

      id = R.id.rl_tv_senderName;
      VListContent senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBarView = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBarView == null) {
        break missingId;
      }
      // Only the presence of the bar's root is checked here; the nested bind looks up the bar's
      // own children and may throw for those.
      SpaceNavigationLayoutBinding spaceBottomMenuBar =
          SpaceNavigationLayoutBinding.bind(spaceBottomMenuBarView);

      id = R.id.tv_exit;
      VButton tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a wrong root type shows up only on a
      // layout with no missing ids.
      return new FragmentHomeAccountBinding((ConstraintLayout) rootView, accountLayout,
          accountScrollView, accountSettingLayout, divider, frequency, ivIcon, ivProgress,
          loadingLayout, mailboxSetting, nestedScrollLayout, avatarLayout, senderName, server, sign,
          signature, syncCalendar, syncContacts, syncWindow, syncWindowCalendar,
          spaceBottomMenuBar, tvExit, tvTip, userInfoLayout);
    }
    // getResourceName gives the full package:type/entry name of the id, which makes the message
    // point at the exact view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
