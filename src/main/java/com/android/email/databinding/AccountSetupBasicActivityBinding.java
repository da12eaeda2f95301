/*
 * Gives typed access to the views of the account_setup_basic_activity layout: the email field,
 * password field, protocol spinner, login and OAuth buttons, and the layouts and dividers around
 * them. The inflate overloads inflate that layout and hand the root to bind. bind looks up 30
 * child views in a fixed order and stops at the first one that is missing, reporting its resource
 * name in a NullPointerException. The root itself is cast to LinearLayout and exposed both through
 * getRoot and as rootContainer, so both refer to one object.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.ui.login.EmailAccountAutoCompleteTextView;
import com.vivo.email.view.GlobalTextView;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.spinner.ProtocolNiceSpinner;

public final class AccountSetupBasicActivityBinding implements ViewBinding {
  /**
   * Same object as rootContainer; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmailAccountAutoCompleteTextView accountEmail;

  @NonNull
  public final ImageButton accountEmailDelete;

  @NonNull
  public final VEditText accountPassword;

  @NonNull
  public final ProtocolNiceSpinner accountProtocol;

  @NonNull
  public final TextView authCodeHint;

  @NonNull
  public final LinearLayout btEye;

  @NonNull
  public final VButton btNext;

  @NonNull
  public final VButton btOauth;

  @NonNull
  public final TextView emailType;

  @NonNull
  public final ImageButton eyeButton;

  @NonNull
  public final FrameLayout flLoginTipParent;

  /**
   * Held only as View, so any view type at this id is accepted and callers get just the View API.
   */
  @NonNull
  public final View logoDiv;

  @NonNull
  public final View logoLayoutTopDiv;

  @NonNull
  public final ImageView logoMail;

  /**
   * Not found by id: bind casts the root view to LinearLayout, so this always equals rootView.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final MyScrollView myScrollView;

  @NonNull
  public final RelativeLayout rlAccountProtocol;

  @NonNull
  public final RelativeLayout rlLoginBtnLayout;

  @NonNull
  public final RelativeLayout rlLoginNormal;

  @NonNull
  public final RelativeLayout rlLoginQq;

  @NonNull
  public final RelativeLayout rlLogo;

  @NonNull
  public final RelativeLayout rlPass;

  @NonNull
  public final TextView tvLoginHelp;

  @NonNull
  public final GlobalTextView tvManualSetup;

  @NonNull
  public final GlobalTextView tvOauth;

  @NonNull
  public final TextView tvOauthLogin;

  @NonNull
  public final GlobalTextView tvSwitch;

  @NonNull
  public final RelativeLayout userLayoutParent;

  @NonNull
  public final VDivider vAccountProtocolDivider;

  @NonNull
  public final View vLayoutParentDivider;

  @NonNull
  public final View vPassDivider;

  /**
   * The argument list in bind must keep this parameter order; many parameters share a type such as
   * RelativeLayout, TextView or View, so a swap would still compile but leave fields pointing at
   * the wrong views.
   */
  private AccountSetupBasicActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EmailAccountAutoCompleteTextView accountEmail,
      @NonNull ImageButton accountEmailDelete, @NonNull VEditText accountPassword,
      @NonNull ProtocolNiceSpinner accountProtocol, @NonNull TextView authCodeHint,
      @NonNull LinearLayout btEye, @NonNull VButton btNext, @NonNull VButton btOauth,
      @NonNull TextView emailType, @NonNull ImageButton eyeButton,
      @NonNull FrameLayout flLoginTipParent, @NonNull View logoDiv, @NonNull View logoLayoutTopDiv,
      @NonNull ImageView logoMail, @NonNull LinearLayout rootContainer,
      @NonNull MyScrollView myScrollView, @NonNull RelativeLayout rlAccountProtocol,
      @NonNull RelativeLayout rlLoginBtnLayout, @NonNull RelativeLayout rlLoginNormal,
      @NonNull RelativeLayout rlLoginQq, @NonNull RelativeLayout rlLogo,
      @NonNull RelativeLayout rlPass, @NonNull TextView tvLoginHelp,
      @NonNull GlobalTextView tvManualSetup, @NonNull GlobalTextView tvOauth,
      @NonNull TextView tvOauthLogin, @NonNull GlobalTextView tvSwitch,
      @NonNull RelativeLayout userLayoutParent, @NonNull VDivider vAccountProtocolDivider,
      @NonNull View vLayoutParentDivider, @NonNull View vPassDivider) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountEmailDelete = accountEmailDelete;
    this.accountPassword = accountPassword;
    this.accountProtocol = accountProtocol;
    this.authCodeHint = authCodeHint;
    this.btEye = btEye;
    this.btNext = btNext;
    this.btOauth = btOauth;
    this.emailType = emailType;
    this.eyeButton = eyeButton;
    this.flLoginTipParent = flLoginTipParent;
    this.logoDiv = logoDiv;
    this.logoLayoutTopDiv = logoLayoutTopDiv;
    this.logoMail = logoMail;
    this.rootContainer = rootContainer;
    this.myScrollView = myScrollView;
    this.rlAccountProtocol = rlAccountProtocol;
    this.rlLoginBtnLayout = rlLoginBtnLayout;
    this.rlLoginNormal = rlLoginNormal;
    this.rlLoginQq = rlLoginQq;
    this.rlLogo = rlLogo;
    this.rlPass = rlPass;
    this.tvLoginHelp = tvLoginHelp;
    this.tvManualSetup = tvManualSetup;
    this.tvOauth = tvOauth;
    this.tvOauthLogin = tvOauthLogin;
    this.tvSwitch = tvSwitch;
    this.userLayoutParent = userLayoutParent;
    this.vAccountProtocolDivider = vAccountProtocolDivider;
    this.vLayoutParentDivider = vLayoutParentDivider;
    this.vPassDivider = vPassDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSetupBasicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-based layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSetupBasicActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.account_setup_basic_activity, parent, false);
    // If attachToParent is true but parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSetupBasicActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the id that failed, and
    // the code after this block turns it into the error message.
    missingId: {
      id = R.id.account_email;
      // findChildViewById is generic, so the declared type drives an unchecked cast; a view of
      // another type at this id throws ClassCastException here instead of taking the missing-view
      // path.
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

      id = R.id.account_protocol;
      ProtocolNiceSpinner accountProtocol = ViewBindings.findChildViewById(rootView, id);
      if (accountProtocol == null) {
        break missingId;
      }

      id = R.id.auth_code_hint;
      TextView authCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (authCodeHint == null) {
        break missingId;
      }

      // Declared as LinearLayout, so the view at bt_eye must be a LinearLayout or subclass for
      // this assignment to succeed.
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

      id = R.id.bt_oauth;
      VButton btOauth = ViewBindings.findChildViewById(rootView, id);
      if (btOauth == null) {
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
      FrameLayout flLoginTipParent = ViewBindings.findChildViewById(rootView, id);
      if (flLoginTipParent == null) {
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

      // The cast sits between lookups: with every earlier id present and a root that is not a
      // LinearLayout, bind throws ClassCastException here, even if later ids such as myScrollView
      // are also missing.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // From here on, lookups continue in the same order as the fields; the first missing one, not
      // any later one, is reported.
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

      id = R.id.rl_login_btn_layout;
      RelativeLayout rlLoginBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginBtnLayout == null) {
        break missingId;
      }

      id = R.id.rl_login_normal;
      RelativeLayout rlLoginNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginNormal == null) {
        break missingId;
      }

      id = R.id.rl_login_qq;
      RelativeLayout rlLoginQq = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginQq == null) {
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

      id = R.id.tv_login_help;
      TextView tvLoginHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHelp == null) {
        break missingId;
      }

      id = R.id.tv_manual_setup;
      GlobalTextView tvManualSetup = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSetup == null) {
        break missingId;
      }

      id = R.id.tv_oauth;
      GlobalTextView tvOauth = ViewBindings.findChildViewById(rootView, id);
      if (tvOauth == null) {
        break missingId;
      }

      id = R.id.tv_oauth_login;
      TextView tvOauthLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOauthLogin == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      GlobalTextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.user_layout_parent;
      RelativeLayout userLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutParent == null) {
        break missingId;
      }

      // Must be a VDivider, not just any View, unlike the two divider fields that follow.
      id = R.id.v_account_protocol_divider;
      VDivider vAccountProtocolDivider = ViewBindings.findChildViewById(rootView, id);
      if (vAccountProtocolDivider == null) {
        break missingId;
      }

      id = R.id.v_layout_parent_divider;
      View vLayoutParentDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLayoutParentDivider == null) {
        break missingId;
      }

      id = R.id.v_pass_divider;
      View vPassDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPassDivider == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view; rootView is passed twice, once as the root
      // and once as rootContainer.
      return new AccountSetupBasicActivityBinding((LinearLayout) rootView, accountEmail,
          accountEmailDelete, accountPassword, accountProtocol, authCodeHint, btEye, btNext,
          btOauth, emailType, eyeButton, flLoginTipParent, logoDiv, logoLayoutTopDiv, logoMail,
          rootContainer, myScrollView, rlAccountProtocol, rlLoginBtnLayout, rlLoginNormal,
          rlLoginQq, rlLogo, rlPass, tvLoginHelp, tvManualSetup, tvOauth, tvOauthLogin, tvSwitch,
          userLayoutParent, vAccountProtocolDivider, vLayoutParentDivider, vPassDivider);
    }
    // Example: with every view up to btNext present but bt_oauth absent, id still holds
    // R.id.bt_oauth, and the message ends with that id's full resource name, in
    // package:id/bt_oauth form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
