/*
 * Finds AccountServerActivity's server-settings views in the inflated layout, assigns them to the
 * activity's fields, and clears those fields on unbind. No listeners are registered here, so
 * unbind only has to drop references. Each lookup is required: a missing id or a view of another
 * class throws at construction, and the message carries the quoted field name.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;

public class AccountServerActivity_ViewBinding implements Unbinder {
  private AccountServerActivity target;

  /**
   * Lookups run in order, and the first failure aborts binding. The fields assigned before that
   * failure stay set on the activity.
   */
  public AccountServerActivity_ViewBinding(AccountServerActivity target, View source) {
    this.target = target;

    // These two are bound as plain View with no cast, so they accept any view class.
    target.mIc_pop_imap = Utils.findRequiredView(source, R.id.ic_pop_imap, "field 'mIc_pop_imap'");
    target.mIc_eas = Utils.findRequiredView(source, R.id.ic_eas, "field 'mIc_eas'");
    // The et_in_* group holds four EditText fields (server, account, pass, port), followed by its
    // security-type TextView.
    target.mEt_in_server = Utils.findRequiredViewAsType(source, R.id.et_in_server, "field 'mEt_in_server'", EditText.class);
    target.mEt_in_account = Utils.findRequiredViewAsType(source, R.id.et_in_account, "field 'mEt_in_account'", EditText.class);
    target.mEt_in_pass = Utils.findRequiredViewAsType(source, R.id.et_in_pass, "field 'mEt_in_pass'", EditText.class);
    target.mEt_in_port = Utils.findRequiredViewAsType(source, R.id.et_in_port, "field 'mEt_in_port'", EditText.class);
    target.mSecurityInTv = Utils.findRequiredViewAsType(source, R.id.tv_security_in_type, "field 'mSecurityInTv'", TextView.class);
    // The et_out_* group has the same shape as the et_in_* group, with its own security-type
    // TextView.
    target.mEt_out_server = Utils.findRequiredViewAsType(source, R.id.et_out_server, "field 'mEt_out_server'", EditText.class);
    target.mEt_out_account = Utils.findRequiredViewAsType(source, R.id.et_out_account, "field 'mEt_out_account'", EditText.class);
    target.mEt_out_pass = Utils.findRequiredViewAsType(source, R.id.et_out_pass, "field 'mEt_out_pass'", EditText.class);
    target.mEt_out_port = Utils.findRequiredViewAsType(source, R.id.et_out_port, "field 'mEt_out_port'", EditText.class);
    target.mSecurityOutTv = Utils.findRequiredViewAsType(source, R.id.tv_security_out_type, "field 'mSecurityOutTv'", TextView.class);
    // The EAS group has a domain field and a BbkMoveBoolButton where the other groups have a port
    // field.
    target.mEt_eas_server = Utils.findRequiredViewAsType(source, R.id.et_eas_server, "field 'mEt_eas_server'", EditText.class);
    target.mEt_eas_account = Utils.findRequiredViewAsType(source, R.id.et_eas_account, "field 'mEt_eas_account'", EditText.class);
    target.mEt_eas_pass = Utils.findRequiredViewAsType(source, R.id.et_eas_pass, "field 'mEt_eas_pass'", EditText.class);
    target.mEt_eas_domain = Utils.findRequiredViewAsType(source, R.id.et_eas_domain, "field 'mEt_eas_domain'", EditText.class);
    target.mMb_eas_ssl = Utils.findRequiredViewAsType(source, R.id.mb_eas_ssl, "field 'mMb_eas_ssl'", BbkMoveBoolButton.class);
    target.mSecurityExTv = Utils.findRequiredViewAsType(source, R.id.tv_security_ex_type, "field 'mSecurityExTv'", TextView.class);
    // One subtitle TextView for each of the three groups.
    target.manualTitleLabel = Utils.findRequiredViewAsType(source, R.id.manual_tv_subtitle, "field 'manualTitleLabel'", TextView.class);
    target.serverTitleLabel = Utils.findRequiredViewAsType(source, R.id.server_out_manual_tv_subtitle, "field 'serverTitleLabel'", TextView.class);
    target.easTitleLabel = Utils.findRequiredViewAsType(source, R.id.manual_eas_tv_subtitle, "field 'easTitleLabel'", TextView.class);
    // The cast to MyScrollView fails at bind time if the layout uses another scroll class for this
    // id.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {

    AccountServerActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.manualTitleLabel = null;
    target.serverTitleLabel = null;
    target.easTitleLabel = null;
    target.myScrollView = null;

  }
}
