/*
 * Switches the account-sync and EAS service components on or off through EmailServiceUtils to
 * match the accounts present. Two flags remember what this instance last enabled, so most paths
 * toggle a component only when its state changes. Turning EAS off also stops the "eas" protocol
 * service and kills any running ":eas" process. checkInitialSync sets the starting state and loads
 * stored accounts asynchronously, and onAccountsChanged, disableEasSync and enableEasSync adjust
 * it later.
 */
package com.android.mail.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.android.email.EmailApplication
import com.android.email.service.EmailServiceUtils
import com.android.emailcommon.provider.Account
import com.vivo.email.config.QQAuthCodeConfig
import com.vivo.email.content.CommonPreferences
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.util.getAccountCount

/**
 * 动态组件管理帮助类。
 */
class DynamicComponentHelper {
    /**
     * Records whether this instance last switched the EAS service on. It starts false.
     */
    private var easServiceEnabled = false

    private var accountSyncEnabled = false

    /**
     * The first account with protocol "eas" triggers QQAuthCodeConfig.init and enables EAS, then
     * the loop stops. With no such account nothing is changed, and nothing is disabled either.
     */
    private fun onAccountsLoaded(accounts: List<Account>) {
        for (account in accounts) {
            if ("eas" == account.getProtocol(EmailApplication.application)) {
                QQAuthCodeConfig.init()
                EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, true)
                easServiceEnabled = true
                return
            }
        }
    }

    /**
     * Disables only the components flagged as on. Turning EAS off also restarts its process
     * handling.
     */
    private fun disableSync() {
        if (accountSyncEnabled) {
            EmailServiceUtils.setAccountSyncEnabled(EmailApplication.application, false)
            accountSyncEnabled = false
        }
        if (easServiceEnabled) {
            EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, false)
            easServiceEnabled = false
            restartEasProcess()
        }
    }

    /**
     * Sync is always switched on here. EAS stays on only if any account has the exchange type;
     * otherwise it is turned off. For example, a list holding only an email-type account disables
     * EAS.
     */
    private fun handleAccounts(accounts: Array<android.accounts.Account>) {
        if (!accountSyncEnabled) {
            EmailServiceUtils.setAccountSyncEnabled(EmailApplication.application, true)
            accountSyncEnabled = true
        }
        for (account in accounts) {
            if ("com.vivo.exchange" == account.type) {
                if (!easServiceEnabled) {
                    EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, true)
                    easServiceEnabled = true
                }
                return
            }
        }

        // If no EAS account exists, disable EAS service
        if (easServiceEnabled) {
            EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, false)
            easServiceEnabled = false
            restartEasProcess()
        }
    }

    /**
     * True when ActivityManager or its process list is unavailable, or when no process is named
     * "<package>:eas".
     */
    private val isEasProcessNotRunning: Boolean
        get() {
            val manager = (EmailApplication.application.getSystemService(Context.ACTIVITY_SERVICE) as?
                    ActivityManager) ?: return true
            val runningList = manager.getRunningAppProcesses() ?: return true
            return runningList.filter{process: ActivityManager.RunningAppProcessInfo ->
                (EmailApplication.application.packageName + ":eas") == process.processName
            }.isEmpty()
        }

    private fun restartEasProcess() {
        // The service is stopped and the process killed only when the ":eas" process is found
        // running.
        if (!isEasProcessNotRunning) {
            EmailServiceUtils.stopProtocolService(EmailApplication.application,
                "eas")
            killEasProcesses(EmailApplication.application)
        }
    }

    private fun killEasProcesses(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as?
                ActivityManager ?: return
        val runningApps = am.getRunningAppProcesses()
            ?: return

        // Kills by pid every process whose name matches, which may be more than one.
        runningApps.filter { processInfo ->
            processInfo.processName == "${context.packageName}:eas"
        }.forEach { processInfo ->
            Process.killProcess(processInfo.pid)
        }
    }

    /**
     * Enables the sync components when accounts exist and access is not disabled.
     */
    fun checkInitialSync() {
        // Both conditions must hold: access is not disabled and at least one account exists. The
        // subscribeNext callback may run after this method returns.
        if (!CommonPreferences.isAccessDisabled(
                EmailApplication.application)
            && EmailApplication.application.contentResolver.getAccountCount() > 0
        ) {
            EmailServiceUtils.setAccountSyncEnabled(EmailApplication.application, true)
            accountSyncEnabled = true
            AppDataFactory.accountDb.queryAll().subscribeNext { accounts: List<Account> ->
                this.onAccountsLoaded(accounts)
            }
            return
        }

        // Reached when access is disabled or there are no accounts. Only the disabled case
        // switches components off, and the two flags are left unchanged.
        if (CommonPreferences.isAccessDisabled(EmailApplication.application)) {
            // If access is disabled, disable the sync and EAS components
            EmailServiceUtils.setAccountSyncEnabled(EmailApplication.application, false)
            EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, false)
        }
    }

    fun onAccountsChanged(accounts: Array<android.accounts.Account>?) {
        // A null array is ignored. An empty one falls through to disableSync.
        if (accounts == null) {
            return
        }
        // Any account of either type passes the whole array to handleAccounts. Otherwise sync and
        // EAS are disabled.
        for (account in accounts) {
            if (account.type == "com.vivo.exchange" ||
                account.type == "com.vivo.email"
            ) {
                handleAccounts(accounts)
                return
            }
        }

        // No matching accounts, disable sync
        disableSync()
    }

    fun disableEasSync(mEnableEas: Boolean) {
        // Unlike restartEasProcess, this stops the service and kills the process without first
        // checking that it is running.
        if (mEnableEas && easServiceEnabled) {
            EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, false)
            easServiceEnabled = false
            EmailServiceUtils.stopProtocolService(EmailApplication.application,
                "eas")
            killEasProcesses(EmailApplication.application)
        }
    }

    fun enableEasSync(mEnableEas: Boolean) {
        // Enables EAS only when the argument allows it and EAS is not already on.
        if (mEnableEas && !easServiceEnabled) {
            EmailServiceUtils.setEasServiceEnabled(EmailApplication.application, true)
            easServiceEnabled = true
        }
    }

    companion object
}
