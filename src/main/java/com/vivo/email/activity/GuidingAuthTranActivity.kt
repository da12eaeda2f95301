/*
 * Runs a guided sign-in. A WebView takes the user from a mail provider's login page to an
 * authorization code, and that code is then used to sign in over IMAP. The account extras from the
 * intent pick an AuthPath by domain type. The view model fetches redirect and config-page data,
 * and only then is the login page loaded. The web client injects a bundled script, watches URLs
 * and cookies, and applies the matching redirect rule after each page. The page script reports
 * back through the onReceive methods (phone number, submit failure, auth code), which update the
 * auth and code-success panels. Sending the SMS goes through a permission check, a SIM picker and
 * a broadcast receiver that lives from onCreate to onDestroy.
 */
package com.vivo.email.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.FtSubInfo
import android.telephony.SmsManager
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.android.mail.utils.LogUtils
import com.vivo.email.EmailBaseActivity
import com.vivo.email.EmailWindowParams
import com.vivo.email.R
import com.vivo.email.app.AppPreferences
import com.vivo.email.util.OsProperties
import com.vivo.email.app.ViewEx
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.dialog.VigourDialog
import com.vivo.email.lang.EmailName
import com.vivo.email.lang.StringEx
import com.vivo.email.ui.login.AccountSetupFragment
import com.vivo.email.ui.login.EmailServiceType
import com.vivo.email.utils.SIMTelephonyUtil
import com.vivo.email.view.ProgressImageView
import com.vivo.email.viewModels.GuidingAuthTranActivityViewModel
import com.vivo.email.viewModels.GuidingAuthTranScriptViewModel
import com.vivo.email.viewModels.GuidingTranConfigPageData
import com.vivo.email.viewModels.GuidingTranRedirectData
import com.vivo.email.widget.AnimButton
import com.vivo.email.widgets.LinearProgressView
import com.vivo.library.coroutinex.jvm.MainDispatcher

import vivo.util.VLog

/**
 * The activity's result code is RESULT_OAUTH_SUCCESS, RESULT_OAUTH_FAILURE or
 * RESULT_OAUTH_USER_CANCELED. It is also the AccountSetupFragment callback, so the IMAP login
 * opened from the login button can end the activity.
 */
class GuidingAuthTranActivity : EmailBaseActivity(), AccountSetupFragment.Callback {

    companion object {

        const val REQUEST_CODE_AUTH_CODE = 1007

        /**
         * oauth 2.0 即将登录成功
         */
        const val RESULT_OAUTH_SUCCESS = 1

        /**
         * oauth 2.0 用户取消
         */
        const val RESULT_OAUTH_USER_CANCELED = 2
        /**
         * auth 2.0 登陆界面返回失败
         */
        const val RESULT_OAUTH_FAILURE = 3

        /**
         * Maps each supported service type to its login page and to the asset script injected into
         * its pages. All three entries share one script file. Service types not listed here fall
         * back to the CN163 entry in setupViews.
         */
        private val authPaths = hashMapOf(
                EmailServiceType.CN163 to AuthPath(
                        "https://smart.mail.163.com",
                        "guide_163.js"
                ),
                EmailServiceType.CN126 to AuthPath(
                        "https://smart.mail.126.com",
                        "guide_163.js"
                ),
                EmailServiceType.YEAH to AuthPath(
                        "https://smart.mail.yeah.net",
                        "guide_163.js"
                )
        )
    }

    /**
     * Holds the web view panel, the SMS auth panel and the code-success panel, which this activity
     * shows and hides in turn.
     */
    override fun getLayoutId() = R.layout.guide_cn_163
    /**
     * Built on the first failed submit and reused afterwards, so repeated failures never stack
     * dialogs.
     */
    private var failDialog: Dialog? = null
    /**
     * Starts from the intent extra. It is replaced by the address read from the cookie in
     * handlePInfo, or by the account reported in onReceiveSetAuthCodeSuccess. It is the first
     * argument passed to injected scripts and to AccountSetupFragment.
     */
    private lateinit var userName: String
    /**
     * Reaches a script only when buildLoginArgs is called with usePass true; every call in this
     * class uses the default false.
     */
    private lateinit var passWord: String
    /**
     * Raw domain type from the intent, 0 when the extra is absent; setupViews converts it to
     * emailServiceType.
     */
    private var domainType = 0
    /**
     * Registered in onCreate and passed to unregisterReceiver in onDestroy.
     */
    private var sentReceiver: SentBroadcastReceiver? = null
    /**
     * Set in setupViews. The web client reads it to serve the local script and to build
     * injections, so no page may load before setupViews has run.
     */
    private lateinit var emailAuthPath: AuthPath
    /**
     * Written only through setEmailName, so the script view model always holds the same name as
     * this field.
     */
    private lateinit var _emailName: EmailName
    /**
     * Reading it before setEmailName has run throws, because the backing field is lateinit.
     */
    val emailName: EmailName
        get() = _emailName

    /**
     * Decides which redirect rules and config-page entry apply, and which branch handleResourceUrl
     * takes.
     */
    lateinit var emailServiceType: EmailServiceType
        private set

    /**
     * Holds only the rules for the current service type. It is assigned inside the fetchData
     * callback before the first page load, and findRedirect relies on that order.
     */
    private lateinit var guidingRedirectData: List<GuidingTranRedirectData>
    /**
     * Falls back to an empty GuidingTranConfigPageData when no entry matches the service type. Its
     * configUrl and extraParams form the URL built in handlePInfo.
     */
    private lateinit var guidingConfigPageData: GuidingTranConfigPageData
    /**
     * Constructed with this activity when the field initialises; disposed in onDestroy.
     */
    private val viewModel = GuidingAuthTranActivityViewModel(this)
    private val windowParams = WindowParams()

    /**
     * Filled by onReceiveGuidingDoEmailPhone. While it is empty, showSendMsgDialog returns without
     * showing anything.
     */
    private var phoneNumber: String = ""

    /**
     * Lazy so the web view and prompt view are looked up only after the layout exists. setupViews
     * first touches it through setEmailName.
     */
    private val scriptViewModel: GuidingAuthTranScriptViewModel by lazy {
        GuidingAuthTranScriptViewModel(
                findViewById(R.id.guidingWebView),findViewById(R.id.promptTextView))
    }
    override fun getViewModel() = viewModel
    override fun getWindowParams() = windowParams
    private var sendingDialog: Dialog? = null
    /**
     * Subscription id of the chosen SIM, or -1 until one is chosen; the Send button does nothing
     * while it is -1. It is not reset between dialogs, so an earlier choice carries over.
     */
    private var selectSim = -1
    private lateinit var mClipboardManager: ClipboardManager
    /**
     * Set by onReceiveSetAuthCodeSuccess and passed as the password when the login button opens
     * AccountSetupFragment; empty until then.
     */
    private var authCode = ""
    /**
     * Set email name.
     */
    private fun setEmailName(name: EmailName) {
        // Both copies of the name must change together. handlePInfo calls this again when the
        // cookie yields a different address.
        this._emailName = name
        scriptViewModel.setEmailName(name)
    }

    /**
     * Registers the SMS sent receiver once per activity instance; onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Used by the copy handler on the auth code text set up in setupViews.
        mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Reads emailName, so setEmailName must already have run during super.onCreate; otherwise
        // the lateinit property throws here.
        LocaleRequest.from(this).t012_001_02_018(emailName.domain)
        //注册广播接收短信发送状态
        registerSentReceiver()
    }

    /**
     * Missing extras become empty strings and domain type 0, so later code never handles null.
     */
    override fun readIntentExtras(intent: Intent) {
        userName = intent.getStringExtra("extra_account_username") ?: ""
        passWord = intent.getStringExtra("extra_account_password") ?: ""
        domainType = intent.getIntExtra("extra_account_domain_type",0)
    }

    override fun setupViews(view: View?) {
        val prompt = findViewById<TextView>(R.id.promptTextView)
        prompt.text = getString(R.string.guide_prompt_login_new)
        // Deriving the name here also creates the lazy script view model, since setEmailName
        // forwards the name to it.
        setEmailName(StringEx.toEmailName(userName))
        emailServiceType = EmailServiceType.fromDomainType(domainType)
        // Unknown service types use the CN163 entry. The !! holds only because that key is present
        // in authPaths.
        emailAuthPath = authPaths[emailServiceType] ?: authPaths[EmailServiceType.CN163]!!

        setupActionTitle(R.id.titlebar)
        actionTitleBar.apply {
            setTitle(R.string.guide_title_new)
            setMaxLines(2)
            // The back arrow goes through onBackPressed, so it shows the same cancel confirmation
            // as the system back key.
            setLeftIconButtonBackArrow { onBackPressed() }
            refreshLayout()
        }
        val guidingWebView = findViewById<WebView>(R.id.guidingWebView)
        // Both clients are attached before fetchData, so they are already in place when
        // loadAuthPage starts the first load.
        guidingWebView.webViewClient = WebClient()
        guidingWebView.webChromeClient = ChromeClient()
        // Everything in this block runs only when the view model delivers its data. The buttons
        // get their listeners only then, so taps before the data arrives do nothing.
        viewModel.fetchData {
            // findRedirect later returns the first rule whose urlPrefix begins the URL, so the
            // order of this filtered list decides between overlapping prefixes.
            guidingRedirectData = it.redirectData.filter {
                it.serviceType == emailServiceType
            }
            guidingConfigPageData = it.configPageData
                    .find { it.serviceType == emailServiceType } ?: GuidingTranConfigPageData()
            // 完成收取信息后，加载认证页
            loadAuthPage(findViewById(R.id.guidingWebView), emailAuthPath.loginUrl)

            // All three buttons share onPromptBtnClicked, which branches on the view id.
            val sendButton = findViewById<AnimButton>(R.id.send_message)
            sendButton.setOnClickListener{
                onPromptBtnClicked(it) }
            val authSucceedButton = findViewById<AnimButton>(R.id.btn_has_send)
            authSucceedButton.setOnClickListener { onPromptBtnClicked(it) }
            val loginButton = findViewById<AnimButton>(R.id.btn_login)
            loginButton.setOnClickListener { onPromptBtnClicked(it) }
        }
        // The screen starts on the web view panel. onPageStarted swaps to the auth panel when the
        // provider's auth-code settings page begins loading.
        val webView = findViewById<RelativeLayout>(R.id.layout_webview)
        webView.visibility = View.VISIBLE
        val authInfo = findViewById<LinearLayout>(R.id.layout_auth)
        authInfo.visibility = View.GONE
        // Applies the theme variant to the prompt bar and to the 'has sent' button;
        // onPromptBtnClicked later swaps these backgrounds when sending.
        if (OsProperties.isOs11()) {
            findViewById<TextView>(R.id.promptTextView).setBackgroundColor(getColor(R.color.app_theme_os11_color))
            findViewById<AnimButton>(R.id.btn_has_send).setBackgroundResource(R.drawable.contact_detail_button_os11)
        } else {
            findViewById<TextView>(R.id.promptTextView).setBackgroundColor(getColor(R.color.app_theme_color))
            findViewById<AnimButton>(R.id.btn_has_send).setBackgroundResource(R.drawable.contact_detail_button)
        }
        val tintColor = if (!OsProperties.isOs11()) {
            getResources().getColorStateList(R.color.text_button_blue)
        } else {
            getResources().getColorStateList(R.color.text_button_blue_os11)
        }
        findViewById<AnimButton>(R.id.btn_has_send).setTextColor(tintColor)
        // Copies the shown auth code, which onReceiveSetAuthCodeSuccess writes, to the clipboard.
        findViewById<TextView>(R.id.text_auth_code).setOnClickListener(View.OnClickListener {
            val clip: ClipData = ClipData.newPlainText("copy auth code", findViewById<TextView>(R.id.text_auth_code).text.toString())
            mClipboardManager.setPrimaryClip(clip)
            Toast.makeText(this@GuidingAuthTranActivity, R.string.web_code_auth_copy, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * 点击自动发送短信或者再次发送时 显示发送短信对话框
     */
    @SuppressLint("InflateParams")
    private fun showSendMsgDialog() {
        // Without a bound phone number from the page script, the dialog is skipped silently.
        if(phoneNumber.length==0) {
            return
        }
        // Branches on the SIM count. With 0, an information dialog shows and the method returns.
        // With 1, slot 0 is preselected and the picker rows stay hidden. With 2, both SIMs are
        // listed and the one matching phoneNumber is highlighted. Any other count goes straight to
        // the send dialog with selectSim unchanged.
        var simNum: Int = SIMTelephonyUtil.getSimCount()
        var builder = VigourDialog.createBuilder(this@GuidingAuthTranActivity)
        var phoneView: View = LayoutInflater.from(this).inflate(R.layout.guide_qq_auth, null, false)
        when (simNum) {
            0 -> {
                builder.setTitle(R.string.message_compose_discard_or_save_title)
                builder.setMessage(getString(R.string.web_code_no_sim,phoneNumber))
                builder.setCancelable(true)
                builder.setNegativeButton(R.string.web_code_konw) { dialog, _ -> dialog.dismiss() }
                builder.show()
                return
            }
            1 -> {
                var layoutSim = phoneView.findViewById<LinearLayout>(R.id.layout_have_sim)
                layoutSim.setVisibility(View.GONE)
                var authPhone = phoneView.findViewById<TextView>(R.id.text_auth_phone)
                authPhone.setVisibility(View.GONE)
                // If slot 0 has no info, selectSim keeps its old value. When that value is -1,
                // Send does nothing.
                var simInfo: FtSubInfo? = SIMTelephonyUtil.getSubInfo(0)
                if (simInfo != null) {
                    selectSim = simInfo.mSubId
                }
            }
            2 -> {
                var layoutSim = phoneView.findViewById<LinearLayout>(R.id.layout_have_sim)
                layoutSim.setVisibility(View.VISIBLE)
                var authPhone = phoneView.findViewById<TextView>(R.id.text_auth_phone)
                authPhone.setVisibility(View.VISIBLE)
                phoneView.findViewById<TextView>(R.id.text_auth_phone).setText(getString(R.string.web_code_select_bind_send,phoneNumber))

                val sim1Info = SIMTelephonyUtil.getSubInfo(0)
                val sim2Info = SIMTelephonyUtil.getSubInfo(1)
                // Example: if only SIM 2's number matches phoneNumber, SIM 2 is highlighted and
                // selectSim becomes its sub id. If neither matches, nothing is highlighted until
                // the user taps a row.
                if (SIMTelephonyUtil.isSameNumber(phoneNumber, sim1Info!!.mNumber)) {
                    highlightSim1(phoneView, sim1Info)
                } else if (SIMTelephonyUtil.isSameNumber(phoneNumber, sim2Info!!.mNumber)) {
                    highlightSim2(phoneView, sim2Info)
                }
                phoneView.findViewById<TextView>(R.id.text_sim1_name).setText(sim1Info.mCarrierName)
                phoneView.findViewById<TextView>(R.id.text_sim1_phone).setText(sim1Info.mNumber)
                phoneView.findViewById<TextView>(R.id.text_sim2_name).setText(sim2Info!!.mCarrierName)
                phoneView.findViewById<TextView>(R.id.text_sim2_phone).setText(sim2Info.mNumber)
                // Tapping a row makes that SIM the one used by the Send button.
                phoneView.findViewById<LinearLayout>(R.id.layout_sim1).setOnClickListener(View.OnClickListener {
                    highlightSim1(phoneView, sim1Info)
                })
                phoneView.findViewById<LinearLayout>(R.id.layout_sim2).setOnClickListener(View.OnClickListener {
                    highlightSim2(phoneView, sim2Info)
                })
            }
        }
        builder.setTitle(R.string.guide_bt_send_message)
        builder.setView(phoneView)
        builder.setCancelable(true)
        builder.setNegativeButton(R.string.toolbar_button_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        // Send does nothing while no SIM is chosen. Otherwise the sending dialog appears before
        // the SMS is queued, so the sent broadcast has a dialog to dismiss.
        builder.setPositiveButton(R.string.send) { dialog, _ ->
            if(selectSim==-1){
                return@setPositiveButton
            }
            showSendingDialog()
            sendAuthSms(selectSim)
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Marks SIM 1 as chosen: stores its sub id and recolours both rows so only SIM 1 uses the
     * theme colour. highlightSim2 is its mirror image, and the two must be changed together.
     */
    private fun highlightSim1(phoneView: View, sim1Info: FtSubInfo) {
        selectSim = sim1Info.mSubId
        phoneView.findViewById<TextView>(R.id.text_auth_phone).setTextColor(Color.parseColor("#FFB2B2B2"))
        phoneView.findViewById<ImageView>(R.id.img_sim1_log).setImageResource(R.drawable.icon_sim1_selector)
        phoneView.findViewById<TextView>(R.id.text_sim1_name).setTextColor(getColor(R.color.app_theme_os11_color))
        phoneView.findViewById<TextView>(R.id.text_sim1_phone).setTextColor(getColor(R.color.app_theme_os11_color))
        phoneView.findViewById<ImageView>(R.id.img_sim2_log).setImageResource(R.drawable.icon_sim2_unselector)
        phoneView.findViewById<TextView>(R.id.text_sim2_name).setTextColor(Color.parseColor("#FF535353"))
        phoneView.findViewById<TextView>(R.id.text_sim2_phone).setTextColor(Color.parseColor("#FF999999"))
    }

    private fun highlightSim2(phoneView: View, sim2Info: FtSubInfo) {
        selectSim = sim2Info.mSubId
        phoneView.findViewById<TextView>(R.id.text_auth_phone).setTextColor(Color.parseColor("#FFB2B2B2"))
        phoneView.findViewById<ImageView>(R.id.img_sim2_log).setImageResource(R.drawable.icon_sim2_selector)
        phoneView.findViewById<TextView>(R.id.text_sim2_name).setTextColor(getColor(R.color.app_theme_os11_color))
        phoneView.findViewById<TextView>(R.id.text_sim2_phone).setTextColor(getColor(R.color.app_theme_os11_color))
        phoneView.findViewById<ImageView>(R.id.img_sim1_log).setImageResource(R.drawable.icon_sim1_unselector)
        phoneView.findViewById<TextView>(R.id.text_sim1_name).setTextColor(Color.parseColor("#FF535353"))
        phoneView.findViewById<TextView>(R.id.text_sim1_phone).setTextColor(Color.parseColor("#FF999999"))
    }

    /**
     * 若短信权限未打开 采取两种措施，
     * 若用户第一次打开引导页或需要解释，弹出权限申请框
     * 否则直接唤起短信发送界面
     */
    private fun checkSmsPermission() {
        // The first-time flag is cleared only in onRequestPermissionsResult, so the system prompt
        // is tried at least once even when no rationale is due. After that, a denied permission
        // leads straight to the SMS app with the recipient and body already filled in.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释为什么需要申请该权限
            var isUserLoginOnFirstTime = AppPreferences.getBoolean("KEY_IS_USER_LOGIN_ON_FIRST_TIME",true)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.SEND_SMS) || (isUserLoginOnFirstTime) ) {
                // Request code 100 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.SEND_SMS),100)
            } else {
                // Hands the same recipient and body that sendAuthSms uses to the SMS app, where
                // the user sends the message by hand.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + "1069 8163 0163 222"))
                intent.putExtra("sms_body", "9988")
                startActivity(intent)
            }
        } else {
            showSendMsgDialog()
        }
    }

    /**
     * Any answer to request 100 clears the first-time flag. A grant opens the SIM dialog; a denial
     * or an empty result (an interrupted request) falls back to the SMS app.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                AppPreferences.putBoolean("KEY_IS_USER_LOGIN_ON_FIRST_TIME",false)
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSendMsgDialog()
                } else {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + "1069 8163 0163 222"))
                    intent.putExtra("sms_body", "9988")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Prepare a dialog which is showed when the sms begin sending.
     * We use a animated image when sending.
     */
    @SuppressLint("InflateParams")
    private fun showSendingDialog() {
        // Built once and reused. The isShowing guard keeps show from being called on a dialog that
        // is already visible.
        if (sendingDialog == null) {
            val builder = VigourDialog.createBuilder(this@GuidingAuthTranActivity)
            val sendingView = LayoutInflater.from(this).inflate(
                    R.layout.guide_send_sms, null, false)
            sendingView.findViewById<ProgressImageView>(R.id.iv_progress).visibility = View.VISIBLE
            sendingView.findViewById<ImageView>(R.id.image_seletor).visibility = View.GONE
            sendingView.findViewById<TextView>(R.id.tv_message).setText(R.string.web_code_sending)
            builder.setView(sendingView)
            sendingDialog = builder.create()
        }
        if (sendingDialog?.isShowing != true) {
            sendingDialog?.show()
        }
    }

    /**
     * Registers the receiver for the sms sent result.
     */
    private fun registerSentReceiver() {
        // The interaction only dismisses the sending dialog, whatever the result; the receiver
        // itself shows the success or failure dialog.
        sentReceiver = SentBroadcastReceiver()
        // Listens for the same action that the PendingIntent in sendAuthSms broadcasts.
        registerReceiver(sentReceiver, IntentFilter("SENT_SMS_ACTION"))
        sentReceiver?.setInteraction(object : SentBroadcastReceiver.BRInteraction {
            override fun onResult(result: Boolean?) {
                if (sendingDialog != null) {
                    sendingDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }
            }
        })
    }

    /**
     * send sms
     */
    @SuppressLint("UnlocalizedSms")
    private fun sendAuthSms(sendPhone: Int) {
        // divideMessage splits the body into SMS-sized parts. Each part is sent with the same sent
        // PendingIntent, so a multi-part message produces one broadcast per part.
        val sms = "9988"
        val number = "1069 8163 0163 222"
        // sendPhone is a subscription id taken from FtSubInfo.mSubId, not a slot index.
        var sendMessage: SmsManager = SmsManager.getSmsManagerForSubscriptionId(sendPhone)
        val sent = PendingIntent.getBroadcast(this, 0, Intent("SENT_SMS_ACTION"), 0)
        val msg = sendMessage.divideMessage(sms)
        msg.forEach {
            sendMessage.sendTextMessage(number, null, it, sent, null)
        }
    }

    /**
     * inject view model (java script) into a web view.
     */
    private fun loadAuthPage(web_view: WebView, url: String?) {
        // JavaScript must be on for both the injected guide script and the 'android' bridge. File
        // access stays off, and pinch zoom works without on-screen controls.
        ViewEx.hideSoftInput()
        web_view.settings.apply {
            this.javaScriptEnabled = true
            this.allowFileAccess = false
            this.setSupportZoom(true)
            this.builtInZoomControls = true
            this.displayZoomControls = false
            this.useWideViewPort = false
            this.setLoadWithOverviewMode(true)
            this.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // Exposes scriptViewModel to page scripts under the name 'android'. It is registered
        // before loadUrl, so the first page already sees it.
        web_view.addJavascriptInterface(scriptViewModel, "android")
        // Clearing the cache, history and form data makes each run start from a fresh login page.
        web_view.clearCache(true)
        web_view.clearHistory()
        web_view.clearFormData()
        //去除滚动条
        web_view.verticalScrollBarEnabled = false
        web_view.setHorizontalScrollBarEnabled(false)
        // 加载认证页
        web_view.loadUrl(url)
    }

    /**
     * Call javascript with method name.
     */
    private fun onPromptBtnClicked(view: View) {
        // Views that are not Buttons are ignored.
        if (view !is Button) {
            return
        }
        var js: String?
        when (view.id) {
            // Swaps the highlight: send_message takes the outline style, and btn_has_send takes
            // the filled style with white text. The permission check may open a dialog or the SMS
            // app, while the createCode script still runs in the page with the screen width in
            // pixels, for example androidCall_createCode(1080);.
            R.id.send_message -> {
                if (OsProperties.isOs11()) {
                    findViewById<AnimButton>(R.id.send_message).setBackgroundResource(R.drawable.contact_detail_button_os11)
                    findViewById<AnimButton>(R.id.btn_has_send).setBackgroundResource(R.drawable.btn_login_shape_seletor_os11)
                } else {
                    findViewById<AnimButton>(R.id.send_message).setBackgroundResource(R.drawable.contact_detail_button)
                    findViewById<AnimButton>(R.id.btn_has_send).setBackgroundResource(R.drawable.btn_login_shape_seletor)
                }
                findViewById<AnimButton>(R.id.btn_has_send).setTextColor(getResources().getColor(R.color.white))
                val tintColor = if (!OsProperties.isOs11()) {
                    getResources().getColorStateList(R.color.text_button_blue)
                } else {
                    getResources().getColorStateList(R.color.text_button_blue_os11)
                }
                findViewById<AnimButton>(R.id.send_message).setTextColor(tintColor)
                checkSmsPermission()
                LocaleRequest.from(view.context).t018_002_01_018(emailName.domain)
                js = "androidCall_createCode("+getResources().displayMetrics.widthPixels+");"
            }
            // Asks the page script to submit; the outcome returns through
            // onReceiveGuidingDoAuthSubmit.
            R.id.btn_has_send -> {
                js = "androidCall_doAuthSubmit();"
            }
            // Signs in over IMAP with the saved auth code as the password; the fragment reports
            // back through onLoginCompleted.
            R.id.btn_login -> {
                ViewEx.hideSoftInput()
                var mAccountSetupFragment = AccountSetupFragment.newInstance(userName,authCode,"imap",null)
                mAccountSetupFragment.show(fragmentManager,userName,this)
                js = null
            }
            else -> js = null
        }
        // Only the first two buttons produce a script; the javascript: scheme runs it in the page
        // currently loaded.
        js?.let {
            findViewById<WebView>(R.id.guidingWebView).loadUrl("javascript:$it")
        }
    }
    /**
     * Finishing here hands the result code to the caller.
     */
    override fun onLoginCompleted(success:Boolean) {
        setResult(if (success) RESULT_OAUTH_SUCCESS else RESULT_OAUTH_FAILURE)
        finish()
    }

    /**
     * Back never navigates inside the web view. It always routes through the confirmation dialog,
     * and confirming finishes with RESULT_OAUTH_USER_CANCELED.
     */
    override fun onBackPressed(){
        showCancelDialog()
    }

    private fun showCancelDialog() {
        // Guarded so no dialog is shown on an inactive, finishing or destroyed activity.
        if(isActive&&!isFinishing&&!isDestroyed) {
            var webView = findViewById<RelativeLayout>(R.id.layout_webview)
            // Only the message differs between the branches. GONE means the user has moved past
            // the web login to the auth panel or the success panel.
            if (webView.visibility == View.GONE) {
                var builder = VigourDialog.createBuilder(this)
                builder.setTitle(R.string.web_code_cancel_login)
                builder.setMessage(R.string.web_code_cancel_login_auth_tip)
                builder.setPositiveButton(R.string.guide_prompt_dialog_cancel) { _, _ ->
                    setResult(RESULT_OAUTH_USER_CANCELED)
                    finish()
                }
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }else{
                var builder = VigourDialog.createBuilder(this)
                builder.setTitle(R.string.web_code_cancel_login)
                builder.setMessage(R.string.web_code_cancel_login_tip)
                builder.setPositiveButton(R.string.guide_prompt_dialog_cancel) { _, _ ->
                    setResult(RESULT_OAUTH_USER_CANCELED)
                    finish()
                }
                builder.setNegativeButton(R.string.cancel, null)
                builder.show()
            }

        }
    }

    /**
     * Undoes the registration made in onCreate, then disposes the view model and destroys the web
     * view before the base class tears down.
     */
    override fun onDestroy() {
        unregisterReceiver(sentReceiver)
        viewModel.dispose()
        ViewEx.hideSoftInput()
        findViewById<WebView>(R.id.guidingWebView).apply {
            destroy()
        }
        super.onDestroy()
    }

    /**
     * A nested class without inner, so it holds no activity reference. It reaches the activity
     * only through the BRInteraction set in registerSentReceiver.
     */
    class SentBroadcastReceiver : BroadcastReceiver() {

        /**
         * Null until setInteraction is called; onReceive then skips the callback.
         */
        private var interaction: BRInteraction? = null

        @SuppressLint("InflateParams")
        override fun onReceive(context: Context?, intent: Intent?) {
            // On failure, either button dismisses the sending dialog through
            // onResult(false). On success, the sending dialog is dismissed at once and a success
            // dialog is shown for 1000 ms.
            if (resultCode != Activity.RESULT_OK) {
                // Without a context, no failure dialog appears and the sending dialog stays open.
                if (context != null) {
                    VigourDialog.createBuilder(context)
                            .setTitle(R.string.web_code_send_fail)
                            .setMessage(R.string.web_code_send_fail_tip)
                            .setNegativeButton(R.string.toolbar_button_cancel,
                                    { dialog, _ ->
                                        interaction?.onResult(false)
                                        dialog.dismiss()
                                    })
                            .setPositiveButton(R.string.web_code_goto_send,
                                    { dialog, _ ->
                                        interaction?.onResult(false)
                                        dialog.dismiss()
                                    }).show()
                }
            } else {
                // Any result code other than RESULT_OK, such as an SmsManager error code, takes
                // the failure branch above.
                interaction?.onResult(true)
                val builder = context?.let { VigourDialog.createBuilder(it) }
                val dialogView = LayoutInflater.from(context).inflate(
                        R.layout.guide_send_sms, null, false)
                dialogView.findViewById<ProgressImageView>(R.id.iv_progress).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.image_seletor).visibility = View.VISIBLE
                dialogView.findViewById<TextView>(R.id.tv_message).setText(R.string.notification_email_send_success_tips)
                builder?.setView(dialogView)
                builder?.setCancelable(true)
                val dialog = builder?.create()
                dialog?.show()
                MainDispatcher.postDelayed(1000L, Runnable { dialog?.dismiss() })
            }
        }

        /**
         * result is true for a sent part and false after a failure dialog button; the activity's
         * implementation ignores the value.
         */
        interface BRInteraction {
            fun onResult(result: Boolean?)
        }

        fun setInteraction(interaction: BRInteraction) {
            this.interaction = interaction
        }
    }

    /**
     * A custom WindowParams used for this activity.
     */
    private class WindowParams : EmailWindowParams {
        /**
         * Only the window mode comes from the defaults; the window flag is always off.
         */
        private val defaults = EmailWindowParams.Default
        override fun isWindowFlag(): Boolean {
            return false
        }

        override fun getWindowMode(): Int = defaults.getWindowMode()
    }

    /**
     * The ChromeClient for this web view, which deals with JS alerts, console messages and progress.
     */
    private inner class ChromeClient : WebChromeClient() {
        /**
         * Alerts are confirmed at once and reported as handled, so no alert dialog appears and the
         * page script carries on.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?,
                               result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        /**
         * Passes the 0 to 100 load progress to the progress bar.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            updateProgressView(newProgress)
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Console output is only written to the debug log; returning super keeps the default
         * handling.
         */
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            logConsole("[${message?.messageLevel()}] ${message?.message()}(" +
                    "${message?.sourceId()}:${message?.lineNumber()})")
            return super.onConsoleMessage(message)
        }

        private fun logConsole(msg: String) {
            logDebug("[Console] $msg")
        }
    }


    private fun updateProgressView(newProgress: Int) {
        val progressView = findViewById<LinearProgressView>(R.id.progressView)
        progressView.setProgress(newProgress)
    }

    /**
     * The WebViewClient used for this activity.
     */
    private inner class WebClient : WebViewClient() {
        /**
         * Cleared on each page start and set on finish. Once it is set, onLoadResource stops
         * passing resource URLs on.
         */
        private var pageLoaded = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            pageLoaded = false
            // When an auth-code settings page of any of the three services starts loading, the web
            // view panel is hidden and the SMS auth panel shown. The page keeps loading in the
            // hidden web view, where the button scripts still run.
            if (url?.contains("https://config.mail.163.com/settings/freeAuthCodeIndex.jsp")!! ||
                    url?.contains("https://config.mail.126.com/settings/freeAuthCodeIndex.jsp")!! ||
                    url?.contains("https://config.mail.yeah.net/settings/freeAuthCodeIndex")!!){
                var webView = findViewById<RelativeLayout>(R.id.layout_webview)
                webView.visibility = View.GONE
                var authInfo = findViewById<LinearLayout>(R.id.layout_auth)
                authInfo.visibility = View.VISIBLE
                actionTitleBar.setTitle(R.string.web_code_safe_auth)
            }
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Resource URLs reach handleResourceUrl only before the page finishes; null and blank URLs
         * are skipped.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            if (pageLoaded) {
                return
            }
            url ?: return
            if (url.isBlank()) {
                return
            }
            handleResourceUrl(url)
        }

        /**
         * Takes over a navigation only when it carries a sid query parameter and a non-blank
         * MAIL_PINFO cookie. handlePInfo then loads the config page itself, and returning true
         * cancels the original navigation. URLs are logged without their query.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url ?: return false
            logInfo("shouldOverrideUrlLoading  " + uri.buildUpon().clearQuery().build().toString())
            val sid = uri.getQueryParameter("sid")
            if (sid != null) {
                logInfo("Received sid.")
            } else {
                logError("No sid received.")
                return false
            }
            val cookieValue = getCookieValue(uri.toString(), "MAIL_PINFO")
            logInfo("mail pInfo: $cookieValue")
            if (cookieValue.isBlank()) {
                return false
            }
            val pInfo = cookieValue.split('|').filter { it.isBlank() == false }
            if (pInfo.isEmpty()) {
                logInfo("!! pInfo split to empty.")
                return false
            }
            handlePInfo(sid, pInfo)
            return true
        }

        /**
         * Returns the value of the last cookie whose entry starts with name followed by '='. For
         * example, 'A=1; MAIL_PINFO=x|y' gives 'x|y'. With no cookie header, or no matching entry
         * (last then throws and the error is caught), it returns an empty string.
         */
        private fun getCookieValue(url: String, name: String): String {
            val cookieRaw: String? = CookieManager.getInstance().getCookie(url)
            if (cookieRaw != null) {
                val key = "$name="
                try {
                    val pairs = cookieRaw.split(";").map { it.trim() }
                    logInfo("cookieOf($name) keys: ${pairs.map { it.substringBefore('=') }}")
                    return pairs.last { it.startsWith(key) }.substring(key.length)
                } catch (ignore: Throwable) {
                    logError("Parsing cookie failed: $ignore")
                }
            }
            return ""
        }

        /**
         * Skipped after destroy because updatePrompt touches views.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isDestroyed) {
                return
            }
            pageLoaded = true
            url?.let {
                updatePrompt(url)
            }
            if (VLog.a("guide_163.js:", 4)) {
                try {
                    logInfo("All cookie names: ${CookieManager.getInstance().getCookie(url)
                            ?.split(";")?.map { it.trim().substringBefore('=') }}")
                } catch (ignore: Throwable) {
                }
            }
            logInfo("onPageFinished: $url")
        }

        /**
         * Requests whose URL contains any known script name are answered from the app's assets
         * with this service's script, so the src set by buildScriptInjection resolves locally.
         * Redirect-rule URLs and all other requests load normally; null and super both mean
         * default handling.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            request?.let {
                val uri = it.url ?: return@let
                fun loadLocalScript(): WebResourceResponse {
                    return WebResourceResponse(
                            "text/javascript",
                            "UTF-8",
                            assets.open(emailAuthPath.scriptName))
                }

                if (uri.containsLocalScript()) {
                    return loadLocalScript()
                }
                if (findRedirect(uri) != null) {
                    // No need to prefetch data
                    return null
                }
            }
            return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * Only the QQ service type injects anything here: the autoFillAccount script, once per
     * non-static resource URL until the page finishes. Every other type does nothing. Example: a
     * URL ending in '.css' is skipped, while '/login?x=1' injects the script and calls
     * autoFillAccount with the user name and an empty password.
     */
    private fun handleResourceUrl(url: String) {
        val forbiddenTypes = listOf(".css", ".png", ".icon", ".js", ".gif")
        when (emailServiceType) {
            EmailServiceType.QQ -> {
                if (!url.isStaticResource(forbiddenTypes)) {
                    findViewById<WebView>(R.id.guidingWebView).loadUrl(buildScriptInjection(
                            emailAuthPath.scriptName, "autoFillAccount", buildLoginArgs()))
                }
            }
        }
    }

    private fun handlePInfo(sid: String, pInfo: List<String>) {
        pInfo.first().let {
            if (Patterns.EMAIL_ADDRESS.matcher(it).matches()) {
                findViewById<WebView>(R.id.guidingWebView).let { webView ->
                    val url = (guidingConfigPageData.configUrl +
                            "?sid=$sid" +
                            "&uid=$it" +
                            guidingConfigPageData.extraParams)
                    logInfo("override config url: ${Uri.parse(url).buildUpon().clearQuery().build()}")
                    webView.loadUrl(url)
                }
            }
            logInfo("pInfo of first: $it")
        }
        pInfo.last().let {
            if (Patterns.EMAIL_ADDRESS.matcher(it).matches()) {
                userName = it
                setEmailName(StringEx.toEmailName(userName))
            }
            logInfo("pInfo of last: $it")
        }
    }

    /**
     * Applies the redirect rule that matches the finished URL: an optional wide viewport, an
     * optional prompt text (-1 means none) and an optional action. The action is written 'js?name'
     * (inject the script and call name with the login args) or 'url?address' (load that address;
     * only the first '?' splits). Example: 'js?ConfigInit' runs ConfigInit('user',''). A missing
     * rule or an unknown action is logged and swallowed.
     */
    private fun updatePrompt(it: String) {
        buildScriptInjection(
                emailAuthPath.scriptName,
                "ConfigInit",
                buildLoginArgs())
        try {
            val uri = Uri.parse(it)
            val redirectData = findRedirect(uri)
                    ?: throw IllegalArgumentException("No redirect found for $uri")
            // A rule can only turn wide viewport on; a rule with false never turns it back off.
            if (redirectData.useWideViewPort) {
                val webView = findViewById<WebView>(R.id.guidingWebView)
                val settings = webView.settings
                settings.useWideViewPort = redirectData.useWideViewPort
            }
            if (redirectData.promptTextId != -1) {
                findViewById<TextView>(R.id.promptTextView).text =
                        scriptViewModel.getText(redirectData.promptTextId)
            }
            if (redirectData.redirect.isNotBlank() &&
                    redirectData.redirect.indexOf('?') > 0) {
                val operation = redirectData.redirect.substringBefore('?')
                val arg = redirectData.redirect.substringAfter('?')
                when (operation) {
                    "js" -> findViewById<WebView>(R.id.guidingWebView).loadUrl(
                            buildScriptInjection(emailAuthPath.scriptName,
                                    arg, buildLoginArgs()))
                    "url" -> findViewById<WebView>(R.id.guidingWebView).loadUrl(arg)
                    else -> throw IllegalArgumentException("Unknown redirect: ${redirectData.redirect}")
                }
            }
        } catch (ignore: Throwable) {
            logError("Cannot update prompt. Cause by: $ignore")
        }
    }

    /**
     * Case-insensitive match of any configured script name anywhere in the URL.
     */
    private fun Uri.containsLocalScript(): Boolean {
        return authPaths.values.any { toString().contains(it.scriptName, true) }
    }

    /**
     * Returns the first rule, in list order, whose urlPrefix begins the full URL string, query
     * included.
     */
    private fun findRedirect(it: Uri): GuidingTranRedirectData? {
        return guidingRedirectData.find { url ->
            it.toString().startsWith(url.urlPrefix)
        }
    }

    /**
     * Case-insensitive suffix test on the whole string, so a URL with a query after the extension,
     * such as 'a.js?v=1', is not treated as static.
     */
    private fun String.isStaticResource(suffix: Collection<String>): Boolean {
        return suffix.any { this.endsWith(it, true) }
    }

    /**
     * Builds a javascript: URL that appends a script tag loading injectFile and calls
     * runAfterInjected once it loads. The src resolves against the page, and
     * shouldInterceptRequest serves it from assets. Example: ('guide_163.js', 'ConfigInit',
     * "'a','b'") sets onload to call ConfigInit('a','b'); with empty arguments the call is
     * ConfigInit().
     */
    private fun buildScriptInjection(injectFile: String, runAfterInjected: String, runArguments: String): String {
        return "" +
                "javascript:" +
                "var newscript = document.createElement(\"script\");" +
                "newscript.src=\"$injectFile\";" +
                "newscript.onload=function(){" +
                (if (runArguments.isEmpty()) {
                    "$runAfterInjected()"
                } else {
                    "$runAfterInjected($runArguments)"
                }) + "};" +
                "document.body.appendChild(newscript);"
    }

    /**
     * Produces two single-quoted JS literals: the user name, then an empty string or the password.
     * Example: the user name O'Neil becomes 'O\'Neil',''.
     */
    private fun buildLoginArgs(usePass: Boolean = false) =
            "'${escapeJs(userName)}','${escapeJs(when (usePass) {
                false -> ""
                true -> passWord
            })}'"

    // Escapes a value placed inside a single-quoted JS string literal.
    private fun escapeJs(value: String) = value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * loginUrl is the first page loaded; scriptName is both the src injected into pages and the
     * asset served for it.
     */
    private data class AuthPath(val loginUrl: String, val scriptName: String)

    /**
     * All three log helpers share one tag.
     */
    private fun logDebug(msg: String) = LogUtils.d("guide_163.js:", msg)
    private fun logInfo(msg: String) = LogUtils.i("guide_163.js:", msg)
    private fun logError(msg: String) = LogUtils.d("guide_163.js:", msg)
    /**
     * Receives the page script's submit result. Only a failure reacts, showing the reused dialog
     * that names the bound phone number.
     */
    fun onReceiveGuidingDoAuthSubmit(event: GuidingAuthTranScriptViewModel.GuidingDoAuthSubmit) {
        if(event.isFailed) {
            if(failDialog==null) {
                val builder = VigourDialog.createBuilder(this)
                builder.setTitle(getString(R.string.message_compose_discard_or_save_title))
                      .setMessage(getString(R.string.web_code_message_authfail,phoneNumber))
                      .setNegativeButton(R.string.web_code_konw, { dialog, _ -> dialog.dismiss() })
                failDialog =  builder.create()
            }
            failDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }

    /**
     * Stores the phone number the page reports and shows it in the auth panel; showSendMsgDialog
     * needs this value before it shows anything.
     */
    fun onReceiveGuidingDoEmailPhone(event: GuidingAuthTranScriptViewModel.GuidingDoEmailPhone) {
        phoneNumber = event.phone
        findViewById<TextView>(R.id.text_auth_phone).text = getString(R.string.web_code_auth_emaiphone,phoneNumber)
    }

    /**
     * Final step of the flow. The account and code from the page replace userName and authCode,
     * both earlier panels hide, and the success panel shows the code that the login button then
     * uses.
     */
    fun onReceiveSetAuthCodeSuccess(event: GuidingAuthTranScriptViewModel.GuidingSetAuthCodeSuccess) {
        userName = event.account
        authCode = event.authCode
        findViewById<RelativeLayout>(R.id.layout_webview).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_auth).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_code_success).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_auth_code).text = authCode
        //设置页面头部标题
        actionTitleBar.setTitle(R.string.web_code_auth_login)

    }
}
