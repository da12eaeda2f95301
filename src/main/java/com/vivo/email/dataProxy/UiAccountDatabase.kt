/*
 * Reads the accounts the mail UI shows from the app's accounts content provider and hands them out
 * as blocking lists, as a default-account lookup, or through a DataProxy publisher.
 * queryAllBlocking is the single query path: getAccounts, getDefaultAccount and observeAccounts
 * all call it. The current account instead comes from the sticky AccountChangedEvent kept by the
 * event bus. The class itself holds no state.
 */
package com.vivo.email.dataProxy

import android.database.Cursor
import com.android.email.EmailApplication
import com.android.mail.providers.Account
import com.android.mail.providers.MailAppProvider
import com.android.mail.providers.UIProvider
import com.android.mail.utils.EmailLog
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.eventbus.EventBus

private const val TAG = "UiAccountDatabase"

/**
 * @description: 从EmailProvider获取Account数据，只获取UI相关信息
 **/
class UiAccountDatabase {
    /**
     * Executes on the caller thread
     */
    fun queryAllBlocking(allAccount: Boolean): List<Account> {
        // Declared outside the try so the finally block can close whichever cursor the retry loop
        // opened last.
        var accountCursor: Cursor? = null
        val accountList = ArrayList<Account>()
        try {
            // Up to five queries with a 200 ms sleep after each one that is not loaded, about one
            // second in all; after the fifth the last cursor is used even if it never reported
            // loaded.
            var retryTimes = 5
            // With allAccount true, suppress_combined=true is appended to the accounts URI; with
            // false the plain URI is queried.
            val uri = if (allAccount) {
                MailAppProvider.getAccountsUri().buildUpon().appendQueryParameter("suppress_combined", "true").build()
            } else {
                MailAppProvider.getAccountsUri()
            }
            do {
                // Closes the previous attempt's cursor before querying again, so only one cursor
                // is open at a time.
                accountCursor?.close()
                accountCursor = EmailApplication.getAppContext().contentResolver.query(uri, UIProvider.ACCOUNTS_PROJECTION, null, null, null)
                // A null cursor, missing extras or a missing key all count as 0, meaning not
                // loaded.
                val reportLoaded = accountCursor?.extras?.getInt("accounts_loaded")?: 0
                EmailLog.e(TAG, "blockingQueryAll: isLoaded = $reportLoaded")
                if (reportLoaded == 1) {
                    break
                }
                Thread.sleep(200L)
                retryTimes--
            } while (retryTimes > 0)
            // Null only when the final query returned null; an empty list is returned then.
            if (accountCursor == null) {
                return accountList
            }
            accountCursor.run {
                accountList.ensureCapacity(count)
                while (moveToNext()) {
                    val account = Account.builder().buildFrom(this)
                    accountList.add(account)
                }
            }
        } catch (e: Exception) {
            EmailLog.i(TAG, "blockingQueryAll, error: ${e.message}")
            return emptyList()
        } finally {
            // Runs on every path, including the early returns above.
            accountCursor?.let {
                it.close()
            }
        }
        return accountList
    }

    fun getChangedAccount():Account? {
        // A sticky event stays readable after it was posted; this is null when none has been
        // posted.
        val accountChangedEvent = EventBus.instance.getStickyEvent(AccountChangedEvent::class.java)
        return accountChangedEvent?.account
    }

    /** The account the screens show now: the one the last account switch named. */
    fun getCurrentAccount(): Account? = getChangedAccount()

    /** The current account as event reports give it: 1 for the all-accounts view, else 0. */
    fun getCurrentAccountInfo(): Int = if (getCurrentAccount()?.isCombinedView == true) 1 else 0

    /** Blocking list of the accounts, as [queryAllBlocking]. */
    fun getAccounts(allAccount: Boolean): List<Account> = queryAllBlocking(allAccount)

    /**
     * The account the provider marks default (isDefault), else the first one; null when there is
     * no account. Executes on the caller thread.
     */
    fun getDefaultAccount(): Account? {
        val accounts = queryAllBlocking(false)
        // A failed query or no row with isDefault=1 leaves defaultId null; then no id matches and
        // the first account is returned.
        val defaultId = runCatching {
            EmailApplication.getAppContext().contentResolver.query(
                com.android.emailcommon.provider.Account.CONTENT_URI, arrayOf("_id"), "isDefault=1", null, null
            )?.use { if (it.moveToFirst()) it.getLong(0) else null }
        }.getOrNull()
        return accounts.firstOrNull { it.id == defaultId } ?: accounts.firstOrNull()
    }

    /**
     * Publishes the result of [queryAllBlocking]
     */
    fun observeAccounts(allAccount: Boolean): Publisher<List<Account>> {
        return DataProxy.publishOnIo { queryAllBlocking(allAccount) }
    }

}
