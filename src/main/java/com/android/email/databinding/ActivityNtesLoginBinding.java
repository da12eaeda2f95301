/*
 * Binds the views of the activity_ntes_login layout to typed fields so callers can reach them
 * without repeated id lookups. A caller either calls inflate, which inflates the layout and passes
 * its root on to bind, or calls bind directly on a root it already has. bind looks up sixteen
 * required children in a fixed order and throws on the first one that is absent. The private
 * constructor then stores them and fills thirteen more fields by searching the root with
 * findViewById. Every field is final, so the binding never changes after it is built.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.vivo.email.R;

/**
 * Instances exist only through bind or inflate, because the constructor is private; hold one per
 * inflated layout and reuse it instead of searching the tree again.
 */
public final class ActivityNtesLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to RelativeLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout autoSendDialog;

  @NonNull
  public final TextView btnHasSend;

  @NonNull
  public final LinearLayout layoutAuth;

  @NonNull
  public final LinearLayout llHasSend;

  @NonNull
  public final ScrollView ntesLoginScrollview;

  @NonNull
  public final AppCompatTextView ntesLoginTips;

  @NonNull
  public final AppCompatTextView ntesTipsPleaseUsePhone;

  @NonNull
  public final AppCompatTextView ntesTipsSentSms;

  @NonNull
  public final TextView phoneTips;

  @NonNull
  public final TextView sendMessage;

  /**
   * A nested binding object rather than a view, built in bind from the child with id
   * space_bottom_menu_bar.
   */
  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final TextView textAuthPhone;

  /**
   * bind assigns the lookup result straight to this type, so if the view under tv_login_help has
   * another class the assignment throws ClassCastException.
   */
  @NonNull
  public final ClickableSpanTextView tvLoginHelp;

  @NonNull
  public final TextView tvOauthTip;

  @NonNull
  public final TextView tvSecondStepTip;

  @NonNull
  public final TextView tvSendTo;

  // The SMS-verify card of the current screen, looked up in the constructor.
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvScenario1Tips;

  @NonNull
  public final TextView tvSmsContent;

  @NonNull
  public final TextView tvSmsSendTo;

  @NonNull
  public final TextView tvScenario2Tips;

  @NonNull
  public final TextView tvScenario2Step2Tips;

  @NonNull
  public final TextView tvSendSmsTips;

  /**
   * Like every field from tvTitle down, this is not a constructor argument and not among the views
   * bind requires; the constructor fills it from rootView.
   */
  @NonNull
  public final Button btnSendSms;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutButtons;


  /**
   * Receives the root plus the sixteen children bind has already found, in the same order bind
   * looks them up; keep that order in step with bind when adding a view.
   */
  private ActivityNtesLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout autoSendDialog, @NonNull TextView btnHasSend,
      @NonNull LinearLayout layoutAuth, @NonNull LinearLayout llHasSend,
      @NonNull ScrollView ntesLoginScrollview, @NonNull AppCompatTextView ntesLoginTips,
      @NonNull AppCompatTextView ntesTipsPleaseUsePhone,
      @NonNull AppCompatTextView ntesTipsSentSms, @NonNull TextView phoneTips,
      @NonNull TextView sendMessage, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull TextView textAuthPhone, @NonNull ClickableSpanTextView tvLoginHelp,
      @NonNull TextView tvOauthTip, @NonNull TextView tvSecondStepTip,
      @NonNull TextView tvSendTo) {
    this.rootView = rootView;
    this.autoSendDialog = autoSendDialog;
    this.btnHasSend = btnHasSend;
    this.layoutAuth = layoutAuth;
    this.llHasSend = llHasSend;
    this.ntesLoginScrollview = ntesLoginScrollview;
    this.ntesLoginTips = ntesLoginTips;
    this.ntesTipsPleaseUsePhone = ntesTipsPleaseUsePhone;
    this.ntesTipsSentSms = ntesTipsSentSms;
    this.phoneTips = phoneTips;
    this.sendMessage = sendMessage;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.textAuthPhone = textAuthPhone;
    this.tvLoginHelp = tvLoginHelp;
    this.tvOauthTip = tvOauthTip;
    this.tvSecondStepTip = tvSecondStepTip;
    this.tvSendTo = tvSendTo;
    // findViewById searches rootView and everything below it and returns null when no view carries
    // the id. These thirteen lookups run after the required ones, and their results are stored as
    // returned, without the null check bind applies.
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvDescription = rootView.findViewById(R.id.tv_description);
    this.tvScenario1Tips = rootView.findViewById(R.id.tv_scenario1_tips);
    this.tvSmsContent = rootView.findViewById(R.id.tv_sms_content);
    this.tvSmsSendTo = rootView.findViewById(R.id.tv_sms_send_to);
    this.tvScenario2Tips = rootView.findViewById(R.id.tv_scenario2_tips);
    this.tvScenario2Step2Tips = rootView.findViewById(R.id.tv_scenario2_step2_tips);
    this.tvSendSmsTips = rootView.findViewById(R.id.tv_send_sms_tips);
    this.btnSendSms = rootView.findViewById(R.id.btn_send_sms);
    this.btnVerify = rootView.findViewById(R.id.btn_verify);
    this.layoutCard = rootView.findViewById(R.id.layout_card);
    this.layoutContent = rootView.findViewById(R.id.layout_content);
    this.layoutButtons = rootView.findViewById(R.id.layout_buttons);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNtesLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a parent and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNtesLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root instead of the
    // parent, which is what bind needs; the parent still supplies layout params, and attaching is
    // then done by hand. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ntes_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNtesLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every required lookup sets id before it runs and breaks out of this block when it finds
    // nothing, so only a miss reaches the code after the block, with id naming the view that
    // failed. For example, if ll_has_send is absent, the first three lookups succeed, id is set to
    // R.id.ll_has_send, the null check breaks, and the exception names that id.
    missingId: {
      id = R.id.auto_send_dialog;
      LinearLayout autoSendDialog = ViewBindings.findChildViewById(rootView, id);
      if (autoSendDialog == null) {
        break missingId;
      }

      id = R.id.btn_has_send;
      TextView btnHasSend = ViewBindings.findChildViewById(rootView, id);
      if (btnHasSend == null) {
        break missingId;
      }

      id = R.id.layout_auth;
      LinearLayout layoutAuth = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuth == null) {
        break missingId;
      }

      id = R.id.ll_has_send;
      LinearLayout llHasSend = ViewBindings.findChildViewById(rootView, id);
      if (llHasSend == null) {
        break missingId;
      }

      id = R.id.ntes_login_scrollview;
      ScrollView ntesLoginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (ntesLoginScrollview == null) {
        break missingId;
      }

      id = R.id.ntes_login_tips;
      AppCompatTextView ntesLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (ntesLoginTips == null) {
        break missingId;
      }

      id = R.id.ntes_tips_please_use_phone;
      AppCompatTextView ntesTipsPleaseUsePhone = ViewBindings.findChildViewById(rootView, id);
      if (ntesTipsPleaseUsePhone == null) {
        break missingId;
      }

      id = R.id.ntes_tips_sent_sms;
      AppCompatTextView ntesTipsSentSms = ViewBindings.findChildViewById(rootView, id);
      if (ntesTipsSentSms == null) {
        break missingId;
      }

      id = R.id.phone_tips;
      TextView phoneTips = ViewBindings.findChildViewById(rootView, id);
      if (phoneTips == null) {
        break missingId;
      }

      id = R.id.send_message;
      TextView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      // The found view is wrapped at once, before text_auth_phone is looked up; only the binding
      // is kept, not the raw View.
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.text_auth_phone;
      TextView textAuthPhone = ViewBindings.findChildViewById(rootView, id);
      if (textAuthPhone == null) {
        break missingId;
      }

      id = R.id.tv_login_help;
      ClickableSpanTextView tvLoginHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHelp == null) {
        break missingId;
      }

      id = R.id.tv_oauth_tip;
      TextView tvOauthTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOauthTip == null) {
        break missingId;
      }

      id = R.id.tv_second_step_tip;
      TextView tvSecondStepTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondStepTip == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTo == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityNtesLoginBinding((RelativeLayout) rootView, autoSendDialog, btnHasSend,
          layoutAuth, llHasSend, ntesLoginScrollview, ntesLoginTips, ntesTipsPleaseUsePhone,
          ntesTipsSentSms, phoneTips, sendMessage, binding_spaceBottomMenuBar, textAuthPhone,
          tvLoginHelp, tvOauthTip, tvSecondStepTip, tvSendTo);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable; the exception is a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
