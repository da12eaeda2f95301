/*
 * Binds SignActivity's web view, account list and two labels from the layout, and forwards
 * debounced clicks on the info row to onProfile along with the clicked view. unbind, allowed once,
 * clears those four fields and detaches the listener.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    /**
     * The info row only carries the onProfile listener and has no activity field, so this
     * reference exists for unbind to remove it.
     */
    private View rlInfoView;

    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        View view;
        target.mWvSign = Utils.findRequiredViewAsType(source, R.id.wv_sign, "field 'mWvSign'", WebView.class);
        target.lv_account = Utils.findRequiredViewAsType(source, R.id.lv_account, "field 'lv_account'", ListView.class);
        target.promptTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'promptTitleLabel'", TextView.class);
        target.accountTitleLabel = Utils.findRequiredViewAsType(source, R.id.account_label, "field 'accountTitleLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_info, "method 'onProfile'");
        rlInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike handlers that take no argument, this one receives the clicked view.
                target.onProfile(v);
            }
        });

    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWvSign = null;
        target.lv_account = null;
        target.promptTitleLabel = null;
        target.accountTitleLabel = null;

        // Removing the listener matters because it captures target and would otherwise keep the
        // activity reachable from the row.
        rlInfoView.setOnClickListener(null);
        rlInfoView = null;
    }
}
