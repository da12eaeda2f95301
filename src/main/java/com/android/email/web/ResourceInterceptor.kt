/*
 * Contract for WebView request handlers: shouldIntercept filters requests, and interceptRequest
 * builds the response or returns null.
 */
package com.android.email.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

abstract class ResourceInterceptor {
    abstract fun shouldIntercept(request: WebResourceRequest): Boolean
    abstract fun interceptRequest(request: WebResourceRequest): WebResourceResponse?
}
