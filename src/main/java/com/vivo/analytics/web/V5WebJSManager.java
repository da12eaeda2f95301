/*
 * Connects the JavaScript in a vivo v5 WebView to the analytics code. setWebview turns on
 * JavaScript and registers this object under the global name reportCommand. Page scripts can then
 * run a named local command or process an event. Commands receive this object as their error
 * callback, so a failure can call a page function by name. setWebview must come before any script
 * call, because both bridge methods read the stored WebView's context.
 */
package com.vivo.analytics.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogConfig;
import com.vivo.analytics.util.LogUtil;
import com.vivo.v5.webkit.WebView;

@NoPorGuard
public class V5WebJSManager implements BaseReportCommand.OnCommandExcuteCallback, JSInterface {

    private static final String TAG = "V5WebJSManager";
    private WebView mWebview;

    private static final String COMMAND = "reportCommand";

    public void setWebview(WebView webview) {
        this.mWebview = webview;
        if (this.mWebview != null) {
            this.mWebview.getSettings().setJavaScriptEnabled(true);
            this.mWebview.addJavascriptInterface(this, COMMAND);
        }
    }

    public void remove(WebView webview) {
        if (webview != null) {
            // Works on the view it is given and leaves mWebview set. Exceptions from removal are
            // logged, not thrown.
            try {
                webview.removeJavascriptInterface(COMMAND);
            } catch (Exception e) {
                LogUtil.e(TAG, "remove()", e);
            }
        }
    }

    @Override
    @JavascriptInterface
    public void invokeLocal(String functionName, String jsonParamter) {
        LogUtil.i(TAG, "invokeLocal() enter,---funName: " + functionName);
        // A new invoker is made for every call. mWebview must already be set, or this line fails.
        new WebCommandInvoker().invoke(mWebview.getContext(), functionName, jsonParamter, this);
    }

    @Override
    @JavascriptInterface
    public String processEvent(String eventName, int isActiveReport, boolean canImmediateNotify, boolean inworker, String eventData) {
        // The processor's string result is handed straight back to the calling script.
        return WebEventProcessor.processEvent(mWebview.getContext(), eventName, isActiveReport, canImmediateNotify, inworker, eventData);
    }

    @Override
    public void catchErrorByLocal() {
        LogUtil.d(TAG, "catchErrorByLocal()");
        if (LogConfig.enableLog) {
        }
    }

    @Override
    public void catchErrorByWeb(String functionName) {
        LogUtil.d(TAG, "catchErrorByWeb");
        // Calls the named page function with no arguments, so "onFail" becomes
        // javascript:onFail(). An empty name or a missing WebView does nothing.
        if (!TextUtils.isEmpty(functionName) && mWebview != null) {
            mWebview.loadUrl("javascript:" + functionName + "()");
        }
    }

    @Override
    public void showWebErrorMsg(String msg) {
        LogUtil.d(TAG, "showWebErrorMsg");
        if (LogConfig.enableLog) {
        }
    }

}
