/*
 * Runs an SMS-based verification that obtains an authorization code from a mail configuration
 * host, then starts an IMAP account setup with that code. onDecorViewReady reads the cookie,
 * address, sid and optional account from the intent and derives baseUrl. getSmsCode then fetches
 * the text to send and the target number. The user sends the SMS through the SIM selection and
 * send dialogs, or through the system SMS app. Then sendSmsSuccess or the verify button runs
 * VerifyingTask through the retry actuator. That task checks how many codes already exist, may
 * enable the protocols, creates a code and posts startLogin. Shared mutable state
 * (verificationCode, sendToNumber, selectedSimIndex, authCode) links these steps, so they must run
 * in this order.
 */
package com.vivo.email.xm

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep

import com.android.email.EmailApplication
import com.android.email.databinding.ActivityNtesLoginBinding
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.utils.EmailOsProperties
import com.android.email.utils.SpaceSystemHelper
import com.android.emailcommon.provider.Account
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.google.gson.Gson
import com.torviria.core.blur.OnScrollCalculatedListener
import com.torviria.core.blur.VScrollViewScrollBlur
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.dialog.VigourDialogBuilder
import com.vivo.email.EmailBaseActivity
import com.vivo.email.R
import com.vivo.email.app.PermissionManager
import com.vivo.email.app.ViewEx
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.dataProxy.DataProxy
import com.vivo.email.lang.StringEx
import com.vivo.email.net.NetworkConnectivity
import com.vivo.email.ui.login.AccountSetupFragment
import com.vivo.email.ui.main.home.EmailLoginHelpActivity
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.SIMTelephonyUtil
import com.vivo.email.utils.ScreenZoomManager
import com.vivo.email.view.LoginHelpSpanClick
import com.vivo.email.xm.sms.SimCardSelectDialogFragment
import com.vivo.email.xm.sms.SmsSendDialogFragment
import com.vivo.library.coroutinex.CContext
import com.vivo.library.coroutinex.jvm.MainDispatcher
import com.vivo.library.eventbus.EventBus
import com.vivo.network.okhttp3.OkHttpClient
import com.vivo.network.okhttp3.Request

import org.json.JSONObject

import java.util.Collections

/**
 * Implements the callbacks for the account setup fragment (login result), the SMS send dialog
 * (send status), the SIM selection dialog (send and cancel) and the scroll blur helper (alpha
 * values).
 */
class NtesLoginActivity : EmailBaseActivity(), AccountSetupFragment.Callback,
    SmsSendDialogFragment.SendSmsStatusListener,
    SimCardSelectDialogFragment.SendSmsDialogClickListener, OnScrollCalculatedListener {

    private val logTag = "NtesLoginActivity"

    /**
     * Assigned in onCreate's inflateContent callback; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityNtesLoginBinding

    /**
     * Created on first use. dismissLoadingDialog also forces creation, even if the dialog was
     * never shown.
     */
    private val mLoadingDialog: Dialog by lazy {
        VigourDialogBuilder(this@NtesLoginActivity, -1).setMessage(resources.getString(R.string.gmail_login_message_new)).create()
    }

    /**
     * Text the user must send, filled only by handleSmsCodeResult from the first uplink.
     * onSendSmsClicked refuses to continue while it is null or blank.
     */
    private var verificationCode: String? = null

    private var email: String? = null
    /**
     * Taken from the "cookie" extra, or an empty string when that extra is absent; requestData
     * sends it as the Cookie header on every request.
     */
    private lateinit var mCookie: String
    /**
     * Appended by requestData as the sid query parameter.
     */
    private var codeSid: String? = null
    private var account: Account? = null
    /**
     * Null only when email is null, and in that case requestData returns null before building any
     * request.
     */
    private var baseUrl: String? = null
    /**
     * Set only in getAuthCodeAndOpenImap, just before startLogin, which reads it in
     * loginWithAuthCode.
     */
    private lateinit var authCode: String

    /**
     * Holds the most recently shown result dialog so that onLoginHelpClicked can close it when the
     * help page opens.
     */
    private var resultDialog: Dialog? = null

    /**
     * One client shared by every request made through requestData; it is created on the first
     * getHttpClient call.
     */
    private val client by lazy {
        OkHttpClient()
    }

    /**
     * Read once from a system property. When true, initListener hides the send button and its tip,
     * so only the verify path stays on screen.
     */
    private val noRil by lazy {
        OsProperties.getSystemBoolean("ro.radio.noril")
    }

    /**
     * sendToNumber and verificationCode are captured when the dialog is first created. It is shown
     * only after both are non-blank, so the fetched values are the ones captured.
     */
    private val mSimCardSelectDialog by lazy {
        SimCardSelectDialogFragment.newInstance(
            this, sendToNumber, verificationCode
        ).setClickListener(this)
    }

    /**
     * The same instance sends the SMS (startSending) and shows the verifying state
     * (showVerifyDialog), so every dismissSmsDialog call closes whichever of the two is showing.
     */
    private val mSmsSendDialog by lazy {
            SmsSendDialogFragment.newInstance(this).setStatusListener(this)
        }

    /**
     * Created on the first scroll callback in updateScrollBlur and reused afterwards.
     */
    private var scrollBlur: VScrollViewScrollBlur? = null

    @Keep
    data class SmsCodeData(val code: Int,
                       val data: Data,
                       val error: String)

    @Keep
    data class Data(val uplinks: List<Uplink>)

    @Keep
    data class Uplink(val code: String,
                      val imgUrl: String,
                      val numbers: List<String>,
                      val product: String)

    /**
     * Gson target for the auth code list response. VerifyingTask reads only code, error, the size
     * of authcodeList and imapEnable.
     */
    @Keep
    data class ConfigData(val code : Int,
                          val data : ListData,
                          val error : String)

    @Keep
    data class ListData(val authcodeLimit: Int,
                        val authcodeList: MutableList<Authcode>,
                        val imapEnable: Boolean,
                        val imapRcvDays: Int,
                        val pop3DelNotifyEnable: Boolean,
                        val pop3Enable: Boolean,
                        val pop3RcvDays: Int,
                        val smtpEnable: Boolean,
                        val userType: Int)

    @Keep
    data class Authcode(val createTime: Long,
                        val device: String,
                        val id: Int)

    /**
     * Posted on EventBus by onLoginCompleted with 1 for success and 3 for failure. Equality and
     * hash depend only on code, so two events with the same code compare equal.
     */
    class NtesLoginEvent (private val code: Int) {
        fun getCode(): Int {
            return code
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NtesLoginEvent) return false

            return code == other.code
        }
        override fun hashCode(): Int {
            return code.hashCode()
        }
        override fun toString(): String {
            return "NtesLoginEvent(code=$code)"
        }
    }

    private var sendToNumber: String? = null

    /**
     * VerifyingTask stops when the list already holds this many codes or more. With 2 existing
     * codes it raises the "exceed" error; with 1 it goes on to create another.
     */
    private val maxAuthCodeCount = 2

    /**
     * Stays -1 until onClickSend stores a real choice; sendSmsCode passes it to startSending.
     */
    private var selectedSimIndex: Int = -1

    /**
     * Shows the shared loading dialog, cancelable by an outside touch, centered and using the
     * login loading animation style.
     */
    private fun showLoadingDialog() {
        getLoadingDialog().let { dialog ->
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            dialog.window?.let { window ->
                val m = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(m)
                val params: WindowManager.LayoutParams = window.attributes
                params.gravity = Gravity.CENTER
                params.windowAnimations = R.style.gmail_login_loading_dialog_anim
                window.attributes = params
            }
        }
    }

    /**
     * Without a network it shows a toast and stops, leaving the fields empty. Otherwise the
     * request and Gson parse run through DataProxy.publishOnIo, and the parsed result (null on any
     * request failure) is delivered on the UI context to handleSmsCodeResult.
     */
    private fun getSmsCode() {
        if (!NetworkConnectivity.isConnected()) {
            NetworkConnectivity.showNoNetworkToast(this)
            return
        }

        showLoadingDialog()
        EmailLog.logEvent(
            logTag,
            "request sms auth config",
            this,
            email,
            132097
        )

        DataProxy.publishOnIo {
            val requestData = requestData("${baseUrl}settings/info/global.do?")
            val result = if (requestData != null) {
                Gson().fromJson(requestData, SmsCodeData::class.java)
            } else {
                null
            }
            result
        }.observeOn(CContext.ui())
            .subscribe {
                handleSmsCodeResult(it)
            }
    }

    /**
     * The loading dialog is always closed first. A null result returns quietly, because
     * requestData already handled the no-network and exception cases. A non-200 code shows a toast
     * and finishes the activity.
     */
    private fun handleSmsCodeResult(data: SmsCodeData?) {
        dismissLoadingDialog()
        if (data == null) {
            return
        }
        if (200 == data.code) {
            // Only the first uplink and its first number are used, so a 200 response must carry at
            // least one of each.
            val uplink = data.data.uplinks[0]
            verificationCode = uplink.code
            sendToNumber = uplink.numbers[0]
            // Both labels are built by inserting the fetched value into a string resource, with
            // the value highlighted.
            mBinding.tvSmsContent.text = ShortMessageDialogHelper.buildHighlightedText(
                this, R.string.short_message_dialog_content, verificationCode)
            mBinding.tvSmsSendTo.text = ShortMessageDialogHelper.buildHighlightedText(
                this, R.string.short_message_dialog_sen_to, sendToNumber)
            EmailLog.logEvent(
                logTag,
                "getSmsCode success, len = ${sendToNumber?.length}, ${verificationCode?.length}",
                this,
                email,
                132098
            )
        } else {
            EmailLog.logEvent(
                logTag,
                "getSmsCode failed, code:${data.code}, error:${data.error}",
                this,
                email,
                132100
            )
            Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Re-applies the width rules for the new configuration. Padding is recomputed in a posted task
     * so that tvLoginHelp's height comes from the new layout pass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayout()
        mBinding.ntesLoginScrollview.post {
            updateScrollPadding(this@NtesLoginActivity)
        }
    }

    /**
     * Only binds views and listeners here; the intent parsing and the network request wait until
     * onDecorViewReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(ActivityNtesLoginBinding::class.java) {
            mBinding = it
        }
        initListener()
    }

    /**
     * The log code ORs a result bit into LOG_FUNC_LOGIN: success gives 0x22000 | 1 = 0x22001,
     * failure 0x22002.
     */
    override fun onLoginCompleted(success: Boolean) {
        EmailLog.logEvent(
            logTag,
            "login isSuccess: $success",
            this,
            email,
            (if (success) 1 else 2) or LOG_FUNC_LOGIN
        )
        // Result code 1 reports a successful login, 3 a failed one.
        if (this.account != null && !OsProperties.isOs13OrLater()) {
            // The account is sent back under the same extra key it arrived with in
            // onDecorViewReady.
            val returnIntent = Intent()
            returnIntent.putExtra(
                "info_account_domain_type", account
            )
            setResult(if (success) 1 else 3, returnIntent)
        } else {
            // Used when there is no account, and on OS 13 or later.
            EventBus.post(NtesLoginEvent(if (success) 1 else 3))
        }

        finish()
    }

    /**
     * Receives the bottom alpha from VScrollViewScrollBlur and applies it to the help text's
     * material and to the space navigation view, if present.
     */
    override fun onScrollBottomCalculated(alpha: Float) {
        VBlurUtils.setMaterialAlpha(mBinding.tvLoginHelp, alpha)
        spaceNavigationView?.setViewBlurAlpha(alpha)
    }

    /**
     * Receives the top alpha from the blur helper and applies it to the toolbar.
     */
    override fun onScrollTopCalculated(alpha: Float) {
        toolbar.setVToolBarAlpha(alpha)
    }

    /**
     * The order matters here: the intent must be parsed before getSmsCode, because the request URL
     * is built from baseUrl, email, mCookie and codeSid.
     */
    override fun onDecorViewReady(decorView: View?) {
        super.onDecorViewReady(decorView)

        toolbar.setTitleWithBack(
            getString(R.string.web_code_safe_auth)
        ) { onBackClicked() }

        // Start fully transparent; later scroll callbacks raise the alpha.
        if (OsProperties.isBlurSupported(this)) {
            toolbar.setVToolBarAlpha(0f)
            VBlurUtils.setMaterialAlpha(mBinding.tvLoginHelp, 0f)
        }

        // Posted so that tvLoginHelp has a measured height when the bottom padding is computed.
        mBinding.ntesLoginScrollview.post { setupScroll(this) }

        // adjustLayout runs right after this, so the two buttons end up with weight 70 rather than
        // the 80 set here.
        applyFontWeights()

        adjustLayout()

        intent.run {
            mCookie = getStringExtra("cookie") ?: ""
            email = getStringExtra("email")
            codeSid = getStringExtra("code_sid")
            account =
                IntentUtilities.getParcelableExtra(intent, "info_account_domain_type", Account::class.java, this@NtesLoginActivity)

            val address = email
            baseUrl = if (address != null) {
                // Reports the masked address through s018_10021 before the URL is built.
                LocaleRequest.get(this@NtesLoginActivity).s018_10021(
                  StringEx.of(address).masked()
                )
                String.format(BASE_URL,
                    address.split("@").toTypedArray()[1])
            } else {
                null
            }

        }

        // Runs once for each onDecorViewReady call, and its result fills the SMS labels.
        getSmsCode()

        // Default color mode uses fixed drawables and the default text color list. Otherwise each
        // button gets a faint follow-system background and the normal text color list.
        if (FollowSystemUtils.isDefaultColorMode()) {
            mBinding.btnVerify.setBackgroundResource(R.drawable.qq_login_error_btn_background_default_30dp)

            mBinding.btnSendSms.setBackgroundResource(R.drawable.qq_login_error_btn_background_default_30dp)
            mBinding.btnSendSms.setTextColor(getColorStateList(R.color.qq_login_error_btn_default_text))

            mBinding.btnVerify.setTextColor(getColorStateList(R.color.qq_login_error_btn_default_text))

        } else {
            var bg = getDrawable(R.drawable.qq_login_error_btn_follow_system_background_30dp)?.mutate()
            // Alpha 25 of 255 gives a faint tint. Each button gets its own Drawable object.
            bg!!.alpha = 25
            mBinding.btnVerify.background = bg
            mBinding.btnSendSms.background = getDrawable(R.drawable.qq_login_error_btn_follow_system_background_30dp)!!.mutate().apply { alpha = 25 }
            mBinding.btnSendSms.setTextColor(getColorStateList(R.color.qq_login_error_btn_normal_text))
            mBinding.btnVerify.setTextColor(getColorStateList(R.color.qq_login_error_btn_normal_text))
        }
    }

    /**
     * The dialog close, action report 1 and failure dialog wait one second on the main dispatcher,
     * but the log line is written at once.
     */
    override fun sendSmsFailed() {
        MainDispatcher.postDelayed(1000L) {
            dismissSmsDialog()
            reportAction(1)
            showResultDialog(
                getString(R.string.web_code_send_fail),
                getString(R.string.retry_later_tips), false
            )
        }
        EmailLog.i(logTag, "setSendComplete:send sms failed.")
    }

    /**
     * Resets the retry actuator and then closes the SMS dialog.
     */
    override fun canSendSmsDialog() {
        mRetryActuator.reset()
        dismissSmsDialog()
    }

    /**
     * The user dismissed SIM selection. This reports 0 through s018_10024; onClickSend reports 1
     * for the same call.
     */
    override fun onCancel(dialog: DialogInterface) {
        EmailLog.logEvent(
            logTag,
            "user cancel selection",
            this,
            email,
            133136
        )
        email?.let {
            LocaleRequest.get(this).s018_10024(
             StringEx.of(it).masked(), 0)
        }
        dismissSimCardSelectDialog()
    }

    /**
     * point is null from the bottom link and "point8" from the exceed dialog. The open result
     * dialog is closed after the help page is started.
     */
    private fun onLoginHelpClicked(point: String? = null) {
        val domainType = EmailLoginHelpActivity.getDomainIndexByAddress(email, 2)
        startActivity(EmailLoginHelpActivity.onCreateIntent(EmailApplication.getAppContext(), domainType, point))
        dismissResultDialog()
    }

    /**
     * An index of -1 means no SIM was chosen: a toast and a log line with the active SIM count are
     * shown, and the selection dialog stays open.
     */
    override fun onClickSend(selectIndex: Int) {
        val simCardNumber = SIMTelephonyUtil.getActiveSimCount()

        if (selectIndex == -1) {
            Toast.makeText(this, getString(R.string.ntes_web_code_select_bind_sim_toast), Toast.LENGTH_LONG).show()

            EmailLog.logEvent(
                logTag,
                "no valid SIM selected, SIM count: $simCardNumber",
                this,
                email,
                133128
            )
            return
        }

        email?.let {
            LocaleRequest.get(this).s018_10024(
              StringEx.of(it).masked(), 1)
        }

        // Must be stored before sendSmsCode, which reads it.
        selectedSimIndex = selectIndex

        sendSmsCode()
        dismissSimCardSelectDialog()
    }

    /**
     * A successful send goes straight into verification, the same path as tapping the verify
     * button.
     */
    override fun sendSmsSuccess() {
        requestConfigInfo()
    }

    /**
     * Releases the retry actuator before the activity is torn down.
     */
    override fun onDestroy() {
        mRetryActuator.destroy()
        super.onDestroy()
    }

    /**
     * Reads the binding through rawViewBinding and sets each text's weight from integer resources.
     */
    private fun applyFontWeights() {
        val binding = rawViewBinding as ActivityNtesLoginBinding
        Rom13FontWeightManager.getInstance().apply {
            setFontWeight(binding.tvTitle, resources.getInteger(R.integer.os_2_0_text_weight_65))
            setFontWeight(binding.tvSmsContent, resources.getInteger(R.integer.os_2_0_text_weight_60))
            setFontWeight(binding.tvSmsSendTo, resources.getInteger(R.integer.os_2_0_text_weight_60))
            setFontWeight(binding.btnSendSms, resources.getInteger(R.integer.os_2_0_text_weight_80))
            setFontWeight(binding.tvDescription, resources.getInteger(R.integer.os_2_0_text_weight_65))
            setFontWeight(binding.btnVerify, resources.getInteger(R.integer.os_2_0_text_weight_80))
            setFontWeight(binding.tvLoginHelp, resources.getInteger(R.integer.os_2_0_text_weight_50))

            setFontWeight(binding.tvScenario1Tips, resources.getInteger(R.integer.os_2_0_text_weight_65))
            setFontWeight(binding.tvScenario2Tips, resources.getInteger(R.integer.os_2_0_text_weight_65))
            setFontWeight(binding.tvScenario2Step2Tips, resources.getInteger(R.integer.os_2_0_text_weight_65))
            setFontWeight(binding.tvSendSmsTips, resources.getInteger(R.integer.os_2_0_text_weight_65))
        }
    }

    /**
     * Wires both buttons, hides the send controls when noRil is set, fills the formatted tips and
     * makes part of the bottom text clickable.
     */
    private fun initListener() {
        mBinding.apply {
            btnSendSms.setOnClickListener { onSendSmsClicked() }
            if (noRil) {
                btnSendSms.visibility = View.GONE
                tvSendSmsTips.visibility = View.GONE
            }
            btnVerify.setOnClickListener { onConfigClicked() }

            tvSendSmsTips.text = String.format(
                getString(R.string.ntes_sms_verify_send_btn_name), getString(
                    R.string.get_message_authorization_qq))
            tvScenario2Step2Tips.text = String.format(
                getString(R.string.ntes_sms_verify_scenario2_step2_tips), getString(R.string.web_code_sended))

            // The hint is both inserted into the bottom text and used as the clickable part of it.
            // A tap reports 3 through s018_10022, where 1 marks send and 2 marks verify, and then
            // opens the help page.
            val loginHelpHint = getString(R.string.default_login_help_guidance_hint)
            val s =  String.format(getString(R.string.str_ntes_sms_verify_bottom_tips), loginHelpHint)
            ViewEx.setClickableSpans(tvLoginHelp, SpannableString(s),
                Collections.singletonList(loginHelpHint)) {
                email?.let { 
                    LocaleRequest.get(this@NtesLoginActivity).s018_10022(
                       StringEx.of(it).masked(), 3)
                }
                onLoginHelpClicked()
            }
        }
    }

    /**
     * Content and button containers are centered at a width read from dimension resources: the
     * compose dialog width on large screens, otherwise the split product width. Card padding is
     * 24/14/24/24 dp, scaled by ScreenZoomManager.
     */
    private fun adjustLayout() {
        (rawViewBinding as ActivityNtesLoginBinding).apply {
            val rowLayoutParams = layoutContent.layoutParams as LinearLayout.LayoutParams
            val codeLayoutParams = layoutButtons.layoutParams as LinearLayout.LayoutParams

            Rom13FontWeightManager.getInstance().setFontWeight(btnSendSms, resources.getInteger(R.integer.os_2_0_text_weight_70))
            Rom13FontWeightManager.getInstance().setFontWeight(btnVerify, resources.getInteger(R.integer.os_2_0_text_weight_70))

            val px24 = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.common_24dp)
            val px14 = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.common_14dp)
            mBinding.layoutCard.setPadding(px24, px14, px24, px24)

            if (EmailOsProperties.isLargeScreen(this@NtesLoginActivity)) {
                rowLayoutParams.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.folder_compose_dialog_width)
                rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutContent.layoutParams = rowLayoutParams

                codeLayoutParams.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.folder_compose_dialog_width)
                codeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutButtons.layoutParams = codeLayoutParams

                // Only on large screens do the two buttons get a fixed maximum width; otherwise
                // their widths are left as the layout file sets them.
                val layoutParams1 = btnSendSms.layoutParams
                val layoutParams2 = btnVerify.layoutParams
                val px = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.qq_login_error_btn_max_width)
                layoutParams1.width = px
                btnSendSms.layoutParams = layoutParams1
                layoutParams2.width = px
                btnVerify.layoutParams = layoutParams2
            } else {
                rowLayoutParams.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.login_splitproduct_width)
                rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutContent.layoutParams = rowLayoutParams

                codeLayoutParams.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.login_splitproduct_width)
                codeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutButtons.layoutParams = codeLayoutParams
            }
        }
    }

    /**
     * Reports 1 through s018_10022, then needs both the code and the number to be non-blank. With
     * both present it asks for the phone permission; if either is missing it shows a re-login
     * failure dialog.
     */
    private fun onSendSmsClicked() {
        email?.let {
            LocaleRequest.get(this).s018_10022(
              StringEx.of(it).masked(), 1)
        }

        EmailLog.logEvent(
            logTag,
            "user click to send SMS, check: ${verificationCode.isNullOrBlank()}, ${sendToNumber.isNullOrBlank()}",
            this,
            email,
            133120
        )

        if (!verificationCode.isNullOrBlank() && !sendToNumber.isNullOrBlank()) {
            permissionManager.requestPhonePermission(this, PermissionManager.PhoneSceneType.AUTHORIZATION_CODE) { granted ->
                EmailLog.logEvent(
                    logTag,
                    "check phone permission on user click, has permission: $granted",
                    this,
                    email,
                    133121
                )
                if (granted) {
                    // The SIM count is reported before the selection dialog opens; onClickSend
                    // later checks what was chosen.
                    val simCount = SIMTelephonyUtil.getActiveSimCount()
                    email?.let {
                        LocaleRequest.get(this).s018_10023(
                          StringEx.of(it).masked(), simCount)
                    }
                    getSimCardSelectDialog().show(supportFragmentManager, null)
                } else {
                    // Without the phone permission, hand the message over to the system SMS app.
                    val smsIntent = Intent("android.intent.action.SENDTO",
                        Uri.parse("smsto:${sendToNumber?.replace(" ", "")}"))
                    // Spaces are removed from the number, so "12 34" becomes smsto:1234, and the
                    // code is pre-filled as the message body. runCatching swallows a failure to
                    // start the SMS activity.
                    smsIntent.putExtra("sms_body", verificationCode)
                    runCatching { startActivity(smsIntent) }
                }
            }
            // Returning here keeps the failure dialog for the missing-field case only.
            return
        }

        EmailLog.e(logTag, "verificationCode or sendToCode is null")
        showResultDialog(
            getString(R.string.login_fail_title),
            getString(R.string.notify_title_re_login),
            false
        )
    }

    /**
     * Reports 2, then starts verification. Any exception thrown while starting is logged as a
     * warning instead of crashing the click handler.
     */
    private fun onConfigClicked() {
        runCatching {
            email?.let {
                LocaleRequest.get(this).s018_10022(
                  StringEx.of(it).masked(), 2)
            }
            requestConfigInfo()
        }.exceptionOrNull()?.let {
            EmailLog.warn(
                logTag,
                "getConfigInfo failure: ${it.message}"
            )
        }
    }

    /**
     * Posts to the main dispatcher, so the setup fragment is always shown from the main queue
     * whichever thread reached this point.
     */
    private fun startLogin() {
        MainDispatcher.post { loginWithAuthCode(this@NtesLoginActivity) }
    }

    /**
     * Without an account it starts a new "imap" setup for the address with the fetched authCode.
     * With an account it starts a retry for that account. Nothing happens when email is null.
     */
    private fun loginWithAuthCode(aActivity: NtesLoginActivity) {
        aActivity.run {
            email?.let {
                when (this.account) {
                    null -> AccountSetupFragment.newInstanceWithEmail(
                        it,
                        authCode,
                        "imap", null, true
                    ).show(fragmentManager, it, this)
                    else -> AccountSetupFragment.newInstanceForRetry(
                        account!!, authCode, true
                    ).show(fragmentManager, it, this)
                }
                EmailLog.logEvent(
                    logTag,
                    "start to login, authCode len = ${authCode.length}",
                    this,
                    email,
                    139264
                )
            }
        }
    }

    private fun onBackClicked() {
        finish()
    }

    /**
     * The span covers the first occurrence of keyString. For source "see HELP" and key "HELP",
     * indexOf gives 4 and the span covers 4 to 8. The key is expected to occur in the source.
     */
    private fun createClickableSpan(sourceString: String, keyString: String, callBack: ClickableSpan): SpannableString {
        val startStr = sourceString.indexOf(keyString, 0)
        val endStr = startStr + keyString.length
        return SpannableString(sourceString).apply {
            setSpan(callBack, startStr, endStr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The bottom padding adds the help text's height to the navigation bar height, so the content
     * can scroll clear of the help text. The toolbar then forwards every scroll to
     * updateScrollBlur.
     */
    private fun setupScroll(aActivity: NtesLoginActivity) {
        val paddingTop = SpaceSystemHelper.topPadding + SpaceSystemHelper.contentTopPadding
        val paddingBottom = SpaceSystemHelper.navBarHeight + aActivity.mBinding.tvLoginHelp.height
        SpaceSystemHelper.applyScrollViewPaddingAndScroll(aActivity.mBinding.ntesLoginScrollview, 0, paddingTop, 0, paddingBottom, false)

        aActivity.toolbar.bindScrollViewWithCallback(aActivity.mBinding.ntesLoginScrollview) { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateScrollBlur(aActivity, v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        // Scroll back and forth once so the blur state is computed for the initial position.
        aActivity.mBinding.ntesLoginScrollview.scrollBy(0, 1)
        aActivity.mBinding.ntesLoginScrollview.scrollBy(0, -1)
    }

    /**
     * Ignores the scroll coordinates. It recalculates the blur from the scroll view's current
     * state, and the helper reports the alphas back through this activity's
     * OnScrollCalculatedListener methods. It does nothing when blur is unsupported.
     */
    private fun updateScrollBlur(aActivity: NtesLoginActivity,
                                     v: View,
                                     scrollX: Int,
                                     scrollY: Int,
                                     oldScrollX: Int,
                                     oldScrollY: Int) {
        if (OsProperties.isBlurSupported(this)) {
            // The elvis branch runs only while scrollBlur is null, so a single helper is kept.
            aActivity.scrollBlur ?: VScrollViewScrollBlur().let {
                aActivity.scrollBlur = it
            }
            aActivity.scrollBlur?.apply {
                calculateBlurForScrollView(aActivity.mBinding.ntesLoginScrollview, aActivity.toolbar, aActivity.mBinding.tvLoginHelp, aActivity)
            }
        }
    }

    /**
     * Uses the same padding formula as setupScroll but does not bind the scroll callback again;
     * onConfigurationChanged uses it after a layout change.
     */
    private fun updateScrollPadding(aActivity: NtesLoginActivity) {
        val paddingTop = SpaceSystemHelper.topPadding + SpaceSystemHelper.contentTopPadding
        val progressHeight = SpaceSystemHelper.navBarHeight
        val paddingBottom = progressHeight + aActivity.mBinding.tvLoginHelp.height
        SpaceSystemHelper.applyScrollViewPaddingAndScroll(aActivity.mBinding.ntesLoginScrollview, 0, paddingTop, 0,
            paddingBottom, false)
    }

    /**
     * Each getter returns a lazy property, so the first call creates the object.
     */
    private fun getSimCardSelectDialog() = mSimCardSelectDialog

    private fun getSmsSendDialog() = mSmsSendDialog

    private fun getLoadingDialog() = mLoadingDialog

    private fun getHttpClient() = client

    /**
     * Any Throwable from dismiss is ignored, so callers need not check the dialog's state first.
     */
    private fun dismissSimCardSelectDialog() {
        try {
            getSimCardSelectDialog().dismiss()
        } catch (e: Throwable) {
        }
    }

    private fun dismissSmsDialog() {
        try {
            getSmsSendDialog().dismiss()
        } catch (e: Throwable) {
        }
    }

    /**
     * Dismisses only while the dialog is showing.
     */
    private fun dismissLoadingDialog() {
        getLoadingDialog().let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * The event log line is written even when startSending threw and the error was logged.
     */
    private fun sendSmsCode() {
        try {
            getSmsSendDialog().startSending(selectedSimIndex, sendToNumber, verificationCode)
        } catch (e: Throwable) {
            EmailLog.e(
                logTag,
                "sendSMS error ${e.message}"
            )
        }
        EmailLog.logEvent(
            logTag,
            "send auth SMS",
            this,
            email,
            133152
        )
    }

    /**
     * Sends type through s018_10025 for a masked address: 1 send failed, 3 too many codes, 4
     * verify failed, 5 any other error.
     */
    private fun reportAction(type: Int) {
        email?.let {
            LocaleRequest.get(this).s018_10025(
              StringEx.of(it).masked(), type)
        }
    }

    /**
     * Performs a synchronous GET and returns the body text, or null. Without a network, or on an
     * exception, it posts dialog closes to the main dispatcher and returns null. The URL is aUrl
     * followed by "uid=<email>&sid=<codeSid>", which is why every path constant ends in '?' or
     * '&'.
     */
    private fun requestData(aUrl: String): String? {
        val connectionState = NetworkConnectivity.isConnected()
        if (!connectionState) {
            MainDispatcher.post {
                dismissLoadingDialog()
                dismissSmsDialog()
                NetworkConnectivity.showNoNetworkToast(this@NtesLoginActivity)
            }
            return null
        }

        return try {
            if (email == null) {
                null
            } else {
                val request = Request.Builder()
                    .get()
                    .header("Cookie", mCookie)
                    .url(aUrl + "uid=$email&sid=$codeSid")
                    .build()
                val response = request?.let { getHttpClient().newCall(it).execute() }

                // use closes the response after reading. The bytes are decoded as UTF-8, and a
                // missing body gives null.
                response?.use { it.body()?.byteStream()?.readBytes()?.let { bytes -> String(bytes) } }
            }
        } catch (th: Throwable) {
            MainDispatcher.post {
                dismissLoadingDialog()
                dismissSmsDialog()
            }
            EmailLog.warn(
                logTag,
                "requestData failure: ${th.message}"
            )
            null
        }
    }

    /**
     * Puts the SMS dialog into its verifying state, then hands VerifyingTask to the actuator with
     * a 5000 ms value.
     */
    private fun requestConfigInfo() {
        if (!NetworkConnectivity.isConnected()) {
            NetworkConnectivity.showNoNetworkToast(this)
            return
        }

        EmailLog.logEvent(
            logTag,
            "request config info",
            this,
            email,
            135168
        )

        getSmsSendDialog().showVerifyDialog()
        mRetryActuator.execute(configTimeoutMs, VerifyingTask())
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The message goes in a custom view
     * with LinkMovementMethod, so ClickableSpans such as the exceed dialog's help link can be
     * tapped. coupleBtn adds a button that finishes the activity.
     */
    private fun showResultDialog(str1: String = "", str2: CharSequence, coupleBtn: Boolean = false) {
        if (isFinishing || isDestroyed) {
            EmailLog.e(
                logTag,
                "resultDialog error , activity finished"
            )
            return
        }

        VigourDialogBuilder(this, -1).apply {
            if (!str1.isBlank()) {
                setTitle(str1)
            }

            LayoutInflater.from(this@NtesLoginActivity)
                .inflate(R.layout.dialog_auth_code_error, null, false).apply {
                    val tvMessage = findViewById<TextView>(R.id.tv_message)!!
                    tvMessage.text = str2
                    tvMessage.movementMethod = LinkMovementMethod.getInstance()

                    setView(this)
                }
            if (coupleBtn) {
                setPositiveButtonRes(R.string.guide_prompt_dialog_cancel
                ) { _, _ -> onBackClicked() }

                setNegativeButtonRes(R.string.cancel, null)
            } else {
                setNegativeButtonRes(R.string.dialog_button_understood, null)
            }
            val dialog = create()
            dialog.show()

            dialog.findViewById<TextView>(android.R.id.message)?.apply {
                movementMethod = LinkMovementMethod.getInstance()
            }

            // Kept so that dismissResultDialog can close this dialog later.
            resultDialog = dialog
        }
    }

    private fun dismissResultDialog() {
        resultDialog?.dismiss()
    }

    private val mRetryActuator = RetryTaskActuator(5, 1000L)
    private val MAX_RETRIES = 5
    private val RETRY_INTERVAL = 1000L
    /**
     * Passed to the actuator with every verification run.
     */
    private val configTimeoutMs = 5000L

    /**
     * Signals each failure by throwing VerifyingException through throwInfo, throwWarning or
     * throwError, and the actuator routes it back to shouldRetry and onTaskError.
     */
    private inner class VerifyingTask : RetryTask {

        override fun getTag(): String {
            return "VerifySmsCodeTask"
        }

        /**
         * Every error closes the SMS dialog. Only a VerifyingException goes on to show a dialog
         * chosen by its code.
         */
        override fun onTaskError(th: Throwable?) {
            dismissSmsDialog()
            if (th !is VerifyingException) return

            EmailLog.i(logTag,
                "onRetryComplete errorCode:${th.code} errorMsg:${th.errorMessage}"
            )

            // Code 1 shows the too-many-codes dialog with a help link that reports s018_10026 and
            // opens the help page at "point8". Codes 2 and 3 show the verify failure. Any other
            // code asks the user to log in again.
            when (th.code) {
                1 -> {
                    reportAction(3)
                    getString(R.string.ntes_auth_code_exceed_tips)
                        .let {
                            createClickableSpan(
                                String.format(it,
                                    getString(R.string.default_login_help_guidance_hint)),
                                getString(R.string.default_login_help_guidance_hint),
                                LoginHelpSpanClick {
                                    email?.let { address ->
                                        LocaleRequest.get(this@NtesLoginActivity).s018_10026(
                                         StringEx.of(address).masked())
                                    }
                                    onLoginHelpClicked("point8") })
                        }.also {
                            showResultDialog(
                                getString(R.string.ntes_auth_code_exceed_title),
                                it,
                                false
                            )
                        }
                }

                2, 3 -> {
                    reportAction(4)
                    showResultDialog(
                        getString(R.string.sms_verify_fail_title),  
                        String.format(getString(R.string.sms_verify_fail_tips), getString(R.string.web_code_sended)),
                        false
                    )
                }

                else -> {
                    reportAction(5)
                    showResultDialog(
                        getString(R.string.login_fail_title),
                        getString(R.string.notify_title_re_login),
                        false
                    )
                }
            }
        }

        /**
         * Only code 3 is reported as retryable.
         */
        override fun shouldRetry(th: Throwable): Boolean {
            return th is VerifyingException && th.code == 3
        }

        /**
         * If requestData returns null it returns without throwing. With a 200 code and fewer than
         * maxAuthCodeCount existing codes, it goes on to getAuthCodeAndOpenImap.
         */
        override fun run() {
            requestData("${baseUrl}settings/pop3authcode/index.do?")?.let {
                Gson().fromJson(it, ConfigData::class.java)?.run {
                    when (200 == code) {
                        true -> when {
                            data.authcodeList.size >= maxAuthCodeCount -> {
                                EmailLog.logEvent(
                                    logTag,
                                    "auth code exceed limit, size: ${data.authcodeList.size}",
                                    this@NtesLoginActivity, email, 135169
                                )
                                VerifyingException.throwInfo(
                                    "auth code exceed limit, size: ${data.authcodeList.size}")
                            }

                            else -> getAuthCodeAndOpenImap(data.imapEnable)
                        }

                        else -> {
                            EmailLog.logEvent(logTag, "getConfigInfo failed, code:$code, error:$error",
                                    this@NtesLoginActivity, email, 135170)
                            VerifyingException.throwError("getConfigInfo failed, code:$code, error:$error")
                        }
                    }
                }
            }
        }

        /**
         * When IMAP is already on, it creates a code directly; otherwise it first turns on POP3,
         * IMAP and SMTP. A 200 response with authCode stores it and starts login. 450 and 462
         * raise warning and info, and any other code raises an error whose message embeds the
         * response JSON.
         */
        private fun getAuthCodeAndOpenImap(aImapEnable: Boolean) {
            EmailLog.logEvent(
                logTag,
                if (aImapEnable) "request to get auth code" else "request to enable protocol",
                this@NtesLoginActivity, email, if (aImapEnable)
                    LOG_IMAP_AUTH_CODE_ENABLE else LOG_IMAP_ENABLE
            )

            val requestData = if (aImapEnable) {
                requestData("${baseUrl}settings/n/authcode/create.do?")
            } else {
                requestData(
                    "${baseUrl}settings/n/pop3/set.do?pop3config=on&imapconfig=on&smtpconfig=on&")
            }

            requestData?.let {
                with(JSONObject(it)) {
                    when (val code = getInt("code")) {
                        200 -> with(getJSONObject("data")) {
                            when (has("authCode")) {
                                true -> {
                                    dismissSmsDialog()
                                    authCode = getString("authCode")
                                    EmailLog.logEvent(
                                        logTag,
                                        "request auth code success, len = ${authCode.length}",
                                        this@NtesLoginActivity,
                                        email, 135296
                                    )

                                    startLogin()
                                }

                                else -> when (aImapEnable) {
                                    // The protocols were just enabled, so it asks once more, now
                                    // for a code. The nesting stops at one level because the
                                    // second call passes true.
                                    false -> getAuthCodeAndOpenImap(true)
                                    else -> {
                                    }
                                }
                            }
                        }

                        450 -> {
                            EmailLog.logEvent(
                                logTag,
                                "request auth code failed due to mismatch PN",
                                this@NtesLoginActivity, email, 135200
                            )
                            VerifyingException.throwWarning("request auth code failed due to mismatch PN")
                        }

                        462 -> {
                            EmailLog.logEvent(
                                logTag,
                                "auth code exceed limit response error code",
                                this@NtesLoginActivity, email, 135169
                            )
                            VerifyingException.throwInfo("auth code exceed limit response error code")
                        }

                        else -> {
                            val errMsg: String
                            if (aImapEnable) {
                                errMsg = "getAuthCodeAndOpenImap: get auth code failed, " +
                                        "code:$code,error:${getString("error")}" +
                                        ", errorMessage:$this"
                                EmailLog.warnEvent(
                                    logTag,
                                    errMsg, this@NtesLoginActivity,
                                    email, LOG_IMAP_AUTH_CODE_ONLY
                                )
                            } else {
                                errMsg = "getAuthCodeAndOpenImap: enable protocol failed, " +
                                        "code:$code,error:${getString("error")}" +
                                        ", errorMessage:$this"
                                EmailLog.logEvent(
                                    logTag,
                                    errMsg, this@NtesLoginActivity, email, LOG_IMAP_ENABLE_FAILED
                                )
                            }
                            VerifyingException.throwError(errMsg)
                        }
                    }
                }
            }
        }
    }

    /**
     * The path constants hold the same strings that are written inline in the request calls, and
     * BASE_URL takes the domain through %s.
     */
    companion object {
        const val BASE_URL = "https://config.mail.%s/"
        const val CREATE_AUTH_CODE = "settings/n/authcode/create.do?"
        const val GET_CONFIG_LIST = "settings/pop3authcode/index.do?"
        const val GET_SMS_CODE = "settings/info/global.do?"
        const val LOG_TAG = "NtesLoginActivity"
        const val SET_IMAP_CONFIG = "settings/n/pop3/set.do?pop3config=on&imapconfig=on&smtpconfig=on&"

        /**
         * Event ids passed to EmailLog by getAuthCodeAndOpenImap, chosen by whether IMAP was
         * already enabled and whether the step failed.
         */
        private const val LOG_IMAP_AUTH_CODE_ONLY = 135232
        private const val LOG_IMAP_ENABLE = 135172
        private const val LOG_IMAP_ENABLE_FAILED = 135176
        private const val LOG_IMAP_AUTH_CODE_ENABLE = 135184

        /**
         * onLoginCompleted ORs 1 or 2 into this value.
         */
        private const val LOG_FUNC_LOGIN = 0x22000

    }
}
