/*
 * Exposes app code to a WebView page's script and holds no state of its own: every method returns
 * the Callback's result unchanged, so all behaviour and data live in whatever Callback the screen
 * passes in.
 */
package com.vivo.email.activity

import android.webkit.JavascriptInterface

/**
 * The "VEmail" object the QQ login page's injected script talks to. Each call is handed to the
 * callback; calls arrive on the WebView's JavaScript thread, not the main thread.
 */
class QQAuthCodeInterface(private val callback: Callback) {

    /**
     * Implementations run on the JavaScript thread, so any view work in them has to be posted to
     * the main thread.
     */
    interface Callback {
        fun getUserInputEmailAddress(): String
        fun updateUserInputAddress(userInputAddress: String)
        fun saveParsedAuthCode(authCode: String)
        fun smsMessageGetSuccess(content: String?, phone: String?)
        fun qqSMSDefaultConfig()
        fun hideOrShowQuickSmsVerifyBtn(show: Boolean)
        fun jsLog(log: String?)
        fun saveCheckAuthCodeDialogLoadedTimerId(timerId: Int)
        fun saveCheckRedirectToSettingsTimerId(timerId: Int)
    }

    /**
     * Only methods with this annotation can be called by the page's script; a method without it is
     * hidden from the page.
     */
    @JavascriptInterface
    fun getUserInputEmailAddress(): String = callback.getUserInputEmailAddress()

    @JavascriptInterface
    fun updateUserInputAddress(userInputAddress: String) = callback.updateUserInputAddress(userInputAddress)

    @JavascriptInterface
    fun saveParsedAuthCode(authCode: String) = callback.saveParsedAuthCode(authCode)

    /**
     * content and phone are nullable because the script may pass null or undefined for either.
     */
    @JavascriptInterface
    fun smsMessageGetSuccess(content: String?, phone: String?) = callback.smsMessageGetSuccess(content, phone)

    @JavascriptInterface
    fun qqSMSDefaultConfig() = callback.qqSMSDefaultConfig()

    @JavascriptInterface
    fun hideOrShowQuickSmsVerifyBtn(show: Boolean) = callback.hideOrShowQuickSmsVerifyBtn(show)

    @JavascriptInterface
    fun jsLog(log: String?) = callback.jsLog(log)

    @JavascriptInterface
    fun saveCheckAuthCodeDialogLoadedTimerId(timerId: Int) = callback.saveCheckAuthCodeDialogLoadedTimerId(timerId)

    @JavascriptInterface
    fun saveCheckRedirectToSettingsTimerId(timerId: Int) = callback.saveCheckRedirectToSettingsTimerId(timerId)
}
