package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The library's WebView: common settings, cookies, and it is the bridge its page's JavaScript talks to. */
public class CommonWebView extends WebView implements IBridge {
    public CommonWebView(Context context) {
        super(context);
    }

    /** JavaScript and DOM storage on; a non-null user agent suffix is appended to the default one. */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings(String userAgentSuffix) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (userAgentSuffix != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgentSuffix);
        }
    }

    public void enableCookie(boolean enable) {
        CookieManager.getInstance().setAcceptCookie(enable);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enable);
    }

    public void smoothscrollToTop() {
        scrollTo(getScrollX(), 0);
    }

    /** A page's file chooser would answer here; this web view starts none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
