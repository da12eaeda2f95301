/*
 * Shows a banner over the conversation list when the current account's stored connect state is 0,
 * and handles the banner's close, help and re-login actions. A host fragment calls setup, which
 * stores the fragment, mode and visibility listener, binds and styles the views once, registers
 * with EventBus and runs a first check. Each check reads the current UI account, looks up its
 * stored provider Account by address on the main dispatcher, and tells the listener whether to
 * show. Closing stamps the close time on that stored account, which keeps the banner hidden for 24
 * hours, and detaching unregisters from EventBus.
 */
package com.vivo.email.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.email.databinding.BannerAuthFailedLayoutBinding
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.mail.utils.FontScaleHelper
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.mail.providers.Account
import com.android.mail.utils.EmailLog
import com.vivo.email.EmailBaseFragment
import com.vivo.email.R
import com.vivo.email.common.request.LocaleRequest
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.AccountStateChangeEvent
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.lang.StringEx
import com.vivo.email.ui.conversation_list.password.PasswordInvalidHelper
import com.vivo.email.ui.conversation_list.password.ViewActivityJumpProxy
import com.vivo.email.ui.login.AccountSetupBasicOS2_0
import com.vivo.email.ui.login.EmailServiceType
import com.vivo.email.ui.main.home.EmailFAQActivity
import com.vivo.email.util.OsProperties
import com.torviria.core.utils.VViewUtils
import com.vivo.library.coroutinex.JobExecutor
import com.vivo.library.eventbus.EventBus
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers

class BannerNotificationView : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var binding: BannerAuthFailedLayoutBinding
    /**
     * Defaults to CONVERSATION_LIST_BANNER, so if onAccountChanged binds the views before setup
     * runs, the list-mode styling is still applied.
     */
    private var displayMode: Int = CONVERSATION_LIST_BANNER
    private lateinit var host: EmailBaseFragment<*>
    private lateinit var proxy: ViewActivityJumpProxy
    private var visibilityListener: OnBannerViewVisibilityChangedListener? = null

    private fun setupViews() {
        // The binding is created once, and later calls skip every step below. A displayMode
        // changed after the first bind therefore never restyles the views.
        if (!::binding.isInitialized) {
            binding = BannerAuthFailedLayoutBinding.bind(this)
            FontScaleHelper.getInstance().apply {
                applyScaleToView(binding.tvTip, 5)
                applyScaleToView(binding.tvViewHelp, 5)
                applyScaleToView(binding.tvReLogin, 5)
            }
            // Only list mode gets font weights, theme colours and click listeners. In any other
            // mode the buttons stay unstyled and have no handlers.
            if (displayMode == CONVERSATION_LIST_BANNER) {
                Rom13FontWeightManager.getInstance().applyFontWeight(
                    binding.tvTip,
                    context.resources.getInteger(R.integer.os_2_0_text_weight_60)
                )
                Rom13FontWeightManager.getInstance().applyFontWeight(
                    binding.tvViewHelp,
                    context.resources.getInteger(R.integer.os_2_0_text_weight_80)
                )
                Rom13FontWeightManager.getInstance().applyFontWeight(
                    binding.tvReLogin,
                    context.resources.getInteger(R.integer.os_2_0_text_weight_80)
                )
                // 折叠屏
                if (OsProperties.isFoldableDevice()) {
                    // On foldable devices the banner gets a taller minimum height and a wider end
                    // margin for the close icon.
                    binding.root.minimumHeight = context.resources
                        .getDimensionPixelOffset(R.dimen.auth_failed_banner_split_height)
                    val layoutParams = binding.ivClose.layoutParams as LayoutParams
                    layoutParams.marginEnd = context.resources
                        .getDimensionPixelOffset(R.dimen.common_20dp)
                }
                binding.tvViewHelp.setText(R.string.view_help)
                binding.tvReLogin.setText(R.string.re_login)
                binding.tvViewHelp.setTextColor(AppThemeUtil.getThemeColor())
                binding.tvReLogin.setTextColor(AppThemeUtil.getThemeColor())
                VViewUtils.applyDefaultTouchAnimation(binding.ivClose)
                binding.ivClose.setOnClickListener { onCloseClicked(it) }
                binding.tvViewHelp.setOnClickListener { onHelpClicked(it) }
                binding.tvReLogin.setOnClickListener { onReLoginClicked(it) }
            }
        }
    }

    fun setup(
        fragment: EmailBaseFragment<*>,
        displayMode: Int,
        listener: OnBannerViewVisibilityChangedListener
    ) {
        // Assigned before setupViews because setupViews reads displayMode on its first call.
        this.displayMode = displayMode
        host = fragment
        visibilityListener = listener
        // Account re-login screens open through AccountSetupBasicOS2_0 with the host's activity.
        // Plain intents go through the fragment's startActivityForResult, so any result comes back
        // to the host fragment.
        proxy = object : ViewActivityJumpProxy {
            override fun startAccountActivity(
                account: com.android.emailcommon.provider.Account,
                requestCode: Int
            ) {
                AccountSetupBasicOS2_0.actionAccountInvalid(
                    host.requireActivity(),
                    account,
                    requestCode
                )
            }

            override fun startIntentActivity(intent: Intent, requestCode: Int) {
               host.startActivityForResult(intent, requestCode)
            }
        }
        setupViews()
        // Registration happens only here. After onDetachedFromWindow unregisters, the view gets no
        // account events until setup is called again.
        EventBus.instance.register(this)
        updateBanner()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.instance.unregister(this)
    }

    private fun updateBanner() {
        // Calls that arrive before the views are bound do nothing, and the listener is not
        // notified.
        if (!::binding.isInitialized) {
            return
        }
        if (displayMode == CONVERSATION_LIST_BANNER) {
            val account = AppDataFactory.uiAccountDb.getCurrentAccount()
            // With no current account the listener is not called, so whatever visibility the host
            // last set stays in place.
            if (account != null) {
                // A suppressed account is hidden at once, without the database lookup.
                if (account.isBannerSuppressed()) {
                    visibilityListener?.onVisibilityChanged(false)
                    return
                }
                AppDataFactory.accountDb.queryByAddress(account.emailAddress)
                    .observeOn(Dispatchers.Main)
                    .subscribe { emailAccount ->
                        checkBannerCondition(emailAccount)
                    }
            }
        }
    }

    private fun checkBannerCondition(account: com.android.emailcommon.provider.Account) {
        // Shows only when mConnectState is 0 and either no time is stored yet or the stored time
        // is at least 86,400,000 ms away. Example: closed at 10:00 and checked at 09:00 the next
        // day gives 82,800,000 ms, so the banner stays hidden. Because of abs, a stored time in
        // the future is also measured by its distance.
        var show = false
        // 检查密码错误banner
        if (account.mConnectState == 0
            && when {
                // 第一次发现密码错误，直接显示
                account.mBannerNotificationLastShowTime == 0L -> {
                    true
                }

                // 距离上次关闭banner时间大于24小时
                abs(System.currentTimeMillis() - account.mBannerNotificationLastShowTime) >= 24 * 60 * 60 * 1000 -> {
                    true
                }

                else -> false
            }
        ) {
            // Called only on the show path, with the domain part of the account address.
            LocaleRequest.obtainInstance(context).s018_10048(
                StringEx.toEmailName(account.emailAddress).domain
            )
            EmailLog.log(TAG, "condition satisfied , show banner notification")
            show = true
        }
        visibilityListener?.onVisibilityChanged(show)
    }

    private fun onCloseClicked(view: View) {
        val currentAccount = AppDataFactory.uiAccountDb.getCurrentAccount()
        if (currentAccount != null) {
            // The time is taken at the click, before the asynchronous lookup, so the click time is
            // what gets stored.
            val timeMillis = System.currentTimeMillis()
            AppDataFactory.accountDb
                .queryByAddress(currentAccount.emailAddress)
                .observeOn(Dispatchers.Main)
                .subscribe { account ->
                    saveBannerClosed(timeMillis, currentAccount, account)
                }
            // Hides the banner right away without calling visibilityListener. With no current
            // account the click does nothing.
            visibility = View.GONE
        }
    }

    private fun saveBannerClosed(
        timeMillis: Long,
        currentAccount: Account,
        account: com.android.emailcommon.provider.Account
    ) {
        // The close time goes into mBannerNotificationLastShowTime, the same field checkBannerCondition
        // measures the 24 h window from, so closing hides the banner for a day.
        account.mBannerNotificationLastShowTime = timeMillis
        // The save is handed to JobExecutor instead of running inside the subscribe callback on
        // the main dispatcher.
        JobExecutor.execute {
            AccountSettingsUtils.saveAccountSettings(context, account)
        }
        EmailLog.log(TAG, "account %d banner notification closed", currentAccount.accountId)
    }

    private fun onHelpClicked(view: View) {
        // Any failure in this call is swallowed, so the FAQ screen still opens. With no current
        // account an empty domain is passed.
        try {
            LocaleRequest.obtainInstance(context).s018_10049(
                2,
                AppDataFactory.uiAccountDb.getCurrentAccount()?.emailAddress
                    ?.let { StringEx.toEmailName(it) }?.domain ?: ""
            )
        } catch (ignored: Throwable) {
        }
        host.startActivityWithSplit(EmailFAQActivity.onCreateIntent(context), true)
    }

    private fun onReLoginClicked(view: View) {
        val account = AppDataFactory.uiAccountDb.getCurrentAccount()
        if (account != null) {
            try {
                LocaleRequest.obtainInstance(context).s018_10049(
                    1,
                    StringEx.toEmailName(account.emailAddress).domain
                )
            } catch (ignored: Throwable) {
            }
            // PasswordInvalidHelper needs the stored provider Account, so that account is looked
            // up by address first.
            AppDataFactory.accountDb.queryByAddress(account.emailAddress)
                .observeOn(Dispatchers.Main)
                .subscribe { emailAccount ->
                    handlePasswordInvalid(emailAccount)
                }
        }
    }

    private fun handlePasswordInvalid(account: com.android.emailcommon.provider.Account) {
        // proxy is lateinit and is set only in setup, so re-login requires setup to have run
        // first.
        PasswordInvalidHelper.getInstance().beginRetryLogin(account, context, host.lifecycle, proxy)
    }

    /**
     * 当前账号改变的监听回调
     */
    fun onAccountChanged(event: AccountChangedEvent) {
        // Tip text changes only in list mode. The views are bound here if the event arrives before
        // setup has bound them.
        if (displayMode == CONVERSATION_LIST_BANNER) {
            if (!::binding.isInitialized) {
                setupViews()
            }
            event.account?.let {
                EmailLog.log(TAG, "current account domain : %s", StringEx.toEmailName(it.emailAddress).domain)
                // QQ, 126, 163 and Yeah addresses get the auth-failed text. Every other service,
                // and a null account, get the password-failed text.
                when (EmailServiceType.fromAddress(it.emailAddress)) {
                    EmailServiceType.QQ,
                    EmailServiceType.CN126,
                    EmailServiceType.CN163,
                    EmailServiceType.YEAH -> {
                        binding.tvTip.setText(R.string.banner_notify_auth_failed)
                    }
                    else -> {
                        binding.tvTip.setText(R.string.banner_notify_password_failed)
                    }
                }
            } ?: binding.tvTip.setText(R.string.banner_notify_password_failed)
        }
        // Runs in every mode, but updateBanner returns early unless the mode is
        // CONVERSATION_LIST_BANNER.
        updateBanner()
    }

    /**
     * 账号状态改变的监听回调
     */
    fun onAccountStateChanged(event: AccountStateChangeEvent) {
        // Any account state change re-runs the full check, including a fresh database lookup.
        updateBanner()
    }

    /**
     * The view never makes itself visible. Showing and hiding are left to this callback, except
     * for the direct hide on close.
     */
    interface OnBannerViewVisibilityChangedListener {
        fun onVisibilityChanged(show: Boolean)
    }

    companion object {
        private const val TAG = "BannerNotificationView"
        /**
         * Also the default value of displayMode. It is the only mode for which setupViews,
         * updateBanner and onAccountChanged do any work.
         */
        const val CONVERSATION_LIST_BANNER = 0
    }
}
