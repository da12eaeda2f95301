package com.vivo.ic.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

/** The library's chrome client; fullScreen switches an activity's window in or out of full screen. */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }

    public static void fullScreen(Activity activity, boolean full, View customView) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
