/*
 * Binds a GmailLoginActivity to its inflated layout by looking up five required views, including
 * the login web view, and storing them in the activity's fields. The constructor throws if any id
 * is missing or a view has the wrong class, so it must run after the layout is set.
 */
package com.vivo.email.ui.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.ProgressImageView;

public class GmailLoginActivity_ViewBinding implements Unbinder {
    private GmailLoginActivity target;

    public GmailLoginActivity_ViewBinding(GmailLoginActivity target, View source) {
        this.target = target;
        target.mWv = Utils.findRequiredViewAsType(source, R.id.wbLogin, "field 'mWv'", WebView.class);
        target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
        target.mtv_errorTitle = Utils.findRequiredViewAsType(source, R.id.tv_errorTitle, "field 'mtv_errorTitle'", TextView.class);
        target.load_progress = Utils.findRequiredViewAsType(source, R.id.load_progress, "field 'load_progress'", ProgressImageView.class);
        target.gmailBootLayout = Utils.findRequiredViewAsType(source, R.id.gmail_boot_layout, "field 'gmailBootLayout'", LinearLayout.class);
    }

    /**
     * Releases the activity's view references. target is cleared first, so a second call throws
     * rather than repeating the work.
     */
    @Override
    public void unbind() {
        GmailLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mWv = null;
        target.rl_error = null;
        target.mtv_errorTitle = null;
        target.load_progress = null;
        target.gmailBootLayout = null;
    }
}
