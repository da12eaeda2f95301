/*
 * Gives page script one method, showEmailFAQ, which forwards the call to the owner's showFaq
 * callback.
 */
package com.vivo.email.ui.main.home;

import android.webkit.JavascriptInterface;

public class LoginHelpInterface {
    private final Callback callback;
    public interface Callback{
        void showFaq();
    }

    public LoginHelpInterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void showEmailFAQ() {
        callback.showFaq();
    }
}
