/*
 * Looks up the single web view of SignListActivity by id and assigns it to mWebView; unbind clears
 * it and throws if called a second time.
 */
package com.vivo.email.ui.main.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class SignListActivity_ViewBinding implements Unbinder {
    private SignListActivity target;

    public SignListActivity_ViewBinding(SignListActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if source has no view with this id or if it is not a
        // WebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        SignListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}
