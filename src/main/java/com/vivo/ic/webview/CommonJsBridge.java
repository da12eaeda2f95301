package com.vivo.ic.webview;

import android.webkit.JavascriptInterface;

/**
 * The calls a page makes into the app through the bridge, each with its JSON arguments and the command name. The
 * base does nothing; a host overrides the ones its pages use.
 */
public class CommonJsBridge {
    @JavascriptInterface
    public void webViewFull(String json, String cmd) {
    }

    @JavascriptInterface
    public void login(String json, String cmd) {
    }

    @JavascriptInterface
    public void share(String json, String cmd) {
    }

    @JavascriptInterface
    public void exit(String json, String cmd) {
    }
}
