/*
 * MVP contract whose nested WebLoginView lists what the presenter may ask of the web login screen:
 * load pages or raw HTML, set zoom and content width, keep a numeric status, run scripts and open
 * the main screen.
 */
package com.vivo.email.ui.login.assist.email163;

import android.webkit.ValueCallback;

import com.vivo.email.mvpbase.IMvpView;

public interface WebLogContract extends IMvpView {

    interface WebLoginView extends IMvpView {

        void loadUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

        void loadUrl(String url);

        void setZoom(int zoom);

        void setCurrentStatus(int status);

        int getCurrentStatus();

        void evaluateJavascript(String url, ValueCallback<String> callback);

        void ScrollSecondAuthToCenter();

        void startMainActivity();

        void setContentWidth(int width);
    }
}
