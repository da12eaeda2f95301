package com.vivo.ic.webview;

/** What a page's JavaScript bridge is attached to: CommonWebView is one. */
public interface IBridge {
    void addJavascriptInterface(Object object, String name);
}
