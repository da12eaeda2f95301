/*
 * Binds a ManualSetupActivity to its inflated layout by storing 23 required views into the
 * activity's fields, without attaching any click handlers. Most are edit fields grouped under the
 * in, out and eas prefixes, each group with a security-type text view. The rest are three text
 * views, a tab indicator, two plain views, a toggle and a scroll view. Construction throws on the
 * first missing id or wrong class, and unbind nulls each field it set.
 */
package com.vivo.email.ui.login;

import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.view.TabIndicator;

public class ManualSetupActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means this binding has already been
     * released.
     */
    private ManualSetupActivity target;

    /**
     * Lookups run in statement order, so a layout lacking several ids reports only the first one
     * reached. A view that is present but of an unexpected class also fails here rather than at
     * first use.
     */
    public ManualSetupActivity_ViewBinding(ManualSetupActivity target, View source) {
        this.target = target;
        // These three are requested as TextView, so the layout may use TextView or any subclass of
        // it for these ids.
        target.mBtn_pop3 = Utils.findRequiredViewAsType(source, R.id.btn_pop3, "field 'mBtn_pop3'", TextView.class);
        target.mBtn_imap = Utils.findRequiredViewAsType(source, R.id.btn_imap, "field 'mBtn_imap'", TextView.class);
        target.mBtn_eas = Utils.findRequiredViewAsType(source, R.id.btn_eas, "field 'mBtn_eas'", TextView.class);
        target.mTabindicator = Utils.findRequiredViewAsType(source, R.id.tabindcator, "field 'mTabindicator'", TabIndicator.class);
        // These two are bound as plain View, so any view class with these ids is accepted.
        target.mIc_pop_imap = Utils.findRequiredView(source, R.id.ic_pop_imap, "field 'mIc_pop_imap'");
        target.mIc_eas = Utils.findRequiredView(source, R.id.ic_eas, "field 'mIc_eas'");
        target.mEt_in_server = Utils.findRequiredViewAsType(source, R.id.et_in_server, "field 'mEt_in_server'", EditText.class);
        target.mEt_in_account = Utils.findRequiredViewAsType(source, R.id.et_in_account, "field 'mEt_in_account'", EditText.class);
        target.mEt_in_pass = Utils.findRequiredViewAsType(source, R.id.et_in_pass, "field 'mEt_in_pass'", EditText.class);
        target.mEt_in_port = Utils.findRequiredViewAsType(source, R.id.et_in_port, "field 'mEt_in_port'", EditText.class);
        target.mSecurityInTv = Utils.findRequiredViewAsType(source, R.id.tv_security_in_type, "field 'mSecurityInTv'", TextView.class);
        target.mEt_out_server = Utils.findRequiredViewAsType(source, R.id.et_out_server, "field 'mEt_out_server'", EditText.class);
        target.mEt_out_account = Utils.findRequiredViewAsType(source, R.id.et_out_account, "field 'mEt_out_account'", EditText.class);
        target.mEt_out_pass = Utils.findRequiredViewAsType(source, R.id.et_out_pass, "field 'mEt_out_pass'", EditText.class);
        target.mEt_out_port = Utils.findRequiredViewAsType(source, R.id.et_out_port, "field 'mEt_out_port'", EditText.class);
        target.mSecurityOutTv = Utils.findRequiredViewAsType(source, R.id.tv_security_out_type, "field 'mSecurityOutTv'", TextView.class);
        target.mEt_eas_server = Utils.findRequiredViewAsType(source, R.id.et_eas_server, "field 'mEt_eas_server'", EditText.class);
        target.mEt_eas_account = Utils.findRequiredViewAsType(source, R.id.et_eas_account, "field 'mEt_eas_account'", EditText.class);
        target.mEt_eas_pass = Utils.findRequiredViewAsType(source, R.id.et_eas_pass, "field 'mEt_eas_pass'", EditText.class);
        target.mEt_eas_domain = Utils.findRequiredViewAsType(source, R.id.et_eas_domain, "field 'mEt_eas_domain'", EditText.class);
        target.mMb_eas_ssl = Utils.findRequiredViewAsType(source, R.id.mb_eas_ssl, "field 'mMb_eas_ssl'", BbkMoveBoolButton.class);
        target.mSecurityExTv = Utils.findRequiredViewAsType(source, R.id.tv_security_ex_type, "field 'mSecurityExTv'", TextView.class);
        target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
    }

    /**
     * No listeners were attached, so unbind only clears target and the 23 fields. target is nulled
     * first, so a repeat call throws IllegalStateException instead of clearing twice.
     */
    @Override
    public void unbind() {
        ManualSetupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtn_pop3 = null;
        target.mBtn_imap = null;
        target.mBtn_eas = null;
        target.mTabindicator = null;
        target.mIc_pop_imap = null;
        target.mIc_eas = null;
        target.mEt_in_server = null;
        target.mEt_in_account = null;
        target.mEt_in_pass = null;
        target.mEt_in_port = null;
        target.mSecurityInTv = null;
        target.mEt_out_server = null;
        target.mEt_out_account = null;
        target.mEt_out_pass = null;
        target.mEt_out_port = null;
        target.mSecurityOutTv = null;
        target.mEt_eas_server = null;
        target.mEt_eas_account = null;
        target.mEt_eas_pass = null;
        target.mEt_eas_domain = null;
        target.mMb_eas_ssl = null;
        target.mSecurityExTv = null;
        target.myScrollView = null;
    }
}
