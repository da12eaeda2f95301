/*
 * Tracks an account's login state through four app-internal broadcast actions. An auth-failed
 * broadcast sets the connect state to 0 and may show a re-login notification and a banner event.
 * The restore and re-login actions move state 0 back to 1, clear the show times and cancel
 * notifications. The clear action records when the re-login notification was dismissed. The
 * companion senders decide whether to broadcast at all, and the failure path counts quiet failures
 * in a preferences store before it alerts the user.
 */
package com.android.email.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.android.email.EmailNotificationController
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.email.mail.Store
import com.android.email.mail.internet.AuthenticationCache
import com.android.emailcommon.provider.Account
import com.android.emailcommon.utility.IntentUtilities
import com.android.mail.utils.EmailLog
import com.vivo.email.VivoPreferences
import com.vivo.email.data.events.AccountStateChangeEvent
import com.vivo.library.coroutinex.JobExecutor
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.eventbus.EventBus

import kotlinx.coroutines.Dispatchers

class AccountStateChangeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "AccountStateChangeReceiver"
        /**
         * A null context or account only logs and returns. Otherwise the restore action is sent to
         * this app's own package with the account attached, and onReceive handles it.
         */
        fun sendAuthRestoreNotification(context: Context?, account: Account?) {
            if (context == null) {
                EmailLog.log(TAG, "context is null,do not sendAuthRestoreNotification")
                return
            }
            if (account == null) {
                EmailLog.log(TAG, "account is null,do not sendAuthRestoreNotification")
                return
            }
            // The failure count is cleared before the connect-state check, so it resets even when
            // no broadcast follows.
            VivoPreferences.getInstance(context).setLoginStateInt(account.getId(), 0)
            // State 1 is what the restore branch of onReceive sets, and that branch only acts on
            // state 0, so broadcasting here would change nothing.
            if (account.getConnectState() == 1) {
                EmailLog.log(
                    TAG,
                    "${account.getEmailAddress()} notification is not showing, don't notify to clear"
                )
                return
            }

            val sendIntent = Intent("com.vivo.email.action.RESTORE_AUTH_SUCCESS")
            sendIntent.setPackage(context.packageName)
            sendIntent.putExtra("account", account)
            context.sendBroadcast(sendIntent)
        }

        /**
         * With payAttention false and syncInterval below 1440, each call raises the stored count
         * until it reaches 20. For example, a stored 19 becomes 20 and the call returns, and the
         * next call reads 20, falls through and broadcasts. If payAttention is true, or
         * syncInterval is 1440 or more, every call broadcasts.
         */
        fun sendLoginFailedNotification(
            context: Context?,
            account: Account?,
            payAttention: Boolean
        ) {
            if (context == null) {
                EmailLog.log(TAG, "context is null,do not sendLoginFailedNotification")
                return
            }
            if (account == null) {
                EmailLog.log(TAG, "account is null,do not sendLoginFailedNotification")
                return
            }
            if (!payAttention && account.syncInterval < 1440) {
                // 登录失败数值加1
                val loginState =
                    VivoPreferences.getInstance(context).getLoginStateInt(account.getId())
                if (loginState < 20) {
                    VivoPreferences.getInstance(context)
                        .setLoginStateInt(account.getId(), loginState + 1)
                    EmailLog.log(
                        TAG,
                        "${account.getEmailAddress()} loginFailed at less times, don't notify to show"
                    )
                    return
                }
            }

            // 需要立即提醒或登录失败次数达到上限
            val sendIntent = Intent("com.vivo.email.action.AUTH_FAILED")
            // The count is not reset here. Only sendAuthRestoreNotification and the re-login
            // success branch write 0 back, so once the count reaches 20, every later failure
            // broadcasts.
            sendIntent.setPackage(context.packageName)
            sendIntent.putExtra("account", account)
            context.sendBroadcast(sendIntent)
        }
    }

    /**
     * Because of Math.abs, a time in the future also counts. Any timestamp at least 86,400,000 ms
     * (24 hours) from now in either direction is overdue: 25 hours ago or 25 hours ahead gives
     * true, 23 hours ago gives false.
     */
    private fun isOverdue(time: Long): Boolean {
        val overdue = Math.abs(System.currentTimeMillis() - time) >= 86400000L
        return overdue
    }

    /**
     * Every branch uses the account parcelled under the "account" extra, and the action decides
     * which state transition runs.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        EmailLog.log(TAG, "receiver action : ${intent?.action}")
        val account = IntentUtilities.getParcelableExtra(
            intent,
            "account",
            Account::class.java,
            context
        )
        when (intent?.action) {
            "com.vivo.email.action.AUTH_FAILED" -> {
                // 登录失败
                Publisher.fromCoroutine {
                    // The account is reloaded first so the state check uses the stored values
                    // rather than the intent's copy. The block always ends by emitting true into
                    // handleAuthFailed.
                    account.refresh(context)
                    if (account.getConnectState() != 0) {
                        // 记录登录状态
                        account.setConnectState(0)
                        // Settings are committed only when the state actually changes, so repeated
                        // failures do not rewrite them.
                        AccountSettingsUtils.commitSettings(context, account)
                    }
                    true
                }.withContext(Dispatchers.Main)
                    .subscribeNext {
                        handleAuthFailed(account, this@AccountStateChangeReceiver, context, it)
                    }
            }

            "com.vivo.email.action.RESTORE_AUTH_SUCCESS" -> {
                // State, show time and banner time are changed in memory before the background
                // commit. With mBannerNotificationLastShowTime at 0, the next auth failure posts
                // the banner event without waiting for isOverdue. A state other than 0 skips
                // everything, including cancelling notifications.
                if (account.getConnectState() == 0) {
                    account.setConnectState(1)
                    account.setLastShowTime(0)
                    account.mBannerNotificationLastShowTime = 0
                    Publisher.fromCoroutine {
                        AccountSettingsUtils.commitSettings(context, account)
                    }.withContext(Dispatchers.Main)
                        .subscribeNext { handleRestoreAuthSuccess(context, account,it) }
                }
            }

            "com.vivo.email.action.RE_LOGIN_SUCCESS" ->{
                // Same transition as the restore branch, but the background block also clears the
                // stored failure count, resets cached authentication and ends with
                // Store.getInstance, whose Store is passed on to handleReLoginSuccess.
                if (account.getConnectState() == 0) {
                    account.setConnectState(1)
                    account.setLastShowTime(0)
                    account.mBannerNotificationLastShowTime = 0
                    Publisher.fromCoroutine {
                        AccountSettingsUtils.commitSettings(context, account)
                        VivoPreferences.getInstance(context).setLoginStateInt(account.getId(), 0)
                        AuthenticationCache.getInstance().resetAuthentication(context, account)
                        Store.getInstance(account, context)
                    }.withContext(Dispatchers.Main)
                        .subscribeNext { handleReLoginSuccess(context, account, it) }
                }
            }

            "com.vivo.email.action.RE_LOGIN_NOTIFICATION_CLEAR" -> {
                // JobExecutor runs the dismissal bookkeeping, which refreshes and commits the
                // account, instead of doing it inline in onReceive.
                JobExecutor.execute {
                    closeReLoginNotification(account, context)
                }
            }
        }
    }

    /**
     * Each surface has its own timestamp. The re-login notification shows when
     * mNotificationLastShowTime is 0 or overdue, and the banner event posts when
     * mBannerNotificationLastShowTime is 0 or overdue, so one can fire while the other is held
     * back. Nothing happens when isNeedShowRelogin is false.
     */
    private fun handleAuthFailed(
        account: Account,
        receiver: AccountStateChangeReceiver,
        context: Context?,
        isNeedShowRelogin: Boolean
    ) {
        EmailLog.log(TAG, "is need show re login notification : $isNeedShowRelogin")
        if (isNeedShowRelogin) {
            EmailLog.log(
                TAG,
                "account ${account.getEmailAddress()} notificationLastShowTime : ${account.mNotificationLastShowTime}"
            )
            if (account.mNotificationLastShowTime == 0L || receiver.isOverdue(account.mNotificationLastShowTime)) {
                EmailLog.log(TAG, "notify show re login notification")
                EmailNotificationController.getInstance(context).showReLoginNotification(account.getId())
            }

            EmailLog.log(
                TAG,
                "account ${account.getEmailAddress()} bannerNotificationLastShowTime : ${account.mBannerNotificationLastShowTime}"
            )
            if (account.mBannerNotificationLastShowTime == 0L || receiver.isOverdue(account.mBannerNotificationLastShowTime)) {
                EmailLog.log(TAG, "post account state change event, show banner notification")
                EventBus.instance.post(AccountStateChangeEvent(account))
            }
        }
    }

    /**
     * Cancels every notification for the account and posts an AccountStateChangeEvent so
     * subscribers see the restored state, the same outcome as handleRestoreAuthSuccess.
     */
    private fun handleReLoginSuccess(context: Context?, account: Account, store: Store) {
        EmailLog.log(TAG, "re login success , cancel all notification")
        EmailNotificationController.getInstance(context).cancelAllNotifications(account.getId())
        EventBus.instance.post(AccountStateChangeEvent(account))
    }

    private fun handleRestoreAuthSuccess(context: Context?, account: Account, unit: Unit) {
        EmailLog.log(TAG, "restore auth success , cancel all notification")
        EmailNotificationController.getInstance(context).cancelAllNotifications(account.getId())
        EventBus.instance.post(AccountStateChangeEvent(account))
    }

    /**
     * Refreshes before committing so the write carries the stored settings plus the current time
     * as the show time, not the possibly stale copy from the intent.
     */
    private fun closeReLoginNotification(account: Account, context: Context?) {
        val currentMills = System.currentTimeMillis()
        account.refresh(context)
        account.setLastShowTime(currentMills)
        AccountSettingsUtils.commitSettings(context, account)
        EmailLog.log(TAG, "account ${account.getEmailAddress()} re login notification closed")
    }
}
