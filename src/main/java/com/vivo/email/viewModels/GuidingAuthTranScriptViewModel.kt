/*
 * Bridges a guided authorization page shown in a WebView to the app: the page's script calls the
 * JavascriptInterface methods, and most of them post their work to MainDispatcher before touching
 * views or posting EventBus events. Prompt and button types share one Int space, where the high
 * bit set by withActionFlag selects button text in getText. emailName must be set before prompt
 * changes or a successful auth code are reported, because both read its domain or address. The
 * nested event classes compare by value, so subscribers receive plain data rather than this
 * object.
 */
package com.vivo.email.viewModels

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.Keep
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.lang.EmailName
import com.vivo.email.lang.StringEx
import com.vivo.email.utils.SIMTelephonyUtil
import com.vivo.library.coroutinex.jvm.MainDispatcher
import com.vivo.library.eventbus.EventBus

/**
 * Holds the WebView and prompt TextView it drives; the page's script reaches this object through
 * the JavascriptInterface methods below.
 */
@Keep
class GuidingAuthTranScriptViewModel(var webView: WebView, var promptView: TextView) {
    companion object {
        private const val LOG_TAG = "GuidingAuthCodeScript"

        /**
         * Int.MIN_VALUE has only the sign bit set, so OR-ing it onto a small type number keeps the
         * number in the low bits.
         */
        private const val FLAG_ACTION_BUTTON = Int.MIN_VALUE    // the high bit marks button text types
        /**
         * Example: withActionFlag(2) gives the same value as TYPE_BTN_OPEN_IMAP, which is how
         * parsed btn_prompt numbers become button types.
         */
        fun withActionFlag(value: Int) = value or FLAG_ACTION_BUTTON

        const val TYPE_LOADING = 0
        const val TYPE_LOGIN = 1
        const val TYPE_CREATE_CODE = 2
        const val TYPE_OPEN_IMAP = 3
        const val TYPE_SEND_MESSAGE = 4
        const val TYPE_RESET_CREATE_CODE = 5
        const val TYPE_DO_IN_WAB = 6
        const val TYPE_OPEN_CODE = 7
        const val TYPE_LOGIN_INDEPENDENT = 8
        const val TYPE_SET_CODE = 9

        // Button Text Type
        const val TYPE_BTN_CREATE_CODE = FLAG_ACTION_BUTTON or 1
        const val TYPE_BTN_OPEN_IMAP = FLAG_ACTION_BUTTON or 2
        const val TYPE_BTN_SEND_MESSAGE = FLAG_ACTION_BUTTON or 3
        const val TYPE_BTN_RESET_CREATE_CODE = FLAG_ACTION_BUTTON or 4
    }

    /**
     * Uses the application context so string lookups do not depend on the WebView's own context.
     */
    private val context: Context =
        webView.context.applicationContext
    /**
     * Starts from an empty name, so requestPromptChanged returns early until a caller assigns a
     * name that has a domain.
     */
    var emailName: EmailName = StringEx.toEmailName("")
    /**
     * Written only by setNeedToJump from the page script.
     */
    private var originalUrl = ""
    private var reloadUrl = ""
    private var param = ""

    /**
     * Checks the high bit first. Example: 3 returns the open-IMAP prompt, while FLAG_ACTION_BUTTON
     * or 3 goes to getBtnText for the send-message button. Any unknown type returns an empty
     * string, and so does -1, because its high bit is set.
     */
    fun getText(@Type type: Int): String = if ((type and FLAG_ACTION_BUTTON) == FLAG_ACTION_BUTTON) {
        getBtnText(type)
    } else {
        when (type) {
            TYPE_LOADING -> context.getString(R.string.guide_prompt_loading)
            TYPE_LOGIN -> context.getString(R.string.guide_prompt_login_new)
            TYPE_CREATE_CODE -> context.getString(R.string.guide_prompt_create_code)
            TYPE_OPEN_IMAP -> context.getString(R.string.guide_prompt_open_imap)
            TYPE_SEND_MESSAGE -> context.getString(R.string.guide_prompt_send_message)
            TYPE_RESET_CREATE_CODE -> context.getString(R.string.guide_prompt_reset_create_code)
            TYPE_DO_IN_WAB -> context.getString(R.string.guide_prompt_do_in_wab)
            TYPE_OPEN_CODE -> context.getString(R.string.guide_prompt_open_code)
            TYPE_LOGIN_INDEPENDENT -> context.getString(R.string.guide_prompt_login_independent)
            TYPE_SET_CODE -> context.getString(R.string.guide_prompt_set_code)
            else -> ""
        }
    }

    /**
     * TYPE_BTN_RESET_CREATE_CODE reuses the generic next label rather than a guide-specific
     * string.
     */
    private fun getBtnText(@Type type: Int) = when(type) {
        TYPE_BTN_CREATE_CODE -> context.getString(R.string.guide_bt_create_code)
        TYPE_BTN_OPEN_IMAP -> context.getString(R.string.guide_bt_open_imap)
        TYPE_BTN_SEND_MESSAGE -> context.getString(R.string.guide_bt_send_message)
        TYPE_BTN_RESET_CREATE_CODE -> context.getString(R.string.next)
        else -> ""
    }

    /**
     * Source-only constraint, so these values are checked by lint and not at runtime.
     */
    @IntDef(
        TYPE_LOADING,
        TYPE_LOGIN,
        TYPE_CREATE_CODE,
        TYPE_OPEN_IMAP,
        TYPE_SEND_MESSAGE,
        TYPE_RESET_CREATE_CODE,
        TYPE_DO_IN_WAB,
        TYPE_BTN_CREATE_CODE,
        TYPE_BTN_OPEN_IMAP,
        TYPE_BTN_SEND_MESSAGE,
        TYPE_BTN_RESET_CREATE_CODE,
        TYPE_OPEN_CODE,
        TYPE_LOGIN_INDEPENDENT,
        TYPE_SET_CODE
    )
    @Retention(AnnotationRetention.SOURCE)
    private annotation class Type


    /**
     * Sends a LocaleRequest keyed by the mail domain only for the send-message, do-in-web,
     * create-code and reset-create-code types; any other type does nothing.
     */
    private fun requestPromptChanged(@Type type: Int) {
        val domain = emailName.domain
        if (TextUtils.isEmpty(domain)) {
            return
        }
        when (type) {
            TYPE_SEND_MESSAGE, TYPE_DO_IN_WAB -> {
                LocaleRequest.obtainInstance(context).t019_004_02_018(domain)
            }
            TYPE_CREATE_CODE, TYPE_RESET_CREATE_CODE -> {
                LocaleRequest.obtainInstance(context).t018_001_02_018(domain)
            }
        }
    }

    @JavascriptInterface
    fun changePrompt(@Type type: Int) {
        // JavascriptInterface calls arrive off the main thread, so view changes are posted to
        // MainDispatcher.
        MainDispatcher.post {
            promptView.visibility = View.VISIBLE
            requestPromptChanged(type)
        }
    }

    @JavascriptInterface
    fun changeBtnAndTv(@Type tvType: Int, @Type btnType: Int) {
        MainDispatcher.post {
            // Only the create-code button resets the scale that scaleWebView may have changed;
            // tvType is still passed on to requestPromptChanged.
            if (btnType == TYPE_BTN_CREATE_CODE) {
                webView.scaleX = (1F)
                webView.scaleY = (1F)
            }
            requestPromptChanged(tvType)
        }
    }

    @JavascriptInterface
    fun scaleWebView(scale: Float) {
        MainDispatcher.post {
            webView.scaleX = (scale)
            webView.scaleY = (scale)
            EmailLog.e(LOG_TAG, "scaleWebView($scale)")
        }
    }

    @JavascriptInterface
    fun reloadWebView(url: String?) {
        MainDispatcher.post {
            // Reads the current URL on the main thread, since WebView state is read inside the
            // posted block.
            val realUrl = webView.url

            if (url != null &&
                (realUrl == null || !realUrl.contains(url))) {
                webView.loadUrl(url)
            }
        }
        // Runs right away on the caller's thread, so the log appears before the posted load.
        EmailLog.e(LOG_TAG, "reloadWebView($url)")
    }

    /**
     * EventBus event telling subscribers whether the SMS button should be enabled; equality
     * depends only on isEnable.
     */
    class GuidingBtnSMS(val isEnable: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuidingBtnSMS) return false

            if (isEnable != other.isEnable) return false

            return true
        }

        override fun hashCode(): Int {
            return if (isEnable) 1 else 0
        }

        override fun toString(): String {
            return "GuidingBtnSMS(isEnable=$isEnable)"
        }

    }

    @JavascriptInterface
    fun btnSMS(isEnable: Boolean) {
        MainDispatcher.post {
            EventBus.post(GuidingBtnSMS(isEnable))
        }
    }

    /**
     * EventBus event carrying whether the mobile-send check should be shown; equal whenever isShow
     * matches.
     */
    class GuidingDoAuthSubmit(val isShow: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuidingDoAuthSubmit) return false

            if (isShow != other.isShow) return false

            return true
        }

        override fun hashCode(): Int {
            return if (isShow) 1 else 0
        }

        override fun toString(): String {
            return "GuidingDoAuthSubmit(isShow=$isShow)"
        }

    }

    @JavascriptInterface
    fun checkMobileSend(isShow: Boolean) {
        MainDispatcher.post {
            EventBus.post(GuidingDoAuthSubmit(isShow))
        }
    }

    /**
     * Carries a formatted phone string to subscribers; equality depends on emailPhone alone.
     */
    class GuidingDoEmailPhone(val emailPhone: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuidingDoEmailPhone) return false

            if (emailPhone != other.emailPhone) return false

            return true
        }

        override fun hashCode(): Int {
            return emailPhone.hashCode()
        }

        override fun toString(): String {
            return "GuidingDoEmailPhone(emailPhone=$emailPhone)"
        }

    }

    @JavascriptInterface
    fun getEmailPhone(text: String) {
        MainDispatcher.post {
            // Pulls phone numbers out of the page text, then formats them into the single string
            // carried by the event.
            val phoneNumbers = SIMTelephonyUtil.extractPhoneNumbers(text)
            EventBus.post(GuidingDoEmailPhone(SIMTelephonyUtil.formatPhoneNumber(phoneNumbers)))
        }
    }

    @JavascriptInterface
    fun getEmailQQPhone(text: String) {
        MainDispatcher.post {
            val temp = text.replace("@qq.com","")
            // keep the first three and the last four digits, mask the middle
            val phoneNumbers = temp.substring(0,3) + "****" + temp.substring(7,11)
            EventBus.post(GuidingDoEmailPhone(SIMTelephonyUtil.formatPhoneNumber(phoneNumbers)))
        }
    }

    /**
     * Stores the three values directly on the calling thread without posting to MainDispatcher.
     */
    @JavascriptInterface
    fun setNeedToJump(originalUrl : String, reloadUrl : String, param : String ) {
        this.originalUrl = originalUrl
        this.reloadUrl = reloadUrl
        this.param = param
    }

    @JavascriptInterface
    fun setWideViewPort() {
        MainDispatcher.post {
            // Must run on the main thread, because WebView settings belong to the UI thread.
            webView.settings.useWideViewPort = true
        }
    }

    @JavascriptInterface
    fun setAuthCodeSuccess(authCode: String) {
        MainDispatcher.post {
            // Pairs the page's auth code with the address from emailName at the moment the posted
            // block runs.
            EventBus.post(GuidingSetAuthCodeSuccess(emailName.address, authCode))
            EmailLog.e(LOG_TAG, "get code  success name = ${emailName.address}")
        }
    }

    /**
     * Event carrying the account address and its auth code; both fields take part in equality and
     * in the hash, which is combined with the factor 31.
     */
    class GuidingSetAuthCodeSuccess(val userName: String, val authCode: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuidingSetAuthCodeSuccess) return false

            if (userName != other.userName) return false
            if (authCode != other.authCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = userName.hashCode()
            result = 31 * result + authCode.hashCode()
            return result
        }

        override fun toString(): String {
            return "GuidingSetAuthCodeSuccess(userName=$userName, authCode=$authCode)"
        }
    }

}
