/*
 * Binds an AccountSetupBasic screen to its inflated layout and sends clicks on five views to the
 * activity's handler methods. The constructor fills the activity's view fields with required
 * lookups. It also gives each clickable view a debounced listener and keeps that view in a private
 * field. unbind reverses this: it nulls the activity's fields, then detaches each stored listener.
 * Build the binding only after the layout is inflated, and unbind it only once.
 */
package com.vivo.email.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.AnimButton;
import com.vivo.email.widget.spinner.NiceSpinner;

public class AccountSetupBasic_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null here means the binding has already been
     * released.
     */
    private AccountSetupBasic target;
    /**
     * These clickable views are kept only so unbind can detach their listeners. The eye button has
     * no field on the activity, so this binding holds the only reference to it.
     */
    private View viewNext;
    private View viewQQOAuth;
    private View viewEye;
    private View viewSwitch;
    private View viewOAuth;

    /**
     * Each lookup throws if the id is not in source or the view is not of the requested class, and
     * the quoted description names the field or method in the error. A layout missing any of these
     * ids therefore fails at bind time rather than at first use.
     */
    public AccountSetupBasic_ViewBinding(final AccountSetupBasic target, View source) {
        this.target = target;
        target.mEmailView = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mEmailView'", EmailAccountAutoCompleteTextView.class);
        target.mAccountDeleteBtn = Utils.findRequiredViewAsType(source, R.id.account_email_delete, "field 'mAccountDeleteBtn'", ImageButton.class);
        target.mLogoMail = Utils.findRequiredViewAsType(source, R.id.logo_mail, "field 'mLogoMail'", ImageView.class);
        target.mPasswordLayerParent = Utils.findRequiredViewAsType(source, R.id.rl_pass, "field 'mPasswordLayerParent'", RelativeLayout.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.account_password, "field 'mPasswordView'", EditText.class);
        target.mAccountProtocolParent = Utils.findRequiredViewAsType(source, R.id.rl_account_protocol, "field 'mAccountProtocolParent'", RelativeLayout.class);
        target.mProtocolSpinner = Utils.findRequiredViewAsType(source, R.id.account_protocol, "field 'mProtocolSpinner'", NiceSpinner.class);
        target.rlLoginNormalView = Utils.findRequiredViewAsType(source, R.id.rl_login_normal, "field 'rlLoginNormalView'", RelativeLayout.class);
        // Fetched untyped first, so the same View can be cast into the field and also receive the
        // click listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext_normal' and method 'onNext'");
        target.btNext_normal = Utils.castView(view, R.id.bt_next, "field 'btNext_normal'", AnimButton.class);
        this.viewNext = view;
        // After delivering a click, the debounced listener ignores further clicks, on this or any
        // other debounced view, until a runnable it posts to the main thread re-enables it. A fast
        // double tap therefore reaches onNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_oauth, "field 'tvOAuth' and method 'onOAuth'");
        target.tvOAuth = Utils.castView(view2, R.id.tv_oauth, "field 'tvOAuth'", GlobalTextView.class);
        this.viewOAuth = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOAuth(v);
            }
        });
        target.mToManualSetupTv = Utils.findRequiredViewAsType(source, R.id.tv_manual_setup, "field 'mToManualSetupTv'", GlobalTextView.class);
        target.rlLoginQQView = Utils.findRequiredViewAsType(source, R.id.rl_login_qq, "field 'rlLoginQQView'", RelativeLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.bt_oauth, "field 'btOauth_qq' and method 'onQQOAuth'");
        target.btOauth_qq = Utils.castView(view3, R.id.bt_oauth, "field 'btOauth_qq'", AnimButton.class);
        this.viewQQOAuth = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQQOAuth(v);
            }
        });
        target.tv_hint_qq = Utils.findRequiredViewAsType(source, R.id.auth_code_hint, "field 'tv_hint_qq'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.tv_switch, "field 'tv_login' and method 'onSwitchToLogin'");
        target.tv_login = Utils.castView(view4, R.id.tv_switch, "field 'tv_login'", GlobalTextView.class);
        this.viewSwitch = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchToLogin(v);
            }
        });
        target.mLogoLayerParent = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'mLogoLayerParent'", RelativeLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.myContent, "field 'root'", ViewGroup.class);
        // These three divider views are bound as plain View, so no class check is applied to them.
        target.mPassDivider = Utils.findRequiredView(source, R.id.v_pass_divider, "field 'mPassDivider'");
        target.mLayoutParentDivider = Utils.findRequiredView(source, R.id.v_layout_parent_divider, "field 'mLayoutParentDivider'");
        target.mAccountProtocolDivider = Utils.findRequiredView(source, R.id.v_account_protocol_divider, "field 'mAccountProtocolDivider'");
        target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
        // The description mentions only the method, because this view is bound solely for its
        // click handler.
        View view5 = Utils.findRequiredView(source, R.id.bt_eye, "method 'onDoEye'");
        this.viewEye = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoEye(v);
            }
        });
    }

    /**
     * target is cleared first, so a second call finds null and throws instead of touching views
     * that were already released.
     */
    @Override
    public void unbind() {
        AccountSetupBasic target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEmailView = null;
        target.mAccountDeleteBtn = null;
        target.mLogoMail = null;
        target.mPasswordLayerParent = null;
        target.mPasswordView = null;
        target.mAccountProtocolParent = null;
        target.mProtocolSpinner = null;
        target.rlLoginNormalView = null;
        target.btNext_normal = null;
        target.tvOAuth = null;
        target.mToManualSetupTv = null;
        target.rlLoginQQView = null;
        target.btOauth_qq = null;
        target.tv_hint_qq = null;
        target.tv_login = null;
        target.mLogoLayerParent = null;
        target.root = null;
        target.mPassDivider = null;
        target.mLayoutParentDivider = null;
        target.mAccountProtocolDivider = null;
        target.myScrollView = null;
        // Removing each listener drops the anonymous listener's reference to the activity;
        // otherwise the view would keep the activity reachable for as long as the view itself
        // lives.
        this.viewNext.setOnClickListener(null);
        this.viewNext = null;
        this.viewOAuth.setOnClickListener(null);
        this.viewOAuth = null;
        this.viewQQOAuth.setOnClickListener(null);
        this.viewQQOAuth = null;
        this.viewSwitch.setOnClickListener(null);
        this.viewSwitch = null;
        this.viewEye.setOnClickListener(null);
        this.viewEye = null;
    }
}
