/*
 * Stand-in for the vendor web engine's com.vivo.v5.webkit.WebView (that engine is not available here): the
 * platform WebView, which offers the same calls the app and the analytics SDK make on it.
 */
package com.vivo.v5.webkit;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
