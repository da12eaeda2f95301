/*
 * Registers mail accounts with the system AccountManager and collects the system and local account
 * lists used for reconciliation. addAccountAndWait saves the local account, adds a system account
 * of the matching type, and then polls getEmailAccounts until the address appears.
 * getReconcileSource reads that same system list and every row of the local account table. Both
 * public methods are synchronized on this object, so an add and a reconcile read never overlap.
 */
package com.vivo.email.accountcommon

import android.accounts.Account
import android.accounts.AccountManager
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

object AccountCommon {

    /**
     * Reads the process name from /proc/<pid>/cmdline and trims whitespace and NUL bytes from both
     * ends. Only when that result is empty does it fall back to ActivityManager's running process
     * list. Any exception returns false.
     */
    private fun isEasProcess(context: Context): Boolean {
        val pid = android.os.Process.myPid()

        runCatching {
            val cmdline = BufferedReader(FileReader(File("/proc/${pid}/cmdline"))).use {
                it.readLine().trim { c -> c.isWhitespace() || c == '\u0000' }
            }
            if (cmdline.isEmpty()) {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val proc = am?.runningAppProcesses?.filter {
                    it.pid == pid
                }
                return proc?.isNotEmpty() == true && proc[0].processName == "com.vivo.email:eas"
            } else {
                return cmdline == "com.vivo.email:eas"
            }
        }.getOrElse {
            return false
        }
    }

    private fun isEasAccount(account: Account): Boolean {
        // 系统账号的type是包名，不是邮件协议
        return AccountType.EAS.protocolName == account.type
    }

    private fun isEasLocaleAccount(account: com.android.emailcommon.provider.Account): Boolean {
        // A missing receive HostAuth becomes the empty protocol, which fromProtocol maps to
        // UNKNOWN, so the result is false.
        return AccountType.EAS == AccountType.fromProtocol(account.mHostAuthRecv?.protocol ?: "")
    }

    /**
     * 添加邮箱账号，并等待登记完成。
     *
     * @return Boolean: 账号是否已出现在AccountManager中。
     */
    @Synchronized
    fun addAccountAndWait(context: Context, localeAccount: com.android.emailcommon.provider.Account, ops: Bundle): Boolean {
        var success = false

        // 判断账号类型和邮箱地址是否合法
        val type = AccountType.fromProtocol(localeAccount.getOrCreateHostAuthRecv(context).protocol)
        // hasEmailAddress is false for an account that is already saved, so such an account
        // returns here before save runs.
        if (!type.isKnown() || !localeAccount.hasEmailAddress()) {
            return false
        }

        // 保存新账号
        localeAccount.save(context)

        // 等待事务登记
        val future = AccountManager.get(context).addAccount(type.protocolName, null, null, ops, null, null, null)
        // future.result blocks until AccountManager finishes. If it throws, there is no polling
        // and no onAdded, and false is returned even though save has already run.
        if (runCatching { future.result }.isSuccess) {
            // Checks at 0, 62, …, 5952 ms, which is 97 checks with a 62 ms sleep after each miss,
            // or roughly six seconds before giving up.
            for (i in 0L.rangeTo(6000L) step 62L) {
                if (getEmailAccounts(context).map { it.name }.contains(localeAccount.mEmailAddress)) {
                    success = true
                    break
                }
                runBlocking {
                    delay(62L)
                }
            }

            // Runs whenever the add call succeeded, even if polling timed out and success stays
            // false.
            localeAccount.onAdded(context)
        }
        return success
    }

    /**
     * 遍历AccountManager邮箱账号列表
     */
    fun getEmailAccounts(context: Context): List<Account> {
        return AccountManager.get(context).accounts.filter { AccountType.isEmailType(it.type) }
    }

    /**
     * 用于账号协调时获取系统和本地的双数据源。
     * 此方法是线程安全的同步调用。
     * - 如果是EAS进程下调用，只返回EAS账号的数据源。
     * - 如果正在传输，返回空数据源。
     */
    @Synchronized
    fun getReconcileSource(context: Context): AccountReconcileSource {
        // The early return leaves the whole function because runCatching is inline. Any exception
        // from the query or from restore also yields EMPTY.
        return runCatching {
            if (AccountTransferTags.isTransferring(context)) {
                return AccountReconcileSource.EMPTY
            }

            val emailAccounts = getEmailAccounts(context)

            val localeAccounts = mutableListOf<com.android.emailcommon.provider.Account>().apply {
                val cursor = context.contentResolver.query(
                    com.android.emailcommon.provider.Account.CONTENT_URI,
                    com.android.emailcommon.provider.Account.CONTENT_PROJECTION,
                    null,
                    null,
                    null
                )
                // A null cursor leaves the local list empty. Each row is restored into a new
                // Account.
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val account = com.android.emailcommon.provider.Account()
                            account.restore(cursor)
                            add(account)
                        } while (it.moveToNext())
                    }
                }
            }

            // In the com.vivo.email:eas process, both lists are narrowed to EAS accounts only.
            if (!isEasProcess(context)) {
                AccountReconcileSource(emailAccounts, localeAccounts)
            } else {
                AccountReconcileSource(
                    emailAccounts.filter { isEasAccount(it) },
                    localeAccounts.filter { isEasLocaleAccount(it) }
                )
            }
        }.getOrElse { AccountReconcileSource.EMPTY }
    }
}
