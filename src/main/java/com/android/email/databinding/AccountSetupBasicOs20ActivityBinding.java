/*
 * Binds the account setup login screen layout to typed fields, so callers reach its views without
 * doing their own lookups. Callers get an instance from one of the inflate overloads, which
 * inflate the layout and pass its root to bind. They can also call bind directly on a view that
 * already holds this layout. bind looks up every required child by id in a fixed order, then hands
 * them all to the private constructor, which only stores them. A single absent child makes bind
 * throw instead of returning a partly filled object, so every public field is non-null once an
 * instance exists.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.vivo.email.R;
import com.vivo.email.ui.login.EmailAccountAutoCompleteTextView;
import com.vivo.email.view.MyScrollView;

public final class AccountSetupBasicOs20ActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is private, so callers reach it only
   * through the ViewBinding interface method.
   */
  private final RelativeLayout root;

  public final EmailAccountAutoCompleteTextView accountEmail;

  public final ImageButton accountEmailDelete;

  public final VEditText accountPassword;

  public final LinearLayout btEye;

  public final VButton btNext;

  public final TextView emailType;

  public final ImageButton eyeButton;

  public final LinearLayout flLoginTipParent;

  public final ImageView ivArrow;

  public final LinearLayout layoutAfterBtn;

  public final LinearLayout layoutOtherLoginTip;

  public final LinearLayout loginInfoLayout;

  public final LinearLayout loginParentLayout;

  public final View logoDiv;

  public final View logoLayoutTopDiv;

  public final ImageView logoMail;

  /**
   * Same object as root: bind fills it by casting the root view itself rather than by an id
   * lookup.
   */
  public final RelativeLayout rootLayout;

  public final MyScrollView myScrollView;

  public final RelativeLayout rlAccountProtocol;

  public final RelativeLayout rlLogo;

  public final RelativeLayout rlPass;

  /**
   * Nested binding for the child with id space_bottom_menu_bar. It is built by passing that child
   * to SpaceNavigationLayoutBinding.bind, so the child's inner views are reached through this
   * field.
   */
  public final SpaceNavigationLayoutBinding spaceNavigation;

  public final View spaceView;

  public final ClickableSpanTextView tvBottomTip;

  public final ClickableSpanTextView tvClickableTipAfterBtn;

  public final TextView tvManualSetup;

  public final TextView tvOtherLoginTip;

  public final TextView tvSelectProtocolTip;

  public final TextView tvSelectedProtocol;

  public final TextView tvTipAfterBtn;

  public final TextView tvTopTip;

  public final RelativeLayout userLayoutParent;

  public final VDivider vLayoutParentDivider;

  public final VDivider vPassDivider;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor assigns without further checks.
   */
  private AccountSetupBasicOs20ActivityBinding(RelativeLayout rootView,
      EmailAccountAutoCompleteTextView accountEmail,
      ImageButton accountEmailDelete, VEditText accountPassword,
      LinearLayout btEye, VButton btNext, TextView emailType,
      ImageButton eyeButton, LinearLayout flLoginTipParent,
      ImageView ivArrow, LinearLayout layoutAfterBtn,
      LinearLayout layoutOtherLoginTip, LinearLayout loginInfoLayout,
      LinearLayout loginParentLayout, View logoDiv,
      View logoLayoutTopDiv, ImageView logoMail,
      RelativeLayout rootLayout, MyScrollView myScrollView,
      RelativeLayout rlAccountProtocol, RelativeLayout rlLogo,
      RelativeLayout rlPass, SpaceNavigationLayoutBinding spaceNavigation,
      View spaceView, ClickableSpanTextView tvBottomTip,
      ClickableSpanTextView tvClickableTipAfterBtn, TextView tvManualSetup,
      TextView tvOtherLoginTip, TextView tvSelectProtocolTip,
      TextView tvSelectedProtocol, TextView tvTipAfterBtn,
      TextView tvTopTip, RelativeLayout userLayoutParent,
      VDivider vLayoutParentDivider, VDivider vPassDivider) {
    this.root = rootView;
    this.accountEmail = accountEmail;
    this.accountEmailDelete = accountEmailDelete;
    this.accountPassword = accountPassword;
    this.btEye = btEye;
    this.btNext = btNext;
    this.emailType = emailType;
    this.eyeButton = eyeButton;
    this.flLoginTipParent = flLoginTipParent;
    this.ivArrow = ivArrow;
    this.layoutAfterBtn = layoutAfterBtn;
    this.layoutOtherLoginTip = layoutOtherLoginTip;
    this.loginInfoLayout = loginInfoLayout;
    this.loginParentLayout = loginParentLayout;
    this.logoDiv = logoDiv;
    this.logoLayoutTopDiv = logoLayoutTopDiv;
    this.logoMail = logoMail;
    this.rootLayout = rootLayout;
    this.myScrollView = myScrollView;
    this.rlAccountProtocol = rlAccountProtocol;
    this.rlLogo = rlLogo;
    this.rlPass = rlPass;
    this.spaceNavigation = spaceNavigation;
    this.spaceView = spaceView;
    this.tvBottomTip = tvBottomTip;
    this.tvClickableTipAfterBtn = tvClickableTipAfterBtn;
    this.tvManualSetup = tvManualSetup;
    this.tvOtherLoginTip = tvOtherLoginTip;
    this.tvSelectProtocolTip = tvSelectProtocolTip;
    this.tvSelectedProtocol = tvSelectedProtocol;
    this.tvTipAfterBtn = tvTipAfterBtn;
    this.tvTopTip = tvTopTip;
    this.userLayoutParent = userLayoutParent;
    this.vLayoutParentDivider = vLayoutParentDivider;
    this.vPassDivider = vPassDivider;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the layout is inflated with no parent and is not
   * attached, so its root gets no layout params from a parent.
   */
  public static AccountSetupBasicOs20ActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the inflater returns the layout root
   * rather than the parent; attaching is then done by hand through addView. When attachToParent is
   * true, parent must be non-null or addView throws a NullPointerException. When it is false,
   * parent only supplies layout params during inflation.
   */
  public static AccountSetupBasicOs20ActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_setup_basic_os2_0_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose layout holds all the required ids. The root itself must be a
   * RelativeLayout, since it is cast for rootLayout and for the constructor; any other type ends
   * in a ClassCastException.
   */
  public static AccountSetupBasicOs20ActivityBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // id that was not found. Falling off the end of the block never happens, because its last
    // statement returns.
    missingId: {
      id = R.id.account_email;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches. The result is assigned to the declared type without a check.
      EmailAccountAutoCompleteTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_email_delete;
      ImageButton accountEmailDelete = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailDelete == null) {
        break missingId;
      }

      id = R.id.account_password;
      VEditText accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.bt_eye;
      LinearLayout btEye = ViewBindings.findChildViewById(rootView, id);
      if (btEye == null) {
        break missingId;
      }

      id = R.id.bt_next;
      VButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.email_type;
      TextView emailType = ViewBindings.findChildViewById(rootView, id);
      if (emailType == null) {
        break missingId;
      }

      id = R.id.eye_button;
      ImageButton eyeButton = ViewBindings.findChildViewById(rootView, id);
      if (eyeButton == null) {
        break missingId;
      }

      id = R.id.fl_login_tip_parent;
      LinearLayout flLoginTipParent = ViewBindings.findChildViewById(rootView, id);
      if (flLoginTipParent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_after_btn;
      LinearLayout layoutAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutAfterBtn == null) {
        break missingId;
      }

      id = R.id.layout_other_login_tip;
      LinearLayout layoutOtherLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherLoginTip == null) {
        break missingId;
      }

      id = R.id.login_info_layout;
      LinearLayout loginInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoLayout == null) {
        break missingId;
      }

      id = R.id.login_parent_layout;
      LinearLayout loginParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginParentLayout == null) {
        break missingId;
      }

      id = R.id.logo_div;
      View logoDiv = ViewBindings.findChildViewById(rootView, id);
      if (logoDiv == null) {
        break missingId;
      }

      id = R.id.logo_layout_top_div;
      View logoLayoutTopDiv = ViewBindings.findChildViewById(rootView, id);
      if (logoLayoutTopDiv == null) {
        break missingId;
      }

      id = R.id.logo_mail;
      ImageView logoMail = ViewBindings.findChildViewById(rootView, id);
      if (logoMail == null) {
        break missingId;
      }

      // No lookup here: the root view is this field's value, so it cannot be missing, and id is
      // left unchanged.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.myScrollView;
      MyScrollView myScrollView = ViewBindings.findChildViewById(rootView, id);
      if (myScrollView == null) {
        break missingId;
      }

      id = R.id.rl_account_protocol;
      RelativeLayout rlAccountProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountProtocol == null) {
        break missingId;
      }

      id = R.id.rl_logo;
      RelativeLayout rlLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlLogo == null) {
        break missingId;
      }

      id = R.id.rl_pass;
      RelativeLayout rlPass = ViewBindings.findChildViewById(rootView, id);
      if (rlPass == null) {
        break missingId;
      }

      // Only the container is looked up here; its own children are checked by
      // SpaceNavigationLayoutBinding.bind. That call runs after the null check, so it never
      // receives null.
      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates from here, before the remaining lookups run.
      SpaceNavigationLayoutBinding spaceNavigation = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      ClickableSpanTextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_clickable_tip_after_btn;
      ClickableSpanTextView tvClickableTipAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvClickableTipAfterBtn == null) {
        break missingId;
      }

      id = R.id.tv_manual_setup;
      TextView tvManualSetup = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSetup == null) {
        break missingId;
      }

      id = R.id.tv_other_login_tip;
      TextView tvOtherLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLoginTip == null) {
        break missingId;
      }

      id = R.id.tv_select_protocol_tip;
      TextView tvSelectProtocolTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectProtocolTip == null) {
        break missingId;
      }

      id = R.id.tv_selected_protocol;
      TextView tvSelectedProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedProtocol == null) {
        break missingId;
      }

      id = R.id.tv_tip_after_btn;
      TextView tvTipAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTipAfterBtn == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTip == null) {
        break missingId;
      }

      id = R.id.user_layout_parent;
      RelativeLayout userLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutParent == null) {
        break missingId;
      }

      id = R.id.v_layout_parent_divider;
      VDivider vLayoutParentDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLayoutParentDivider == null) {
        break missingId;
      }

      id = R.id.v_pass_divider;
      VDivider vPassDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPassDivider == null) {
        break missingId;
      }

      return new AccountSetupBasicOs20ActivityBinding((RelativeLayout) rootView, accountEmail,
          accountEmailDelete, accountPassword, btEye, btNext, emailType, eyeButton,
          flLoginTipParent, ivArrow, layoutAfterBtn, layoutOtherLoginTip, loginInfoLayout,
          loginParentLayout, logoDiv, logoLayoutTopDiv, logoMail, rootLayout, myScrollView,
          rlAccountProtocol, rlLogo, rlPass, spaceNavigation, spaceView, tvBottomTip,
          tvClickableTipAfterBtn, tvManualSetup, tvOtherLoginTip, tvSelectProtocolTip,
          tvSelectedProtocol, tvTipAfterBtn, tvTopTip, userLayoutParent, vLayoutParentDivider, vPassDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. For example, if both tv_top_tip and
    // v_pass_divider were absent, the message names tv_top_tip because it is searched first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
