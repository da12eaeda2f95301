/*
 * Runs a WebView that walks the user through the QQ or NE_EP web login and settings pages until an
 * authorization code appears, then passes that code to an account setup dialog to finish sign-in.
 * onCreate starts a background load of injectable scripts and URL path suffixes into volatile
 * fields. onDecorViewReady picks the login URL and, once the view model's data arrives, configures
 * and loads the WebView. NewWebClient matches each URL against those suffixes to redirect, rescale
 * or inject the matching script, and the injected pages call back through the bridge registered as
 * "VEmail" into the Callback overrides here. An SMS step runs from permission checks to a SIM
 * chooser and SmsManager, and the sent status comes back through SentBroadcastReceiver, which
 * calls onSmsSent() in the page.
 */
package com.vivo.email.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.telephony.FtSubInfo
import android.telephony.SmsManager
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.email.EmailApplication
import com.android.email.databinding.GuideQqAuthBinding
import com.android.email.databinding.GuideQqBinding
import com.android.email.databinding.GuideSendSmsBinding
import com.android.email.mail.app.AppPreferences
import com.android.email.mail.config.JsUrlConfig
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.mail.utils.FontScaleHelper
import com.android.email.utils.EmailOsProperties
import com.android.email.utils.SpaceSystemHelper
import com.android.email.utils.WindowHelper
import com.android.emailcommon.provider.Account
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.EmailBaseActivity
import com.vivo.email.EmailWindowParams
import com.vivo.email.R
import com.vivo.email.app.PermissionManager
import com.vivo.email.app.ViewEx
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.config.QQAuthCodeConfig
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.lang.EmailName
import com.vivo.email.lang.StringEx
import com.vivo.email.net.NetworkConnectivity
import com.vivo.email.ui.login.AccountSetupFragment
import com.vivo.email.ui.login.EmailServiceType
import com.vivo.email.ui.main.home.EmailLoginHelpActivity
import com.vivo.email.util.TargetSdkAdapter
import com.vivo.email.utils.SIMTelephonyUtil
import com.vivo.email.viewModels.GuidingAuthTranActivityViewModel
import com.vivo.email.viewModels.GuidingAuthTranScriptViewModel
import com.vivo.email.viewModels.GuidingTranConfigPageData
import com.vivo.email.viewModels.GuidingTranRedirectData
import com.vivo.email.xm.ShortMessageDialogHelper
import com.vivo.library.coroutinex.CContext
import com.vivo.library.coroutinex.JobExecutor
import com.vivo.library.coroutinex.jvm.MainDispatcher

/**
 * 用于获取授权码的登录界面
 * 目前支持QQ、NE_EP
 */
class GuidingAuthCodeActivity : EmailBaseActivity(), QQAuthCodeInterface.Callback,
    AccountSetupFragment.Callback, EmailBaseActivity.ViewBindingModel<GuideQqBinding> {

  companion object {
    const val REQUEST_CODE_AUTH_CODE = 1000

    /**
     * Codes passed to setResult: 1 and 3 from onLoginCompleted for success and failure, 2 when the
     * user confirms cancelling, 4 when the redirect ad path is hit and the help page is opened
     * instead.
     */
    const val RESULT_OAUTH_SUCCESS = 1
    const val RESULT_OAUTH_USER_CANCELED = 2
    const val RESULT_OAUTH_FAILURE = 3
    const val RESULT_RETRY_INPUT_AUTH_CODE = 4

    //URL
    private val qqLoginUrl =
      "https://ui.ptlogin2.qq.com/cgi-bin/login?style=9&appid=APP_ID&s_url=" + "https://wap.mail.qq.com/login/login?auth_type=3&daid=4&hln_css=" + "https://mail.qq.com/zh_CN/htmledition/images/logo/qqmail/qqmail_logo_default_200h.png&low_login=1"
    /**
     * Prefix of the mobile mail home page; shouldOverrideUrlLoading turns any navigation to it
     * into the settings page on indexUrl, except twiceLoginUrl.
     */
    private val homePageUrl = "https://wap.mail.qq.com/home/index"
    /**
     * Any loaded resource starting with this prefix makes onLoadResource call the page's
     * checkIfAuthCodeDialogLoaded with the saved timer id.
     */
    private val authCodeMgrUrl = "https://wx.mail.qq.com/mgr/authcodemgr"
    /**
     * Base of the redirect target: the original query is kept and "#setting" is appended.
     */
    private val indexUrl = "https://wx.mail.qq.com/home/index"
    /**
     * This page also starts with homePageUrl but must load unchanged, so the redirect check
     * excludes it first.
     */
    private val twiceLoginUrl = "https://wap.mail.qq.com/home/index?nocheck=" + "true/#/twiceLogin"

    /**
     * Login entry per service type; onDecorViewReady uses the QQ entry for any type missing here,
     * and DEFAULT only if the QQ entry were absent too.
     */
    private val authPaths = hashMapOf(
      Pair(EmailServiceType.QQ, AuthPath(qqLoginUrl, "")),
      Pair(EmailServiceType.NE_EP, AuthPath("https://qiye.163.com/m/login.htm", ""))
    )
  }

  /**
   * Pairs the start URL loaded into the WebView with a script name for one service type.
   */
  private data class AuthPath(val loginUrl: String, val scriptName: String) {
    companion object {
      /**
       * Empty pair returned by orDefaultPath, so the path lookup never yields null.
       */
      @JvmStatic
      val DEFAULT = AuthPath("", "")
    }
  }

  /**
   * Null-safe fallback used on the map lookup result.
   */
  private fun AuthPath?.orDefaultPath(): AuthPath {
    return this ?: AuthPath.DEFAULT
  }

  private val logTag = "GuidingAuthCodeActivity"

  private val emailSuffix = "@qq.com"

  //抽取出来的核心逻辑layer
  val viewModel: GuidingAuthTranActivityViewModel =
    GuidingAuthTranActivityViewModel(this)

  private val windowParams: EmailWindowParams =
    EmailWindowParams.configure { setEnabled(false) }

  /**
   * Computed once while the activity object is constructed, before onCreate, and later handed to
   * the page through isFullScreen.
   */
  private val fullScreen: Boolean = checkIfSetFullScreen()

  /**
   * Set in loadIntentExtras during onCreate; web client callbacks and event logs read it, so they
   * rely on onCreate having run first.
   */
  private lateinit var userName: String
  private var password: String = ""
  /**
   * Mapped to EmailServiceType in onDecorViewReady; 0 when the intent carries no such extra.
   */
  private var domainType: Int = 0

  /**
   * Set in onDecorViewReady; onPause and onResume read it, so they depend on that callback having
   * run first.
   */
  lateinit var emailServiceType: EmailServiceType
    private set

  /**
   * Chosen in onDecorViewReady and reused by the blank view's retry button to reload the start
   * page.
   */
  private lateinit var emailAuthPath: AuthPath

  //重定向链接
  private var redirectDataList: List<GuidingTranRedirectData>? = null

  //配置页数据
  private var configPageData: GuidingTranConfigPageData? = null

  /**
   * When the intent carries an account, login is retried for it and it is echoed back in the
   * result intent.
   */
  private var account: Account? = null

  /**
   * The setter copies every value into javaScripts; the first assignment builds that lazy object,
   * so binding must already exist.
   */
  private var emailName: EmailName = EmailName.EMPTY
    set(value) {
      field = value
      javaScripts.emailName = value
    }

  /**
   * Created on first use from the bound WebView and prompt text view.
   */
  private val javaScripts by lazy {
    GuidingAuthTranScriptViewModel(
      binding.guidingWebView,
      binding.promptTextView,
    )
  }

  //GetJS component
  @Volatile private var loginJs: String? = null
  /**
   * Scripts are written by loadAuthConfigs on a background job and read on the main thread by the
   * web client, hence volatile; while still null, the matching page gets no injection.
   */
  @Volatile private var secondStepJs: String? = null
  @Volatile private var smsVerifyJs: String? = null
  @Volatile private var smsConfigJs: String? = null
  @Volatile private var backupJs: String? = null

  //authCodeGetJS
  @Volatile private var authCodeGetJs: String = ""
  /**
   * URL path suffixes from QQAuthCodeConfig; while a suffix is empty, every check on it is skipped
   * and the page loads without special handling.
   */
  @Volatile private var authCodePath: String = ""
  @Volatile private var authCodeGetPath: String = ""

  @Volatile private var smsVerifyPath: String = ""
  @Volatile private var smsConfigPath: String = ""
  @Volatile private var redirectAdPath: String = ""
  @Volatile private var backupPath: String = ""
  /**
   * Fallback SMS text and number used by qqSMSDefaultConfig.
   */
  @Volatile private var defaultSmsContent: String = ""
  @Volatile private var defaultSmsNumber: String = ""

  //WebView初始缩放与横向滚动偏移
  private val normalInitialScale = 160
  /**
   * Initial scale in percent for the SMS pages (160 phone, 220 pad) and horizontal scroll offsets
   * in pixels (230 phone, 100 pad) applied after those pages finish.
   */
  private val normalScrollX = 230
  private val padInitialScale = 220
  private val padScrollX = 100

  //短信发送dialog
  private var smsDialog: Dialog? = null
  /**
   * Set from the active SIM count each time the SIM dialog is built; it chooses the dialog layout.
   */
  private var simCount: Int = 0
  /**
   * Stored by onSendSmsClick because the permission steps finish later; read by the SIM dialog,
   * sendSms and the smsto fallback.
   */
  private var smsContent: String = ""
  private var smsNumber: String = ""

  //是否保存授权码
  private var authCodeSaved: Boolean = false

  //Blankview
  private var blankView: VBlankView? = null

  //SIM卡选择
  private var isSelectSim: Int = -1
  /**
   * Built once and reused; shown while an SMS is sending and dismissed by the sent receiver
   * callback.
   */
  private var sendingDialog: Dialog? = null
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private var sentReceiver: SentBroadcastReceiver? = null
  var count: Int = 3

  //登录相关邮箱地址
  private var inputAddress: String = ""
  /**
   * Set once by saveParsedAuthCode; while it is non-empty and the SMS button area is visible, back
   * press asks for confirmation.
   */
  var mAuthCode: String = ""

  private var waitingDialog: Dialog? = null

  //timerID
  var mCheckSettingPageOpenedTimerId: Int? = 0
  /**
   * Ids of JavaScript timers reported by the page; mGeneratedAuthCodeTimerId goes back into
   * checkIfAuthCodeDialogLoaded, and mCheckSettingPageOpenedTimerId above is cleared when the
   * settings page loads. Both are 0 until reported.
   */
  var mGeneratedAuthCodeTimerId: Int? = 0

  /**
   * Routes WebView navigation and page events by URL: redirects, error pages, scaling and script
   * injection for each step.
   */
  private inner class NewWebClient : WebViewClient() {

    /**
     * Pad values apply only to a pad in a full window; in multi-window a pad uses the phone scale
     * and offset.
     */
    private fun useWideScale(): Boolean {
      return EmailOsProperties.isPad(this@GuidingAuthCodeActivity) && !WindowHelper.isInMultiWindowLayout(this@GuidingAuthCodeActivity)
    }

    /**
     * The ad-path check runs before the home-page redirect; returning true cancels the original
     * navigation.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      if (redirectAdPath.isNotEmpty()) {
        // On the ad path the help page opens, the caller gets RESULT_RETRY_INPUT_AUTH_CODE and
        // this screen closes.
        if (url?.endsWith(redirectAdPath)!!) {
          startActivity(EmailLoginHelpActivity.onCreateIntent(view?.context, 1, "point3"))
          setResult(RESULT_RETRY_INPUT_AUTH_CODE)
          finish()
          return true
        }
      }
      // Only home-page URLs that are not the second-login page are redirected.
      if (!url?.startsWith(twiceLoginUrl)!! && url!!.startsWith(homePageUrl)) {
        //调用重定向的到设置界面
        view?.let { webview ->
          val query = url.indexOf("?").let { if (it >= 0) url.substring(it) else "" }
          val redirectSetUrl = "$indexUrl${query}#setting"
          webview.loadUrl(redirectSetUrl)
        }
        EmailLog.logEvent(logTag, "re-direct to setting page", view?.context, userName, 66056)
        return true
      }
      return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
      // Only main-frame failures show the blank error page; failed subresources are ignored.
      // Connectivity picks the message.
      if (request?.isForMainFrame == true) {
        EmailLog.e(logTag, "webview onReceivedError ${error?.description}")
        showLoadError(NetworkConnectivity.isConnected())
      }
      super.onReceivedError(view, request, error)
    }

    /**
     * Any SSL error shows the error page, and the base handler then applies the default handling,
     * which cancels the load.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
      EmailLog.e(logTag, "webview onReceivedSslError")
      showLoadError(NetworkConnectivity.isConnected())
      super.onReceivedSslError(view, handler, error)
    }

    /**
     * Runs before rendering, so the initial scale set here applies to the SMS verify or config
     * page about to load. Other pages only hide the SMS button.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      hideSmsViewOffPage(url)
      if ((smsVerifyPath.isNotEmpty() && url != null && url.endsWith(smsVerifyPath)) || (smsConfigPath.isNotEmpty() && url != null && url.endsWith(smsConfigPath))) {
        if (useWideScale()) {
          binding.guidingWebView.setInitialScale(padInitialScale)
        } else {
          binding.guidingWebView.setInitialScale(normalInitialScale)
        }
      }
      super.onPageStarted(view, url, favicon)
    }

    /**
     * Runs for every subresource, so one page can fire the JavaScript call or the injection more
     * than once.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
      super.onLoadResource(view, url)
      if (url != null) {
        if (url.startsWith(authCodeMgrUrl)) {
          view?.loadUrl("javascript:checkIfAuthCodeDialogLoaded(" + mGeneratedAuthCodeTimerId + ")")
          EmailLog.logEvent(logTag, "waiting for auth code loaded and parse", view?.context, userName, 66080)
        } else {
          // Only the URI path is compared, so a query does not block the match, e.g. "/a/get?t=1"
          // has path "/a/get".
          val hasAuthCodePath = Uri.parse(url).path
          if (hasAuthCodePath != null && authCodeGetPath.isNotEmpty()
              && hasAuthCodePath.endsWith(authCodeGetPath)) {
            EmailLog.e(logTag, "authCodePath hit")
            if (authCodeGetJs.isNotEmpty()) {
              EmailLog.e(logTag, "evaluateJavascript mQQAuthCodeGetJS")
              EmailLog.logEvent(logTag, "waiting for auth code loaded and parse", view?.context, userName, 66080)
              binding.guidingWebView.evaluateJavascript(authCodeGetJs, null)
            }
          }
        }
      }
    }

    /**
     * Checks run in order and the first match wins. The login page must match qqLoginUrl exactly.
     * The progress bar is hidden after every finished page.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
      hideSmsViewOffPage(url)
      if (qqLoginUrl == url) {
        //Step 1： QQMail login page
        binding.promptTextView.text = getString(
          R.string.qq_auth_code_first_step_tips) + getString(R.string.qq_auth_code_step_tips_1)
        EmailLog.logEvent(logTag, "Step1, sign in QQ mailbox", view?.context, userName, 66049)
        //注入js
        loginJs?.let {
          view?.evaluateJavascript(it, null)
        }
      } else if (authCodePath.isNotEmpty() && url != null && url.endsWith(authCodePath)) {
        //Setting page
        if (0 != mCheckSettingPageOpenedTimerId) {
          // Once the settings page is reached, the page's interval that waits for it is stopped,
          // unless no id was reported yet.
          view?.loadUrl("javascript:clearInterval(" + mCheckSettingPageOpenedTimerId + ")")
        }
        binding.promptTextView.text = getString(
          R.string.qq_auth_code_second_step_tips) + getString(R.string.qq_auth_code_step_tips_2)
        //注入js
        secondStepJs?.let {view?.evaluateJavascript(it, null)}
        // Step 2 injects secondStepJs, which checks the IMAP state and requests the code on the
        // settings page.
        EmailLog.logEvent(logTag, "Step2, setting page loaded，check imap state, click to generate auth link", view?.context, userName, 66064)
      } else if (url != null && url.startsWith(homePageUrl)) {
        //QQ Email home page
        EmailLog.logEvent(logTag, "QQ mailbox home page loaded", view?.context, userName, 66052)
      } else if (smsVerifyPath.isNotEmpty() && url != null && url.endsWith(smsVerifyPath)) {
        EmailLog.logEvent(logTag, "QQSMSVerifyPath hit", view?.context, userName, 67586)
        // The scroll is posted so it runs after the finished page has laid out.
        binding.guidingWebView.let { webview ->
          if (!useWideScale()) {
            webview.post { binding.guidingWebView.scrollTo(normalScrollX, 0) }
          } else {
            webview.post { binding.guidingWebView.scrollTo(padScrollX, 0) }
          }
        }

        smsVerifyJs?.let {
          view?.evaluateJavascript(it, null)
        }
      } else if (smsConfigPath.isNotEmpty() && url != null && url.endsWith(smsConfigPath)) {
        EmailLog.logEvent(logTag, "QSMSConfigPath hit", view?.context, userName, 67588)
        // Same scroll handling as the verify page, then smsConfigJs is injected.
        binding.guidingWebView.let { webview ->
          if (!useWideScale()) {
            webview.post { binding.guidingWebView.scrollTo(normalScrollX, 0) }
          } else {
            webview.post { binding.guidingWebView.scrollTo(padScrollX, 0) }
          }
        }
        smsConfigJs?.let {
          EmailLog.e(logTag, "evaluateJavascript mQQSMSConfigJS")
          view?.evaluateJavascript(it, null)
        }
      } else if (backupPath.isNotEmpty() && url != null && url.endsWith(backupPath)) {
        // The backup page only gets its script injected; prompt text and scale are left unchanged.
        backupJs?.let {
          EmailLog.e(logTag, "evaluateJavascript mQQBackupJS")
          view?.evaluateJavascript(it, null)
        }
      }
      binding.progressView.visibility = View.GONE
    }

    //不在短信页面时隐藏短信视图
    fun hideSmsViewOffPage(url: String?) {
      // The SMS button is hidden only when both suffixes are configured and the URL matches
      // neither; a null URL counts as off those pages.
      if (smsConfigPath.isNotEmpty()) {
        if (url == null || !url.endsWith(smsConfigPath)) {
          if (smsVerifyPath.isNotEmpty()) {
            if (url == null || !url.endsWith(smsVerifyPath)) {
              goneSMSView()
            }
          }
        }
      }
    }
  }

  private inner class ChromeClient : WebChromeClient() {

    /**
     * Console text containing "createElement iFrame opt" makes the page run androidCall_Verify.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
      logConsoleMessage(
        ("[" + consoleMessage?.messageLevel() + "]" + " " + consoleMessage?.message() + "("
          + consoleMessage?.sourceId() + ":" + consoleMessage?.lineNumber() + ")")
      )
      if (consoleMessage?.message()!!.contains("createElement iFrame opt")) {
        binding.guidingWebView.loadUrl("javascript:androidCall_Verify();")
      }
      return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Every progress step goes to showProgressUpdate, which also reveals the WebView at 100.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      showProgressUpdate(newProgress)
      super.onProgressChanged(view, newProgress)
    }

    private fun logConsoleMessage(log: String?) {
    }
  }

  /**
   * Must run after the clients are set and the bridge is ready. Cache, history and form data are
   * cleared, so each run starts from the network. The URL loads only while the activity is active;
   * offline it shows the error page instead.
   */
  private fun configureWebView(webview: WebView, url: String) {
    ViewEx.ensureWebView()
    val webSetting = webview.settings
    //修改请求头，明确告诉qq网页端是PC端
    val userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) " + "AppleWebKit/537.36 " + "" +
        "(KHTML, like Gecko) " + ViewEx.getChromeVersion(webview) + " Safari/537.36"
    webSetting.userAgentString = userAgent
    //开启JS特性
    webSetting.javaScriptEnabled = true
    //开启DOM特性
    webSetting.domStorageEnabled = true
    //禁止文件访问，防止 file:// 类地址可以操作应用文件目录
    webSetting.allowFileAccess = false
    //设置支持缩放
    webSetting.setSupportZoom(true)
    //设置是否使用其内置的缩放机制
    webSetting.builtInZoomControls = true
    //隐藏原生的缩放控件
    webSetting.displayZoomControls = false
    //不使用宽视图模式
    webSetting.useWideViewPort = false
    //启用概览模式
    webSetting.loadWithOverviewMode = true
    //设置布局算法
    webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    //设置WebView中文本的缩放百分比。
    webSetting.textZoom = 100
    // Injected scripts call the Callback methods here through the name "VEmail".
    webview.addJavascriptInterface(QQAuthCodeInterface(this), "VEmail")
    //清除缓存
    webview.clearCache(true)
    webview.clearHistory()
    webview.clearFormData()
    //隐藏垂直滚动条
    webview.isVerticalScrollBarEnabled = false
    //隐藏水平滚动条
    webview.isHorizontalScrollBarEnabled = false
    if (isActive) {
      if (!NetworkConnectivity.isConnected()) {
        showLoadError(false)
      } else {
        webview.loadUrl(url)
      }
    }
  }


  /**
   * Only an explicit mode of 0 returns false; null or any other value defers to the device check,
   * e.g. mode 1 on a full-screen device gives true.
   */
  fun checkIfSetFullScreen(): Boolean {
    //查询是否启用了全面屏
    val isFullScreenMode = SpaceSystemHelper.getFullScreenMode()
    if (isFullScreenMode == null || isFullScreenMode != 0) return EmailOsProperties.isFullScreenDevice()
    return false
  }

  /**
   * At 100 the WebView becomes visible and the waiting dialog is dismissed 500 ms later.
   */
  private fun showProgressUpdate(progress: Int) {
    if (100 == progress) {
      binding.progressView.visibility = View.GONE
      binding.guidingWebView.postDelayed({
        dismissWaitingDialog()
        binding.guidingWebView.visibility = View.VISIBLE
      }, 500)
    }
    //同时展示progressbar
    if (binding.progressView.visibility == View.GONE) {
      binding.progressView.visibility = View.VISIBLE
    }
    binding.progressView.setProgress(progress)
  }

  /**
   * Does nothing when there is no dialog or it is not showing.
   */
  private fun dismissWaitingDialog() {
    waitingDialog?.let {
      if (!it.isShowing) {
        return;
      }
      it.dismiss()
    }
  }

  /*更新和显示blankView*/
  private fun updateBlankView(isNetworkConnected: Boolean) {
    // Built once with retry and settings buttons. Retry checks connectivity again and reloads
    // emailAuthPath.loginUrl, so it needs onDecorViewReady to have run.
    if (blankView == null) {
      blankView = VBlankView.Builder(binding.layoutErrorBlankview)
        .setCenterButtons(getString(R.string.retry), getString(R.string.connection_settings),
          {
            if (!NetworkConnectivity.isConnected()) {
              showLoadError(false)
            } else {
              showWaitingDialog()
              blankView?.hideBlank()
              binding.layoutWebview.visibility = View.VISIBLE
              binding.guidingWebView.loadUrl(emailAuthPath.loginUrl)
            }
          },
          {
            NetworkConnectivity.openSettings(this)
          })
        .setIconResId(R.drawable.ic_network_error)
        .build()
    }
    // Rebuilt from the existing view on every call, so only the helper text changes: with a
    // connection, the network error title; without one, the unable-to-connect text.
    blankView = VBlankView.Builder(blankView)
      .setBlankAssistText(
        getString(
          if (isNetworkConnected)
            R.string.network_error_dialog_title
          else R.string.unable_to_conneect_v1))
      .build()
  }

  /**
   * After a 500 ms delay the WebView layout is hidden and the blank view is animated in.
   */
  private fun showLoadError(isNetworkConnected: Boolean) {
    dismissWaitingDialog()
    //显示错误空白页
    updateBlankView(isNetworkConnected)
    binding.guidingWebView.postDelayed({
      binding.layoutWebview.visibility = View.GONE
      blankView?.showAnimated();
    }, 500)
  }

  fun onReceiveGuidingBtnSMS(event: GuidingAuthTranScriptViewModel.GuidingBtnSMS) {
  }

  /**
   * Builds a new dialog on every call and replaces the reference; touching outside cancels it.
   */
  private fun showWaitingDialog() {
    val create = VigourDialogBuilder(this, -1).setMessage(getString(R.string.gmail_login_message_new)).create()
    waitingDialog = create
    waitingDialog?.let {
      it.setCanceledOnTouchOutside(true)
      it.show()
    }
  }

  //点击发送短信按钮
  private fun onSendSmsClick(smsContent: String, smsNumber: String, view: View) {
    // Stored in fields because the permission and SIM steps run later, in callbacks.
    this.smsContent = smsContent
    this.smsNumber = smsNumber
    sendSMSBtnClick()
  }

  /**
   * Shown only while the activity is active and not finishing. The neutral button ends the
   * activity with RESULT_OAUTH_USER_CANCELED; the positive button only closes the dialog.
   */
  private fun showCancelLoginDialog() {
    //用户退出登录确认框
    if (isActive && !isFinishing && !isDestroyed) {
      val builder = VigourDialogBuilder(this, -1)
      builder.setBackgroundRes(R.string.web_code_cancel_login)
      builder.setItemsRes(R.string.web_code_cancel_login_tip)
      builder.setNeutralButtonRes(R.string.guide_prompt_dialog_cancel) { _, _ ->
        EmailLog.logEvent(logTag, "login canceled by confirm", builder.context, userName, 66562)
        setResult(RESULT_OAUTH_USER_CANCELED)
        finish()
      }
      builder.setPositiveButtonRes(R.string.cancel, null)
      builder.create().show()
    }
  }

  //sim发送短信
  @SuppressLint("InflateParams", "SetTextI18n")
  private fun showSimSelectDialog() {
    //构造SIM卡选择弹框
    if (smsContent.isNotEmpty() && smsNumber.isNotEmpty()) {
      // Nothing happens unless both smsContent and smsNumber are non-empty.
      val sim = SIMTelephonyUtil
      simCount = sim.getActiveSimCount()
      val dialog = VigourDialogBuilder(this, -2)
      val dialogView: GuideQqAuthBinding = GuideQqAuthBinding.inflate(layoutInflater)
      val shortMessageSpannable = ShortMessageDialogHelper.buildHighlightedText(this, R.string.short_message_dialog_content, smsContent)
      val shortMessageSendTo = ShortMessageDialogHelper.buildHighlightedText(this, R.string.short_message_dialog_sen_to, smsNumber)
      dialogView.tvSms.text = shortMessageSpannable
      dialogView.tvSendTo.text = shortMessageSendTo
      EmailLog.logEvent(logTag, "build SIM select dialog, SIM count: $simCount", this, userName, 69636)
      ShortMessageDialogHelper.applyFontWeights(this , dialogView)
      // 0 SIMs shows an info dialog and returns. 1 SIM hides the chooser and preselects slot 0's
      // subscription, or slot 1's if slot 0 has none. 2 SIMs shows the chooser. Other counts leave
      // the layout as inflated.
      when (simCount) {
        0 -> {
          dialog.setBackgroundRes(R.string.message_compose_discard_or_save_title).setSubMessage(getString(R.string.ntes_web_code_no_sim))
            .setCancelable(true).setPositiveButtonRes(R.string.web_code_konw) { _, _ ->
              dismissSMSDialog()
            }.create().show()
          return
        }
        1 -> {
          dialogView.layoutHaveSim.visibility = View.GONE
          dialogView.textAuthPhone.visibility = View.GONE
          val subInfo = sim.getSubInfoBySlot(0)
          if (subInfo != null) {
            isSelectSim = subInfo.mSubId
          } else {
            val subInfo2 = sim.getSubInfoBySlot(1)
            if (subInfo2 != null) {
              isSelectSim = subInfo2.mSubId
            }
          }
        }
        // isSelectSim changes only when a row is tapped, so Send shows a toast until the user
        // picks a SIM.
        2 -> {
          dialogView.layoutHaveSim.visibility = View.VISIBLE
          dialogView.textAuthPhone.visibility = View.VISIBLE
          dialogView.textAuthPhone.text = getString(R.string.ntes_web_code_select_bind_send)
          val subInfo = sim.getSubInfoBySlot(0)
          val subInfo2 = sim.getSubInfoBySlot(1)
          dialogView.textSim1Name.text = subInfo?.mCarrierName
          dialogView.textSim1Phone.text = subInfo?.mNumber
          dialogView.textSim2Name.text = subInfo2?.mCarrierName
          dialogView.textSim2Phone.text = subInfo2?.mNumber
          dialogView.layoutSim1.let { layout ->
            layout.setOnClickListener {
              // A tap on a slot with no subscription info is ignored.
              selectFirstSim(subInfo ?: return@setOnClickListener, dialogView)
            }
          }
          dialogView.layoutSim2.let { layout ->
            layout.setOnClickListener {
              selectSecondSim(subInfo2 ?: return@setOnClickListener, dialogView)
            }
          }
        }
        else -> {}
      }
      // The positive button, labelled cancel, closes the dialog; the neutral button sends, but
      // only when a subscription id is chosen.
      dialog.setBackgroundRes(R.string.guide_bt_send_message).setView(dialogView.root).setCancelable(true)
        .setPositiveButtonRes(R.string.toolbar_button_cancel) { _, _ ->
          EmailLog.logEvent(logTag, "user cancel selection", this, userName, 69648)
          dismissSMSDialog()
        }.setNeutralButtonRes(R.string.send) { _, _ ->
          if (isSelectSim == -1) {
            Toast.makeText(this, getString(R.string.ntes_web_code_select_bind_sim_toast), Toast.LENGTH_LONG).show()
            EmailLog.logEvent(logTag, "no valid SIM selected, SIM count: $simCount", this, userName, 69640)
          } else {
            sendSms()
          }
        }
      // Checked again just before showing, since the activity may be finishing.
      if (!isActive || isFinishing || isDestroyed) return
      smsDialog = dialog.create()
      smsDialog?.show()
    }
  }

  /**
   * Listens for "SENT_SMS_ACTION", which sendSms's PendingIntent broadcasts. Success tells the
   * page onSmsSent() after 1000 ms; failure is logged, and the receiver also shows a dialog.
   */
  private fun registerSentReceiver() {
    val receiver = SentBroadcastReceiver()
    sentReceiver = receiver
    TargetSdkAdapter.registerReceiverCompat(this, receiver, IntentFilter("SENT_SMS_ACTION"), Context.RECEIVER_EXPORTED)
    sentReceiver?.run {
      setInteraction(object : SentBroadcastReceiver.BRInteraction {
        override fun onSmsSendResult(success: Boolean) {
          sendingDialog?.let {
            if (it.isShowing) {
              it.dismiss()
            }
          }
          if (success) {
            EmailLog.logEvent(logTag, "waiting for auth code loaded and parse", EmailApplication.getInstance(), userName, 69696)
            MainDispatcher.postDelayed(1000L) {
              binding.guidingWebView.evaluateJavascript("onSmsSent()", null)
            }
          } else {
            EmailLog.logEvent(logTag, "sms send fail", EmailApplication.getInstance(), userName, 69760)
          }
        }
      })
    }
  }

  /**
   * Records the chosen subscription id and restyles the dialog rows to show which SIM is selected.
   */
  private fun selectFirstSim(sim1Info: FtSubInfo, binding: GuideQqAuthBinding) {
    isSelectSim = sim1Info.mSubId
    ShortMessageDialogHelper.applyPrimaryTheme(this, binding)
  }

  private fun selectSecondSim(sim2Info: FtSubInfo, binding: GuideQqAuthBinding) {
    isSelectSim = sim2Info.mSubId
    ShortMessageDialogHelper.applyAlternateTheme(this, binding)
  }

  @SuppressLint("InflateParams")
  private fun showSendingDialog() {

    // Created lazily on the first send and reused after that.
    if (sendingDialog == null) {
      val dialog = VigourDialogBuilder(this, -2)
      val view: GuideSendSmsBinding = GuideSendSmsBinding.inflate(layoutInflater)
      view.ivProgress.visibility = View.VISIBLE
      view.imageSelector.visibility = View.GONE
      view.tvMessage.setText(R.string.web_code_sending)
      dialog.setView(view.root)
      sendingDialog = dialog.create()
    }
    // Shown only while the activity is alive and the dialog is not already showing.
    if (isActive && !isFinishing && !isDestroyed) {
      if (!sendingDialog?.isShowing!!) {
        sendingDialog?.show()
      }
    }

  }

  //请求电话权限
  private fun sendSMSBtnClick() {
    // Phone permission comes first; only when it is granted does the flow go on to the SMS
    // permission check and the SIM dialog.
    EmailLog.logEvent(logTag, "user click to send SMS", this, userName, 69632)
    PermissionManager.getInstance().requestPhonePermission(this, PermissionManager.PhoneSceneType.AUTHORIZATION_CODE) {
      EmailLog.logEvent(logTag, "check phone permission on user click, has permission: $it", this, userName, 69633)
      if (it) checkSmsPermissionAndSend()
    }
  }

  /**
   * The background config load starts first so it runs while the intent is read. The sent receiver
   * is registered before the content is set up.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    //缓存js脚本和字符串数据
    JobExecutor.launch(context = CContext.background(), runnable = { loadAuthConfigs(this) })
    val intent = intent
    loadIntentExtras(intent)
    LocaleRequest.with(this).t012_001_02_018(emailName.domain)
    registerSentReceiver()
    setupContent(GuideQqBinding::class.java)
  }

  //检查短信权限
  private fun checkSmsPermissionAndSend() {
    // With SEND_SMS granted the SIM dialog opens. Without it, the permission is requested (code
    // 100) when a rationale is due or the first-time flag is still true. Otherwise the messaging
    // app opens, with spaces removed from the number, e.g. "1 23 45" becomes "smsto:12345".
    val hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
    EmailLog.logEvent(logTag, "check send permission on user click, has permission: $hasPermission", this, userName, 69634)
    if (!hasPermission) {
      val shouldShowRequestPermission: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)
      val isFirstOpenApp = AppPreferences.getBoolean("key_is_user_login_on_first_time", true)
      if (shouldShowRequestPermission || isFirstOpenApp) {
        //弹出权限弹框提示用户开启权限
       ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.SEND_SMS), 100)
      } else {
        //跳转到短信页面发送
        val uri = Uri.parse("smsto:" + smsNumber.replace(" ", ""))
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", smsContent)
        startActivity(intent)
      }
      return
    }
    showSimSelectDialog()
  }

  /**
   * The first-time flag is cleared whatever the outcome, so a later denial falls through to the
   * smsto intent instead of asking again.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == 100) {
      AppPreferences.putBoolean("key_is_user_login_on_first_time", false)
      //系统权限框允许权限后继续获取权限结果
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        //用户同意授权数据
        showSimSelectDialog()
      } else {
        EmailLog.i(logTag, "SMS permission not get")
      }
    }
  }

  /**
   * Shown after a failed login; its button closes the activity.
   */
  fun onCreateErrorDialog(): Dialog {
    //错误弹窗
    return VigourDialogBuilder(this, -1)
      .setNeutralButtonRes(R.string.cancel) { _, _ ->
        finish()
      }.setMessage(getString(R.string.password_warning_label))
      .create()
  }

  /**
   * Runs on a background job. It loads JsUrlConfig if needed, fetches the scripts, initializes
   * QQAuthCodeConfig if needed, then reads eight values. Any throw while reading switches all
   * eight to defaults, overwriting those already read.
   */
  private fun loadAuthConfigs(activity: GuidingAuthCodeActivity) {
    if (!JsUrlConfig.isJsUrlEnabled()) {
      JsUrlConfig.loadConfig()
    }
    activity.loginJs = AppDataFactory.wsAccess.getQQLoginPageJs()
    activity.secondStepJs = AppDataFactory.wsAccess.getQQAuthCodeJs()
    activity.smsVerifyJs = AppDataFactory.wsAccess.getQQSmsVerifyJs()
    activity.smsConfigJs = AppDataFactory.wsAccess.getQQSmsConfigJs()
    activity.authCodeGetJs = AppDataFactory.wsAccess.getQQAuthCodeGetJs()
    activity.backupJs = AppDataFactory.wsAccess.getQQBackupJs()
    if (!QQAuthCodeConfig.isInitialized()) {
      QQAuthCodeConfig.init()
    }
    try {
      activity.authCodePath = QQAuthCodeConfig.getConfigValue(activity, "QQAuthCodePath")
      activity.authCodeGetPath = QQAuthCodeConfig.getConfigValue(activity, "QQAuthCodeGetPath")
      activity.smsConfigPath = QQAuthCodeConfig.getConfigValue(activity, "QQSMSConfigPath")
      activity.smsVerifyPath = QQAuthCodeConfig.getConfigValue(activity, "QQSMSVerifyPath")
      activity.defaultSmsContent = QQAuthCodeConfig.getConfigValue(activity, "QQSMSDefaultMessage")
      activity.defaultSmsNumber = QQAuthCodeConfig.getConfigValue(activity, "QQSMSDefaultNum")
      activity.redirectAdPath = QQAuthCodeConfig.getConfigValue(activity, "QQRedirectADPath")
      activity.backupPath = QQAuthCodeConfig.getConfigValue(activity, "QQBackupPath")
    } catch (t: Throwable) {
      //读取失败时使用默认配置
      activity.authCodePath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQAuthCodePath")
      activity.authCodeGetPath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQAuthCodeGetPath")
      activity.smsConfigPath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQSMSConfigPath")
      activity.smsVerifyPath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQSMSVerifyPath")
      activity.defaultSmsContent = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQSMSDefaultMessage")
      activity.defaultSmsNumber = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQSMSDefaultNum")
      activity.redirectAdPath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQRedirectADPath")
      activity.backupPath = QQAuthCodeConfig.getDefaultConfigValue(activity, "QQBackupPath")
    }
  }

  @SuppressLint("UnlocalizedSms")
  private fun sendSms() {
    // Sends on the selected subscription. Long text is split by divideMessage and each part is
    // sent with the same PendingIntent, so the sent receiver can run once per part.
    showSendingDialog()
    val smsManager: SmsManager = SmsManager.getSmsManagerForSubscriptionId(isSelectSim)
    //申请短信发送广播
    val pintentSent: PendingIntent = TargetSdkAdapter.getPendingIntent(this, 0, Intent("SENT_SMS_ACTION"), 0, 1)
    val smsDevidedMessages = smsManager.divideMessage(smsContent)
    for (msg in smsDevidedMessages) {
      smsManager.sendTextMessage(smsNumber, null, msg, pintentSent, null)
    }
    EmailLog.logEvent(logTag, "send auth SMS", this, userName, 69664)
    dismissSMSDialog()
  }

  /**
   * Clears the reference, so hideSmsView and a later dialog start fresh.
   */
  fun dismissSMSDialog() {
    smsDialog?.let {
      it.dismiss()
    }
    smsDialog = null
  }

  private fun loadIntentExtras(intent: Intent) {
    //获取邮箱用户名
    userName = intent.getStringExtra("extra_account_username").orEmpty()
    // A bare "@qq.com" is treated as no user name.
    if (TextUtils.equals(userName, "@qq.com")) {
      userName = ""
    }
    password = intent.getStringExtra("extra_account_password").orEmpty()
    domainType = intent.getIntExtra("extra_account_domain_type", 0)
    // The same extra key is used when returning the account in onLoginCompleted.
    account = IntentUtilities.getParcelableExtra(intent ,"info_account_domain_type", Account::class.java, this)
  }

  /**
   * The address reported by the page wins over the intent's user name. With an account, login is
   * retried for it using mAuthCode; otherwise a new setup starts with the intent's protocol, or
   * "imap" when none is given.
   */
  private fun copyAndLogin() {
    val address = if (!TextUtils.isEmpty(inputAddress)) inputAddress else userName
    if (account != null) {
      AccountSetupFragment.newInstanceForRetry(account!!, mAuthCode, true).show(fragmentManager, address, this)
    } else {
      val protocol = IntentUtilities.getStringExtra(intent, "login_protocol") ?: "imap"
      AccountSetupFragment.newInstanceWithEmail(address, mAuthCode, protocol, null, true).show(fragmentManager, address, this)
    }
    EmailLog.logEvent(logTag, "copyAndLogin, target addr len = ${address.length}", this, userName, 73729)
  }

  /**
   * All teardown sits in one try: a throw from any step skips the steps after it and is only
   * logged, and super.onDestroy runs in every case.
   */
  override fun onDestroy() {
    try {
      viewModel.cancelJobs()
      unregisterReceiver(sentReceiver)
      ViewEx.ensureWebView()
      dismissWaitingDialog()
      val webview = binding.guidingWebView
      ViewEx.destroyWebView(webview)
    } catch (e: Exception) {
      logError("exception onDestroy: ${e.message}")
    }
    super.onDestroy()
  }

  private fun logError(log:String): Int {
    return EmailLog.e(logTag, log)
  }

  /**
   * The waiting dialog is shown when the main thread is idle. The service type and auth path are
   * resolved, and the clients are set before the view model loads, so the first page's events are
   * handled. The load callback keeps only the redirect and config-page entries for this type, uses
   * an empty config page when none matches, and then loads the start URL.
   */
  override fun onDecorViewReady(decorView: View?) {
    MainDispatcher.dispatchIdle(
      runnable = {
        if (!isFinishing) {
          showWaitingDialog()
        }
      },
    )
    // init UI
    binding.qqAuthCodeBtn.let { button ->
      Rom13FontWeightManager.getInstance().setFontWeight(button.buttonTextView, button.resources.getInteger(R.integer.os_2_0_text_weight_80))
    }
    binding.qqAuthCodeBtn.setDrawType(1)
    //init data
    emailName = StringEx.toEmailName(userName)
    //获取EmailServiceType
    emailServiceType = EmailServiceType.fromCode(domainType)
    // A type with no entry falls back to the QQ login page.
    emailAuthPath = authPaths[emailServiceType] ?: authPaths[EmailServiceType.QQ].orDefaultPath()
    toolbar.setupTitleAndButtons(getString(R.string.guide_title_new), getString(R.string.cancel), null, { finish() }, null)
    binding.guidingWebView.webViewClient = NewWebClient()
    binding.guidingWebView.webChromeClient = ChromeClient()
    viewModel.load {
      redirectDataList = it.redirectData.filter { item ->
        item.type == emailServiceType
      }
      configPageData = it.configPageData.find { item ->
        item.type == emailServiceType
      } ?: GuidingTranConfigPageData()
      configureWebView(binding.guidingWebView, emailAuthPath.loginUrl)
      if (EmailServiceType.QQ == emailServiceType) {
        EmailLog.logEvent(logTag, "load QQ login url by webView", this, userName, 66048)
      }
    }
    FontScaleHelper.getInstance().applyScaleToView(binding.promptTextView, 5)
    binding.promptTextView.setBackgroundColor(ContextCompat.getColor(this, AppThemeUtil.getBackgroundColorRes()))
  }

  override fun onBackPressed() {
    // Confirmation appears only once an auth code exists and the SMS button area is visible;
    // otherwise the activity closes with no result set, so the caller sees the default canceled
    // result.
    if (!TextUtils.isEmpty(mAuthCode) && binding.qqAuthCodeBtnView.visibility == View.VISIBLE) {
      showCancelLoginDialog()
    } else {
      EmailLog.logEvent(logTag, "login canceled", this, userName, 66561)
      finish()
    }
  }

  override fun onPause() {
    // The override flag is true only while a QQ flow is in the foreground.
    if (EmailServiceType.QQ == emailServiceType) {
      QQAuthCodeConfig.setOverrideFlag(false)
    }
    super.onPause()
  }

  override fun onResume() {
    if (EmailServiceType.QQ == emailServiceType) {
      QQAuthCodeConfig.setOverrideFlag(true)
    }
    super.onResume()
  }

  /**
   * Gives the page the user name taken from the intent.
   */
  override fun getUserInputEmailAddress(): String {
    jsLog("getUserInputEmailAddress")
    return userName
  }

  override fun updateUserInputAddress(userInputAddress: String) {
    jsLog("updateUserInputAddress")
    // Empty addresses are ignored and the previous inputAddress is kept; only the length is
    // logged.
    if (TextUtils.isEmpty(userInputAddress)) {
      EmailLog.i(logTag, "js callback for address is empty")
      return
    }
    inputAddress = userInputAddress
    if (!userInputAddress.endsWith(emailSuffix)) {
      inputAddress = userInputAddress + emailSuffix
    }
    EmailLog.logEvent(logTag, "js callback for address which len = ${userInputAddress.length}", this, userName, 66050)
  }

  /**
   * The account is added to the result when one was passed in. On failure the screen stays open
   * with an error dialog; on success it closes.
   */
  override fun onLoginCompleted(success: Boolean) {
    if (account != null) {
      val data = Intent()
      data.putExtra("info_account_domain_type", account)
      setResult(if (success) RESULT_OAUTH_SUCCESS else RESULT_OAUTH_FAILURE, data)
    } else {
      setResult(if (success) RESULT_OAUTH_SUCCESS else RESULT_OAUTH_FAILURE)
    }
    if (!success) {
      onCreateErrorDialog().show()
      EmailLog.logEvent(logTag, "login failed", this, userName, 73732)
    } else {
      EmailLog.logEvent(logTag, "login success", this, userName, 73730)
      finish()
    }
  }

  override fun saveParsedAuthCode(authCode: String) {
    // Bridge calls arrive off the main thread, so the lock and the flag together make only the
    // first code count; the UI work is sent to the main thread.
    synchronized(this) {
      jsLog("saveParsedAuthCode isDoSaveParsedAuthCode $authCodeSaved")
      if (!authCodeSaved) {
        authCodeSaved = true
        mAuthCode = authCode
        EmailLog.logEvent(logTag, "Step3, auth code generated, len = ${mAuthCode.length}", this, userName, 66112)
        MainDispatcher.dispatch(
          runnable = {
            goneSMSView()
            copyAndLogin()
          },
        )
      }
    }
  }

  /**
   * Posted to the main thread because bridge calls run on a background thread; showSendSMSView
   * ignores the call when either value is null or empty.
   */
  override fun smsMessageGetSuccess(content: String?, phone: String?) {
    val logString = "smsMessageGetSuccess message len=${content?.length} num len=${phone?.length} "
    EmailLog.logEvent(logTag, logString, EmailApplication.getInstance(), userName, 67592)
    MainDispatcher.mainHandler.let {
      it.post { showSendSMSView(content, phone) }
    }
  }

  /**
   * Uses the configured fallback text and number; if loadAuthConfigs has not filled them yet, they
   * are empty and no button appears.
   */
  override fun qqSMSDefaultConfig() {
    val defaultStringMsg = "qqSMSDefaultConfig"
    EmailLog.logEvent(logTag, defaultStringMsg, EmailApplication.getInstance(), userName, 67600)

    MainDispatcher.mainHandler.let {
      it.post { showSendSMSView(defaultSmsContent, defaultSmsNumber) }
    }
  }

  /**
   * Each call replaces the click listener, so the latest text and number are the ones sent.
   */
  fun showSendSMSView(message: String?, num: String?) {
    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(num)) {

      binding.qqAuthCodeBtnView.visibility = View.VISIBLE
      binding.qqAuthCodeBtn.text = getString(R.string.get_message_authorization_qq)
      binding.qqAuthCodeTipsTv.visibility = View.VISIBLE
      binding.qqAuthCodeTipsTv.text = getString(R.string.qq_verify_sms_tips)

      binding.qqAuthCodeBtn.setOnClickListener {
        onSendSmsClick(message!!, num!!, it)
      }

    }
  }

  /**
   * Posted to the main thread because it is called from page scripts.
   */
  override fun hideOrShowQuickSmsVerifyBtn(show: Boolean) {
    jsLog("hideOrShowQuickSmsVerifyBtn: $show")
    MainDispatcher.mainHandler.let {
      it.post { binding.qqAuthCodeBtnView.visibility = if (show) View.VISIBLE else View.GONE }
    }
  }

  /**
   * Sent to the main thread because both web client callbacks and bridge calls use it.
   */
  fun goneSMSView() {
    MainDispatcher.dispatch(
      runnable = { hideSmsView() },
    )
  }

  override fun jsLog(log: String?) {
    EmailLog.e(logTag, "[QQLogin-jsLog]: $log")
  }

  /**
   * The stored id is passed back into checkIfAuthCodeDialogLoaded on later auth-code manager
   * loads.
   */
  override fun saveCheckAuthCodeDialogLoadedTimerId(timerId: Int) {
    jsLog("saveCheckAuthCodeDialogLoadedTimerId: id: $timerId")
    mGeneratedAuthCodeTimerId = timerId
  }

  /**
   * The stored id lets onPageFinished clear the page's interval once the settings page is open.
   */
  override fun saveCheckRedirectToSettingsTimerId(timerId: Int) {
    jsLog("saveCheckRedirectToSettingsTimerId: id: $timerId")
    mCheckSettingPageOpenedTimerId = timerId
  }

  override fun isFullScreen(): Boolean {
    return fullScreen
  }

  /**
   * The SMS dialog is dismissed only when the button area was visible.
   */
  private fun hideSmsView() {
    if (binding.qqAuthCodeBtnView.visibility == View.VISIBLE) {
      binding.qqAuthCodeBtnView.visibility = View.GONE
      dismissSMSDialog()
    }
  }

  /**
   * Reports the result of each sent part through the interaction. On any result other than
   * RESULT_OK it also shows a failure dialog using the context given to onReceive.
   */
  class SentBroadcastReceiver() : BroadcastReceiver() {

    interface BRInteraction {
      fun onSmsSendResult(success: Boolean)
    }

    private var interaction: BRInteraction? = null

    fun setInteraction(brInteraction: BRInteraction) {
      this.interaction = brInteraction
    }

    @SuppressLint("InflateParams")
    override fun onReceive(context: Context?, intent: Intent?) {
      // RESULT_OK means the part was sent; every other result code counts as a failure.
      when (resultCode) {
        Activity.RESULT_OK -> interaction?.onSmsSendResult(true)
        else -> {
          interaction?.onSmsSendResult(false)
          context?.let {
            VigourDialogBuilder(it, -1)
              .setBackgroundRes(R.string.web_code_send_fail)
              .setSummaryRes(R.string.retry_later_tips)
              .setPositiveButtonRes(R.string.dialog_button_understood, null)
              .show()
          }
        }
      }
    }
  }

}
