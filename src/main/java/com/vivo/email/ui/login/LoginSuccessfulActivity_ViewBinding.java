/*
 * Binds a LoginSuccessfulActivity to its inflated layout. Six required views go into the
 * activity's fields, and three of them (the sender-name row, the frequency row and the
 * go-to-mailbox button) also get debounced click listeners that call the matching activity
 * handler. Each clickable view is kept in a private field so unbind can detach its listener after
 * nulling the activity's fields.
 */
package com.vivo.email.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.widget.AnimButton;

public class LoginSuccessfulActivity_ViewBinding implements Unbinder {
    private LoginSuccessfulActivity target;
    /**
     * Held only so unbind can remove the click listeners; like target, these become null once
     * unbind has run.
     */
    private View viewFrequencyLayout;
    private View viewSenderNameLayout;
    private View viewGotoMailBox;

    public LoginSuccessfulActivity_ViewBinding(final LoginSuccessfulActivity target, View source) {
        this.target = target;
        target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.activity_login_successful_account_tv, "field 'mAccountTv'", TextView.class);
        // Looked up untyped and then cast into the field, so the same instance receives the
        // listener and is also stored in viewSenderNameLayout.
        View view = Utils.findRequiredView(source, R.id.activity_loginsuccessful_senderName_layout, "field 'mSenderNameLayout' and method 'onSenderNameLayoutClick'");
        target.mSenderNameLayout = Utils.castView(view, R.id.activity_loginsuccessful_senderName_layout, "field 'mSenderNameLayout'", RelativeLayout.class);
        this.viewSenderNameLayout = view;
        // After one click is delivered, further debounced clicks are ignored until a runnable
        // posted to the main thread re-enables them. A double tap therefore reaches
        // onSenderNameLayoutClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSenderNameLayoutClick(v);
            }
        });
        target.mSenderName = Utils.findRequiredViewAsType(source, R.id.activity_loginsuccessful_senderName_tv, "field 'mSenderName'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.activity_loginsuccessful_frequency_layout, "field 'mFrequencyLayout' and method 'onFrequencyLayoutClick'");
        target.mFrequencyLayout = Utils.castView(view2, R.id.activity_loginsuccessful_frequency_layout, "field 'mFrequencyLayout'", RelativeLayout.class);
        this.viewFrequencyLayout = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFrequencyLayoutClick(v);
            }
        });
        target.mFrequency = Utils.findRequiredViewAsType(source, R.id.activity_loginsuccessful_frequency_tv, "field 'mFrequency'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.activity_loginsuccessful_goto_mailbox_btn, "field 'mGotoMailBoxBtn' and method 'onGotoMailBoxBtnClick'");
        target.mGotoMailBoxBtn = Utils.castView(view3, R.id.activity_loginsuccessful_goto_mailbox_btn, "field 'mGotoMailBoxBtn'", AnimButton.class);
        this.viewGotoMailBox = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGotoMailBoxBtnClick(v);
            }
        });
    }

    /**
     * A second call throws because target is nulled on the first. After the fields are cleared,
     * each listener is removed, so the views stop referencing the activity through the anonymous
     * classes.
     */
    @Override
    public void unbind() {
        LoginSuccessfulActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAccountTv = null;
        target.mSenderNameLayout = null;
        target.mSenderName = null;
        target.mFrequencyLayout = null;
        target.mFrequency = null;
        target.mGotoMailBoxBtn = null;
        this.viewSenderNameLayout.setOnClickListener(null);
        this.viewSenderNameLayout = null;
        this.viewFrequencyLayout.setOnClickListener(null);
        this.viewFrequencyLayout = null;
        this.viewGotoMailBox.setOnClickListener(null);
        this.viewGotoMailBox = null;
    }
}
