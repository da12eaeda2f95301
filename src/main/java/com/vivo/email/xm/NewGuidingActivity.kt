/*
 * Shows a mail provider's login page in a WebView for the address passed in the launching intent,
 * then hands the resulting web session to NtesLoginActivity. onDecorViewReady clears cookies,
 * configures the WebView, picks a login URL from the address's domain and loads it with the
 * address appended as uid. If there is no network, it shows the blank error view instead.
 * CustomizeWebViewClient hides page elements after each load and watches URLs for a sid value.
 * Once it finds one, it reads that URL's cookies, takes the P_INFO address from them and starts
 * the next activity. The sid field is shared by the client's callbacks, and onPageFinished starts
 * the handoff only while it is null or blank.
 */
package com.vivo.email.xm

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.android.email.databinding.ActivityGuiDingNewBinding
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.mail.utils.FontScaleHelper
import com.android.emailcommon.provider.Account
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.torviria.widget.blank.VBlankView
import com.vivo.email.EmailBaseActivity
import com.vivo.email.R
import com.vivo.email.app.ViewEx
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.lang.EmailName
import com.vivo.email.net.NetworkConnectivity
import com.vivo.email.util.OsProperties
import com.vivo.library.coroutinex.JobExecutor
import java.net.URLDecoder
import java.util.regex.Pattern

class NewGuidingActivity : EmailBaseActivity() {

    companion object {
        const val LOG_TAG = "NewGuidingActivity"

        /**
         * Login pages chosen by getLoginUrl from the account's domain; any domain not listed here
         * falls back to the first URL.
         */
        const val DOMAIN_163_URL = "https://smart.mail.163.com/login.htm"
        const val DOMAIN_126_URL = "https://smart.mail.126.com/login.htm"
        const val DOMAIN_YEAH_URL = "https://smart.mail.yeah.net/login.htm"
        const val DOMAIN_163 = "163.com"
        const val DOMAIN_126 = "126.com"
        const val DOMAIN_YEAH = "yeah.net"

        /**
         * Used to cut the sid out of a URL: for a URL containing ?sid=abc&x=1, splitting on sid=
         * and then on & yields abc.
         */
        const val URL_SID_FIELD = "sid="
        const val LINK_SPLICER = "&"
        const val URL_UID_FIELD = "uid="

        /**
         * Request code used when NtesLoginActivity is started for a result; onActivityResult
         * forwards that result to this activity's caller.
         */
        const val REQUEST_CODE_AUTH_CODE = 1007

        const val RESULT_OAUTH_SUCCESS = 1
        const val RESULT_OAUTH_FAILURE = 3

        /**
         * Captures the text after sid= up to the next comma, so sid=ab, yields ab; a sid with no
         * comma after it does not match.
         */
        const val REGEX = "sid=([^,]*),"

        /**
         * Passed to evaluateJavascript after each page load to hide the first element with class
         * g-foot.
         */
        const val NTES_HIDE_FOOTER =
            "javascript:var footer = document.getElementsByClassName('g-foot');\n" +
                    "if (footer != null) {\n" +
                    "   footer[0].style.display = 'none';\n" +
                    "}"

        /**
         * Hides the first element with class g-top-img after each page load.
         */
        const val NTES_HIDE_AD =
            "javascript:var topDropImg = document.getElementsByClassName('g-top-img');\n" +
                    "if (topDropImg != null) {\n" +
                    "   topDropImg[0].style.display = 'none';\n" +
                    "}"

        /**
         * Hides the first element carrying both ico-gg-tag and ico-login-gg-tag after each page
         * load.
         */
        const val NTES_HIDE_AD_PIC =
            "javascript:var topDropImg = " +
                    "document.getElementsByClassName('ico-gg-tag ico-login-gg-tag');\n" +
                    "if (topDropImg != null) {\n" +
                    "   topDropImg[0].style.display = 'none';\n" +
                    "}"

        /**
         * Must match the whole link: it starts with sms: and has a body= parameter after ? or &,
         * as in sms:123?body=hi.
         */
        private val smsLinkPattern = "sms:.*[?&]body=.*".toRegex()
    }

    /**
     * Session id taken from a login-page URL. onPageFinished starts the cookie handoff only while
     * this is null or blank, and shouldOverrideUrlLoading can also set it.
     */
    private var sid: String? = null
    /**
     * Set in onDecorViewReady from the extra_account_username extra, together with domain; both
     * are lateinit, so reading them before that throws.
     */
    private lateinit var emailName: EmailName
    private lateinit var domain: String
    /**
     * Optional account from the intent. When present, it is forwarded to NtesLoginActivity and,
     * below OS 13, makes this activity wait for that activity's result.
     */
    private var account: Account? = null
    /**
     * Created on the first showErrorView call and rebuilt there to change its text.
     */
    private var blankView: VBlankView? = null
    private lateinit var binding: ActivityGuiDingNewBinding
    private var fullScreen = false

    private fun isSmsLink(link: String): Boolean {
        // 识别带短信内容的 sms: 链接
        return link.matches(smsLinkPattern)
    }

    private fun buildUrlWithUid(baseUrl: String): String {
        val uid = emailName.address.takeIf { it.isNotEmpty() } ?: return baseUrl
        return "$baseUrl?$URL_UID_FIELD$uid"
    }

    /**
     * Returns the cookie string the platform cookie store holds for the URL, or null if it has
     * none or the lookup throws; a throw is only logged.
     */
    private fun readCookie(url: String): String? {
        val ret = runCatching { CookieManager.getInstance().getCookie(url) }
        if (ret.isFailure) {
            EmailLog.warn(LOG_TAG,"getCookie failure")
        }
        return ret.getOrNull()
    }

    private fun getLoginUrl(domain: String): String {
        return when (domain) {
            DOMAIN_163 -> DOMAIN_163_URL
            DOMAIN_126 -> DOMAIN_126_URL
            DOMAIN_YEAH -> DOMAIN_YEAH_URL
            else -> DOMAIN_163_URL
        }
    }

    /**
     * Builds the blank view once, with retry and connection-settings buttons tinted in the theme
     * color. Each call then rebuilds it just to set the text: a generic network error when
     * connected, otherwise the unable-to-connect message. It does not show the view;
     * showNetworkError does that.
     */
    private fun showErrorView(isNetworkConnected: Boolean) {
        if (blankView == null) {
            blankView = VBlankView.Builder(binding.errorBlankView).apply {
                setCenterButtons(
                    getString(R.string.retry), getString(R.string.connection_settings),
                    { onRetryClick(this@NewGuidingActivity, it) },
                    { onConnectionSettingsClick(this@NewGuidingActivity, it) }
                )
                setIconResId(R.drawable.ic_network_error)
                setCenterButtonColor(
                    ContextCompat.getColor(
                        this@NewGuidingActivity,
                        AppThemeUtil.getThemeColorRes()
                    )
                )
            }.build()
        }
        blankView = VBlankView.Builder(blankView).apply {
            setBlankText(
                getString(
                    if (isNetworkConnected) R.string.network_error_dialog_title
                    else R.string.unable_to_conneect_v1
                )
            )
        }.build()
    }

    /**
     * Checks connectivity again first. If still offline, it shows the error again; otherwise it
     * hides the error view, shows the WebView and prompt again, and reloads the login URL for the
     * current domain.
     */
    private fun onRetryClick(activity: NewGuidingActivity, view: View) {
        if (!NetworkConnectivity.isConnected()) {
            activity.showNetworkError(false)
            return
        }
        blankView?.hideBlank()
        binding.promptTextView.visibility = View.VISIBLE
        binding.guidingWebView.visibility = View.VISIBLE

        val url = getLoginUrl(activity.domain)
        activity.binding.guidingWebView.loadUrl(activity.buildUrlWithUid(url))
    }

    private fun onConnectionSettingsClick(activity: NewGuidingActivity, view: View) {
        NetworkConnectivity.openNetworkSettings(activity)
    }

    /**
     * Sets the error text at once, but hides the WebView and prompt and animates the error view in
     * only after 500 ms, posted on the WebView.
     */
    private fun showNetworkError(isNetworkConnected: Boolean) {
        showErrorView(isNetworkConnected)
        binding.guidingWebView.postDelayed({
            binding.guidingWebView.visibility = View.GONE
            binding.promptTextView.visibility = View.GONE
            blankView?.showAnimated()
        }, 500)
    }

    /**
     * Toolbar cancel; finishes without setting a result.
     */
    private fun onCancelClick(activity: NewGuidingActivity, view: View) {
        activity.finish()
    }

    /**
     * Sets up the WebView for the login page. The cache is off so every load goes to the network,
     * and zoom works without on-screen controls. A wide viewport is fitted to the screen, DOM
     * storage and JavaScript are on (the hide scripts need JavaScript), and a fixed 100 percent
     * text zoom keeps the system font size from scaling the page.
     */
    @SuppressLint("WrongConstant")
    private fun setupWebView() {
        binding.guidingWebView.webViewClient = CustomizeWebViewClient()
        val settings = binding.guidingWebView.settings

        settings.cacheMode               = WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(true)                                                 // 设置是否支持变焦
        settings.builtInZoomControls     = true
        settings.displayZoomControls     = false                                      // 显示放大缩小 controler》不需要显示缩放标志
        settings.useWideViewPort         = true                                       // HTML的标签上》虚拟的窗口大小有关
        settings.loadWithOverviewMode    = true                                       // 设置页面加载时，适应屏幕》加载方式
        settings.loadsImagesAutomatically= true
        settings.domStorageEnabled       = true
        settings.cacheMode               = WebSettings.LOAD_NO_CACHE
        settings.mixedContentMode        = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptEnabled       = true

        settings.textZoom = 100
    }

    private fun extractPInfo(cookie: String, domain: String): String {
        cookie.replace("\\s*".toRegex(), "").split(";").forEach {
            if (it.contains("P_INFO")) {
                val ss = it.split("|")
                ss.forEach {
                    if (it.contains(domain)) {
                        val p_info = it.replace("P_INFO=", "")
                        if (p_info.split("@")[0].isNotBlank()) {
                            return p_info
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Splits an sms link into recipient and body. The recipient is the text between sms: and the
     * character just before body=; the body is everything after body=, URL-decoded as UTF-8. For
     * sms:123?body=hi%20there this gives (123, hi there). Returns null if either marker is
     * missing.
     */
    fun parseSmsLink(uri: String): Pair<String, String>? {
        val target = "sms:"
        val bodyTarget = "body="
        val index1 = uri.indexOf(target)
        val index2 = uri.indexOf(bodyTarget)
        return if (index1 >= 0 && index2 >= 0) {
            Pair<String, String>(
                uri.substring(index1 + target.length, index2 - 1),
                URLDecoder.decode(uri.substring(index2 + bodyTarget.length), "UTF-8")
            )
        } else {
            null
        }
    }

    /**
     * Only inflates the layout and keeps the binding; the rest of the setup happens in
     * onDecorViewReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        setupContentWithConsumer(ActivityGuiDingNewBinding::class.java) { binding ->
            activity.binding = binding
        }
    }

    /**
     * Handles only the NtesLoginActivity request: its result code and data are passed on unchanged
     * to this activity's caller, then this activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_AUTH_CODE) {
            setResult(resultCode,data)
            finish()
        }
    }

    /**
     * Clears the cookie store again and tears down the WebView before the activity goes away.
     */
    override fun onDestroy() {
        ViewEx.clearCookies()
        binding.guidingWebView?.let { ViewEx.destroyWebView(it) }
        super.onDestroy()
    }

    override fun onDecorViewReady(view: View?) {
        super.onDecorViewReady(view)
        // Toolbar related
        val activity = this
        toolbar.setupTitleAndButtons(getString(R.string.guide_title_new),
            getString(R.string.toolbar_button_cancel), null,
            { onCancelClick(activity, it) }, null)

        // Clears cookies before the first load, so the P_INFO cookie read later comes from this
        // login and not an earlier one.
        ViewEx.clearCookies()

        setupWebView()

        // return@let only leaves this block, so after a missing username the lines below still run
        // before the activity finishes.
        intent.getStringExtra("extra_account_username").let {
            if (it.isNullOrEmpty()) {
                EmailLog.i(LOG_TAG, "parameter error will finish.")
                finish()
                return@let
            }
            EmailName.of(it).also { emailName ->
                this.emailName = emailName
                domain = emailName.domain
                LocaleRequest.getInstance(this@NewGuidingActivity).t012_001_02_018(domain)

                // 无网络时直接提示
                if (!NetworkConnectivity.isConnected()) {
                    showNetworkError(false)
                    return@let
                }

                // 加载页面
                val url = getLoginUrl(emailName.domain)
                // Only this path starts a page load; the offline path waits for the retry button.
                binding.guidingWebView.loadUrl(buildUrlWithUid(url))
                EmailLog.logAccountEvent(LOG_TAG, "load ${domain} url by webView", this, emailName.address, 131584)
            }
        }

        account = IntentUtilities.getTypedExtra(intent, "info_account_domain_type", Account::class.java, this)

        FontScaleHelper.getInstance().applyScaleToView(binding.promptTextView, 5)

        binding.promptTextView.setBackgroundColor(
            ContextCompat.getColor(this, AppThemeUtil.getThemeColorRes())
        )
    }

    override fun isFullScreen(): Boolean = fullScreen

    inner class CustomizeWebViewClient : WebViewClient() {

        /**
         * Called through JobExecutor.execute from onPageFinished. It parses the sid from the URL
         * again and reads that URL's cookies, and it stops silently if the sid or cookie is blank
         * or no P_INFO address is found. Otherwise it starts NtesLoginActivity with the cookie,
         * sid and P_INFO address, plus the account if there is one.
         */
        private fun handleSidAndCookie(url: String, activity: NewGuidingActivity) {
            activity.sid = url.split(URL_SID_FIELD)[1].split(LINK_SPLICER)[0]
            EmailLog.logAccountEvent(LOG_TAG, "sid parsed from url, len = ${activity.sid?.length}", activity, activity.emailName.address, 131586)

            val cookie = activity.readCookie(url) ?: return
            if (activity.sid.isNullOrBlank() || cookie.isBlank()) {
                return
            }
            val p_info = activity.extractPInfo(cookie, activity.domain)
            EmailLog.logAccountEvent(LOG_TAG, "get valid cookie from url, p_info len = ${p_info.length}", activity, activity.emailName.address, 131588)
            if (p_info.isBlank()) {
                return
            }
            EmailLog.logAccountEvent(LOG_TAG, "get valid p_info", activity, activity.emailName.address, 131592)

            val intent = Intent(activity, NtesLoginActivity::class.java).apply {
                putExtra("cookie", cookie)
                putExtra("code_sid", activity.sid)
                putExtra("email", p_info)
                setPackage(activity.packageName)
            }
            if (activity.account != null) {
                intent.putExtra("info_account_domain_type", activity.account)
            }

            // The P_INFO address can differ from the address entered; in that case both are
            // logged.
            if (activity.emailName.address == p_info) {
                EmailLog.logAccountEvent(LOG_TAG, "launch authentication procedure", activity, activity.emailName.address, 132096)
            } else {
                val ss = arrayOf(activity.emailName.address, p_info)
                EmailLog.logAccountsEvent(LOG_TAG, "launch authentication procedure, use p_info instead", activity, ss, 132096)
            }

            // With an account on an OS below 13, this activity waits for the result (see
            // onActivityResult); otherwise it starts the activity and finishes at once.
            if (activity.account != null && !OsProperties.isOs13OrLater()) {
                activity.startActivityForResult(intent, REQUEST_CODE_AUTH_CODE)
            } else {
                activity.startActivity(intent)
                activity.finish()
            }
        }

        /**
         * After every page load, runs the three hide scripts. If the URL has sid= and no sid is
         * stored yet, it stores the sid and hands the URL to handleSidAndCookie. Storing it here
         * stops a later page finish from starting a second handoff.
         */
        override fun onPageFinished(view: WebView?, url: String) {
            binding.guidingWebView.let {
                it.evaluateJavascript(NTES_HIDE_FOOTER, null)
                it.evaluateJavascript(NTES_HIDE_AD, null)
                it.evaluateJavascript(NTES_HIDE_AD_PIC, null)
            }

            val _activity = this@NewGuidingActivity
            url.takeIf { _url ->
                _url.contains(URL_SID_FIELD) && _activity.sid.isNullOrBlank()
            }?.apply {
                _activity.sid = url.split(URL_SID_FIELD)[1].split(LINK_SPLICER)[0]
                JobExecutor.execute {
                    handleSidAndCookie(url, _activity)
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Only main-frame failures replace the page with the error view; failed subresources such
         * as images are ignored.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) {
                EmailLog.e(LOG_TAG, "webview onReceivedError ${error?.description}")
                showNetworkError(NetworkConnectivity.isConnected())
            }
            super.onReceivedError(view, request, error)
        }

        /**
         * Any SSL error shows the error view; the default implementation then cancels the load.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            showNetworkError(NetworkConnectivity.isConnected())
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * Sms links with both a recipient and a body open a messaging app with the body filled in,
         * and they are consumed even if that start throws. Sms links missing either part are left
         * to the WebView. Every other URL is scanned for sid values and loaded in this same
         * WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // For a null request this gives the text null, so the empty check only catches an
            // empty URL.
            val url = request?.url.toString()
            if (TextUtils.isEmpty(url)) {
                return false
            } else if (isSmsLink(url)) {
                val pair = parseSmsLink(url)
                val address = pair?.first
                val smsbody = pair?.second
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(smsbody)) {
                    runCatching {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$address"))
                        intent.putExtra("sms_body", smsbody)
                        this@NewGuidingActivity.startActivity(intent)
                    }
                    return true
                }
                return false
            }
            val webView = binding.guidingWebView // 注意：这里是对应的WebView控件
            val pattern = Pattern.compile(REGEX)
            val matcher = pattern.matcher(url)
            // Each match overwrites sid, so the last comma-terminated sid= value in the URL wins.
            while (matcher.find()) {
                sid = matcher.group(1)
                EmailLog.logAccountEvent(LOG_TAG, "sid parsed by regex, len = ${sid?.length}", this@NewGuidingActivity, emailName.address, 131585)
            }
            // 根据Url加载
            webView.loadUrl(url)
            return true
        }
    }
}
