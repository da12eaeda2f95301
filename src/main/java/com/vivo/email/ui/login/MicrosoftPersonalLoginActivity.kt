/*
 * Runs a Microsoft personal-account OAuth sign-in inside a WebView and hands the tokens back to
 * the calling activity as a result intent. Once the decor view is ready, it clears cookies,
 * configures the WebView and loads an authorization URL built from the vendor OAuth provider plus
 * an optional address hint. MyWebViewClient watches each navigation for a "code" query parameter.
 * When one appears, the code is posted to the token endpoint on an IO thread, and the JSON reply
 * and the id_token payload are parsed there. Back on the main thread, the result is set and the
 * activity finishes. A progress dialog covers page loading and the token exchange, and a single
 * reusable dialog reports network failures.
 */
package com.vivo.email.ui.login

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.Keep
import com.android.email.EmailApplication
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.email.databinding.ActivityMicrosoftLoginBinding
import com.android.emailcommon.VendorPolicyLoader
import com.android.emailcommon.provider.Account
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.EmailBaseActivity
import com.vivo.email.R
import com.vivo.email.app.ViewEx
import com.vivo.email.dataProxy.DataProxy
import com.vivo.email.lang.StringCompat
import com.vivo.email.net.Network
import com.vivo.email.net.NetworkConnectivity
import com.vivo.email.util.InputControl
import com.vivo.email.util.OsProperties
import com.vivo.email.util.getLocalizedWifiString
import com.vivo.library.coroutinex.CContext
import com.vivo.network.okhttp3.MediaType
import com.vivo.network.okhttp3.OkHttpClient
import com.vivo.network.okhttp3.RequestBody
import com.vivo.network.okhttp3.Request
import java.util.Locale
import kotlin.text.Charsets

/**
 * Microsoft OAuth2.0 登录
 */
class MicrosoftPersonalLoginActivity : EmailBaseActivity() {
    companion object {
        const val LOG_TAG = "MicrosoftLoginActivity"

        //授权请求码
        const val REQUEST_MICROSOFT_OAUTH = 17
        /**
         * Result code used when no Account extra was supplied; when one was supplied,
         * CODE_RE_LOGIN_SUCCESS is used instead, so the caller can tell a first sign-in from a
         * re-login.
         */
        const val RESULT_OAUTH_SUCCESS = 0

        // 再次登陆授权的返回码
        const val CODE_REQUEST_RE_LOGIN: Int = 1009
        const val CODE_RE_LOGIN_SUCCESS: Int = 2000

        //协议类型
        const val PROVIDER_MICROSOFT_PERSONAL = "microsoftPersonal"

        const val CLIENT_INFO = "client_info"

        /**
         * Compared with the last path segment of each navigated URL; an access_denied error on
         * that page finishes the activity.
         */
        const val LOCAL_HOST = "oauth20_desktop.srf"

        const val ERROR = "error"

        //请求错误
        const val ACCESS_DENIED = "access_denied"

        const val CLIENT_SECRET = "client_secret"

        const val MAIL = "mail"

        const val PRIMARY_ADDRESS = "primaryAddress"
    }

    /**
     * The dialog that dismissProgressDialog closes when the page finishes loading, when the token
     * result arrives, or on destroy.
     */
    private var progressDialog: Dialog? = null

    /**
     * Filled from the intent in onDecorViewReady. When non-null, its address replaces the login
     * hint, it is passed back in the result, and it selects CODE_RE_LOGIN_SUCCESS.
     */
    private var account: Account? = null

    /**
     * Built on first use and then reused; only its title is refreshed on each show.
     */
    private var errorDialog: Dialog? = null

    /**
     * Only assigned at its declaration here, so isFullScreen reports false.
     */
    private var fullScreen = false

    private lateinit var mBinding: ActivityMicrosoftLoginBinding

    /**
     * Content type of the token POST body, which Network.encodeForm builds from form fields.
     */
    private val MEDIA_TYPE_JSON: MediaType by lazy {
        //设置Http请求的类型为application/x-www-form-urlencoded类型
        MediaType.parse("application/x-www-form-urlencoded")
    }

    /**
     * One client created lazily and reused for every token request.
     */
    private val CLIENT: OkHttpClient by lazy {
        OkHttpClient()
    }

    /**
     * Looked up from the "provider" string extra; a null result makes onDecorViewReady finish
     * before the WebView is touched.
     */
    private val mProvider: VendorPolicyLoader.OAuthProvider? by lazy {
        AccountSettingsUtils.findOAuthProvider(this, intent.getStringExtra("provider"))
    }

    /**
     * Reads mBinding.webView, so it must not be evaluated before the binding is set; its first use
     * is in onDecorViewReady, after setup.
     */
    private val agent: String by lazy {
        StringBuilder().apply {
            append("Mozilla/5.0 (Linux; Android ")
            append(Build.VERSION.RELEASE)
            append(';')
            append(Locale.getDefault().language)
            append(';')
            append(Build.MODEL)
            append(" Build/IMM76B) AppleWebKit/537.19 (KHTML, like Gecko) ")
            append(ViewEx.getChromeVersion(mBinding.webView))
            append(" Mobile Safari/537.19")
        }.toString()
    }

    override fun isFullScreen(): Boolean = fullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the sign-in page out of screenshots and screen capture.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The binding is only assigned in this callback, which is why onDestroy checks
        // isInitialized before using it.
        setupContentWithConsumer(ActivityMicrosoftLoginBinding::class.java) {
            this.mBinding = it
        }
    }

    override fun onDestroy() {
        dismissProgressDialog()
        if (::mBinding.isInitialized) mBinding.webView.destroy()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onDecorViewReady(decorView: View?) {
        super.onDecorViewReady(decorView)
        if (mProvider == null) {
            EmailLog.i(LOG_TAG, "mProvider is empty do finish")
            finish()
            return
        }

        val cookieManager = CookieManager.getInstance()
        // Removes all WebView cookies before the page loads, so the sign-in page does not see
        // cookies from an earlier session.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        initToolbar()

        val webView = mBinding.webView
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setUserAgentString(agent)
        webView.settings.setAllowFileAccess(false)

        // Navigations go through MyWebViewClient, which intercepts the redirect that carries the
        // authorization code.
        webView.webViewClient = MyWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                onLoadProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }

        // This address is only a starting value; an Account extra with an address replaces it in
        // the block below.
        var email = IntentUtilities.getStringExtra(intent, "com.vivo.EXTRA_KEY_EMAIL_ADDRESS")
        account = IntentUtilities.getParcelableExtra(
            intent,
            "info_account_domain_type",
            Account::class.java,
            this
        )

        // 拼接url
        mProvider?.let {
            if (account != null) {
                account?.emailAddress?.let { domainEmail ->
                    email = domainEmail
                }
            }
            val authUrl = buildAuthUrl(it, email)
            mBinding.webView.loadUrl(authUrl)
        }

        // Stays up until onLoadProgress sees 100.
        showProgressDialog()
    }

    private fun initToolbar() {
        toolbar.setupTitleAndButtons(getString(R.string.guide_title_new), getString(R.string.cancel), null, {
            finish()
        }, null)
    }

    private fun onLoadProgress(progress: Int) {
        // Intermediate progress values are ignored; at 100, the dialog is dismissed and the
        // WebView is made visible after a 500 ms delay.
        if (100 == progress) {
            mBinding.webView.postDelayed({
                dismissProgressDialog()
                mBinding.webView.visibility = View.VISIBLE
            }, 500)
        }
    }

    /**
     * An inner class so the callbacks can reach the activity's dialogs and requestTokenByCode.
     */
    inner class MyWebViewClient : WebViewClient() {
        // 加载页面发生错误的回调
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            EmailLog.e(LOG_TAG, "${request?.url} onReceivedError, error: ${error?.description}")
            // Only a failure of the main page shows the dialog; failures of sub-resources are just
            // logged.
            if ((request?.isForMainFrame == true)) {
                EmailLog.e(LOG_TAG, "show NetError dialog for MainFrame ReceivedError")
                // 显示网络错误弹窗
                showNetworkErrorDialog()
            }
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 显示网络错误弹窗
            showNetworkErrorDialog()
            EmailLog.e(LOG_TAG, "onReceivedSslError, for error:${error?.primaryError}")
            // The base WebViewClient cancels the request here, so the page does not load after the
            // dialog appears.
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            EmailLog.log(LOG_TAG, request?.url.toString())
            // If access_denied was seen, finish() is requested but execution continues; such a URL
            // normally has no code, so the method returns false below.
            if (request?.url?.lastPathSegment == LOCAL_HOST) {
                val errorValue = request.url.getQueryParameter(ERROR)
                if (errorValue == ACCESS_DENIED) {
                    finish()
                }
            }
            // A parsing exception yields "", which is blank, so the URL is then loaded normally
            // like any URL without a code.
            val code: String? = try {
                request?.url?.getQueryParameter("code")
            } catch (e: Exception) {
                EmailLog.i(LOG_TAG, "${request?.url} getQueryParameter error: ${e.message}")
                ""
            }
            if (code.isNullOrBlank()) {
                return false
            }
            // Returning true stops the WebView from loading the redirect URL itself once the code
            // has been taken.
            requestTokenByCode(code)
            return true
        }
    }

    private fun buildAuthUrl(oauthProvider: VendorPolicyLoader.OAuthProvider, email: String?): String {
        return StringBuilder().apply {
            // base url
            append(oauthProvider.authEndpoint)
            // other
            append("scope=${oauthProvider.scope}")
            append("&response_type=${oauthProvider.responseType}")
            append("&client_id=${oauthProvider.clientId}")
            append("&redirect_uri=${oauthProvider.redirectUri}")
            append("&display=ANDROID_PHONE")
            append("&locale=zh_SG_%23Hans")
            // 登录的邮箱地址
            if (email != null) {
                // login_hint pre-fills the address on the sign-in page; it is appended URL
                // encoded.
                append("&login_hint=${Uri.encode(email)}")
            }
        }.toString()
    }

    @SuppressLint("CheckResult")
    private fun requestTokenByCode(code: String) {
        // Captured by the IO block, which writes them, and read by the main-thread subscriber
        // after observeOn delivers the parsed data.
        var email = ""
        var primaryAddress = ""
        try {
            showProgressDialog()
            // The block runs on an IO thread, because requestAccessToken makes a blocking network
            // call; its return value reaches the subscriber on the main thread.
            DataProxy.publishOnIo {
                val accessTokenInfo = requestAccessToken(code)
                var tempData: TempData? = null
                try {
                accessTokenInfo?.let {
                    tempData = Gson().fromJson(it, TempData::class.java)
                    tempData?.let { data ->
                        val idList = data.id_token.split(".").map { id -> id.trim() }
                        if (idList.size == 3) {
                            val infoECdoe: ByteArray =
                                Base64.decode(idList[1], Base64.URL_SAFE)
                            val idAddress = Gson().fromJson(
                                String(infoECdoe, Charsets.UTF_8),
                                IdAddress::class.java
                            )
                            email = idAddress.email
                            primaryAddress = idAddress.preferred_username
                        }
                    }
                }
                } catch (exp: Exception) {
                    // Any JSON or Base64 failure discards tempData, even when the token JSON
                    // itself parsed, so the subscriber reports an OAuth error.
                    EmailLog.log(LOG_TAG, "parse token response failure: ${exp.message}")
                    tempData = null
                }
                tempData
            }.observeOn(CContext.main())
                .subscribe { tempData ->
                    dismissProgressDialog()
                    // A null tempData (failed request or unparsable body) reports an OAuth error
                    // and finishes.
                    if (tempData != null) {
                        val intent = Intent()
                        intent.putExtra("provider", PROVIDER_MICROSOFT_PERSONAL)
                        intent.putExtra("accessToken", tempData.access_token)
                        intent.putExtra("refreshToken", tempData.refresh_token)
                        intent.putExtra("expiresInSeconds", tempData.expires_in)
                        account?.let {
                            intent.putExtra("info_account_domain_type", it)
                        }
                        // Both the email claim and preferred_username must be non-empty. Otherwise
                        // showOauthError sets result code 4 with no data, and the activity still
                        // finishes.
                        if (!StringCompat.isEmpty(email) && !StringCompat.isEmpty(primaryAddress)) {
                            intent.putExtra(MAIL, email)
                            intent.putExtra(PRIMARY_ADDRESS, primaryAddress)
                            val result = if (account == null) RESULT_OAUTH_SUCCESS else CODE_RE_LOGIN_SUCCESS
                            setResult(result, intent)
                        } else {
                            showOauthError()
                        }
                        InputControl.hideSoftInput(this)
                        finish()
                    } else {
                        showOauthError()
                        finish()
                    }
                }
        } catch (exp: Throwable) {
            // Reached only by exceptions thrown while the call is being set up; failures inside
            // the IO block are handled there and become a null tempData.
            showOauthError()
            EmailLog.log(LOG_TAG, "requestTokenByCode failure: ${exp.message}")
            finish()
        }
    }

    /**
     * Sets result code 4 with no data. The toast uses the application context, so it still shows
     * after the activity finishes.
     */
    private fun showOauthError() {
        setResult(4, null)
        Toast.makeText(
            EmailApplication.getAppContext(),
            R.string.oauth_error_description,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Posts the authorization-code grant as form fields and blocks until the reply arrives, so it
     * must run off the main thread. It returns the body as UTF-8 text without checking the HTTP
     * status, leaving an error body to fail parsing in requestTokenByCode. Any exception gives
     * null.
     */
    private fun requestAccessToken(code: String): String? {
        return try {
            val map = mapOf(
                "client_id" to mProvider!!.clientId,
                "client_info" to "1",
                "scope" to mProvider!!.scope,
                "grant_type" to "authorization_code",
                "code" to code,
                "redirect_uri" to mProvider!!.redirectUri
            )
            val data = Network.encodeForm(map)
            val requestBody = RequestBody.create(MEDIA_TYPE_JSON, data) ?: return null
            val request = Request.Builder()
                .post(requestBody)
                .url(mProvider!!.tokenEndpoint)
                .build() ?: return null
            val response = CLIENT.newCall(request).execute()
            // use closes the response after its body is read.
            response?.use {
                it.body()?.byteStream()?.readBytes()?.let { bytes -> String(bytes, Charsets.UTF_8) }
            }
        } catch (exp: Throwable) {
            EmailLog.log(LOG_TAG, "getResultForProtocol failure: ${exp.message}")
            null
        }
    }

    private fun showProgressDialog() {
        // A new dialog is built on each call, and the field keeps only the latest one.
        progressDialog = VigourDialogBuilder(this, -1)
            .setMessageLink(resources.getString(R.string.gmail_login_message_new))
            .create()
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    private fun showNetworkErrorDialog() {
        // Dialogs are not shown while the activity is finishing or destroyed.
        if (this.isDestroyed || this.isFinishing) {
            return
        }
        // 初始化错误弹窗
        if (errorDialog == null) {
            errorDialog = VigourDialogBuilder(this, -2)
                .setMessage(
                    getLocalizedWifiString(
                        resources,
                        R.string.no_network_error,
                        OsProperties.isOverseaEnabled()
                    )
                )
                .setNeutralButton(
                    getString(R.string.connection_settings),
                    this::openNetworkSettings
                )
                .setPositiveButton(getString(R.string.cancel_action), null)
                .create()
        }

        errorDialog?.let {
            if (!it.isShowing) {
                it.setTitle(
                    if (NetworkConnectivity.isConnected()) {
                        R.string.network_error_dialog_title
                    } else {
                        R.string.unable_to_connect
                    }
                )
                it.show()
            }
        }
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference for the neutral button.
     */
    private fun openNetworkSettings(dialog: DialogInterface, which: Int) {
        NetworkConnectivity.openSettings(this@MicrosoftPersonalLoginActivity)
    }

    @Keep
    data class TempData(
        val token_type: String,
        val expires_in: Int,
        val scope: String,
        val access_token: String,
        val refresh_token: String,
        val id_token: String
    )

    /**
     * Maps the decoded id_token payload; requestTokenByCode reads only email and
     * preferred_username.
     */
    @Keep
    data class IdAddress(
        val aud: String,
        val email: String,
        val exp: Int,
        val iat: Int,
        val iss: String,
        val name: String,
        val nbf: Int,
        val oid: String,
        val preferred_username: String,
        val rh: String,
        val sub: String,
        val tid: String,
        val uti: String,
        val ver: String
    )

    @Keep
    data class PrimaryAddress(
        val acct: Int,
        val acr: String,
        val aio: String,
        val amr: List<String>,
        val app_displayname: String,
        val appid: String,
        val appidacr: String,
        val aud: String,
        val enfpolids: List<Any>,
        val exp: Int,
        val family_name: String,
        val iat: Int,
        val ipaddr: String,
        val iss: String,
        val name: String,
        val nbf: Int,
        val oid: String,
        val onprem_sid: String,
        val puid: String,
        val rh: String,
        val scp: String,
        val sid: String,
        val signin_state: List<String>,
        val sub: String,
        val tid: String,
        val unique_name: String,
        val upn: String,
        val uti: String,
        val ver: String,
        val wids: List<String>
    )

    /**
     * Fields typed Any take whatever JSON value Gson finds, including null.
     */
    @Keep
    data class MailData(
        val businessPhones: List<Any>,
        val displayName: String,
        val givenName: Any,
        val id: String,
        val jobTitle: Any,
        val mail: String,
        val mobilePhone: Any,
        val officeLocation: Any,
        val preferredLanguage: Any,
        val surname: String,
        val userPrincipalName: String
    )

    /**
     * Pairs token data with profile data; either side may be null.
     */
    @Keep
    data class ResultData(
        val tempData: TempData?,
        val mailData: MailData?
    )
}
