package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * The library's web view client. On creation it attaches the host's bridge (buildJsInterface) to the page under the
 * name "vivoWebJs"; the getters tell the page who is signed in, and the base answers as nobody.
 */
public class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
        if (bridge != null) {
            bridge.addJavascriptInterface(buildJsInterface(), "vivoWebJs");
        }
    }

    protected CommonJsBridge buildJsInterface() {
        return new CommonJsBridge();
    }

    /** When enabled, the page text follows the font scale given, capped at maxScale. */
    public void setFontMultiple(boolean enabled, float fontScale, float maxScale) {
        if (enabled && mWebView != null) {
            mWebView.getSettings().setTextZoom(Math.round(100 * Math.min(fontScale, maxScale)));
        }
    }

    public String getValueForCookies(HashMap<String, String> hashMap) { return null; }
    public boolean isLogin() { return false; }
    public String getUfsid() { return null; }
    public String getUserName() { return null; }
    public String getToken() { return null; }
    public String getImei() { return null; }
    public String getOpenId() { return null; }
    public String getOaid() { return null; }
    public String getAaid() { return null; }
    public String getVaid() { return null; }
    public String getElapsedtime() { return null; }
}
