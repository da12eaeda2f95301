/*
 * Reads and writes the account table of the email provider for callers. Single-account lookup,
 * full listing, settings commit and delete each run inside a DataProxy.publish block and return a
 * Publisher, and addToSystem uses DataProxy.publishForSystem instead. queryEmailAddresses and
 * getAllAccounts query on the caller's thread and return values directly. The two full-list paths,
 * queryAll and getAllAccounts, share the private toAccountList conversion, which makes the same
 * two post-load calls on each row that queryByAddress makes on its single account. A query that
 * throws or returns a null cursor is reported as ProviderUnavailableException.
 */
package com.vivo.email.dataProxy

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.database.Cursor
import android.os.Bundle

import com.android.email.EmailApplication
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.email.service.EmailServiceUtils
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.ProviderUnavailableException
import com.vivo.email.content.cursorRows
import com.vivo.library.coroutinex.Publisher

/**
 * 方便访问account表信息
 */
class AccountDatabase {

    /**
     * 通过邮箱地址查询用户账号信息
     */
    fun queryByAddress(address: String) =
        DataProxy.publish {
            val account = Account.restoreAccountWithAddress(EmailApplication.getApplication(), address)
            // The two calls below run on the restored account with the application context before
            // it is emitted, matching what toAccountList does for each row.
            account.c(EmailApplication.getApplication())
            account.b(EmailApplication.getApplication())
            return@publish account
        }


    fun queryAll() =
        DataProxy.publish {
            val resolver = EmailApplication.getApplication().contentResolver
            // runCatching folds a thrown query error and a null cursor into the same
            // ProviderUnavailableException.
            val cursor = runCatching {
                resolver.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, null, null, null)
            }.getOrNull() ?: throw ProviderUnavailableException()
            // The cursor is closed by use even if conversion fails; toAccountList rethrows row
            // errors.
            return@publish cursor.use { it.toAccountList() }
        }

    /**
     * Any exception while reading rows is rethrown to the caller rather than yielding an empty or
     * partial list.
     */
    private fun Cursor.toAccountList(): List<Account> {
        return runCatching {
            // The list is presized to the cursor's row count. An empty cursor makes moveToFirst
            // false and yields an empty list.
            val accounts = ArrayList<Account>(count)
            if (moveToFirst()) {
                do {
                    // getContent reads the row the cursor currently points at, so it must stay
                    // inside the moveToFirst/moveToNext loop.
                    val item = EmailContent.getContent(EmailApplication.getApplication(), this, Account::class.java) as Account
                    item.c(EmailApplication.getApplication())
                    item.b(EmailApplication.getApplication())
                    accounts.add(item)
                } while (moveToNext())
            }
            // A read-only copy is returned, so callers cannot add to the working ArrayList.
            return@runCatching accounts.toList()
        }.getOrThrow()
    }

    /**
     * Runs synchronously on the caller's thread. Only the emailAddress column is projected, so
     * index 0 in each row is that address.
     */
    fun queryEmailAddresses() : List<String> {
        val contentResolver = EmailApplication.getApplication().contentResolver
        val cursor = runCatching {
            contentResolver.query(Account.CONTENT_URI, arrayOf("emailAddress"), null, null, null)
        }.getOrNull() ?: throw ProviderUnavailableException()

        // use closes the cursor once every row has been mapped to its address string.
        return cursor.use { credential -> credential.cursorRows().asIterable().map { it.getString(0) } }
    }

    fun addToSystem(
        newAccount: Account,
        addAccountToSystem: Boolean,
        syncContacts: Boolean,
        syncCalendar: Boolean,
        callback: AccountManagerCallback<Bundle>?
    ) : Publisher<AccountManagerFuture<Bundle>> {
        // Emits the future returned by setupAccountManagerAccount, and callback, when given, is
        // passed through unchanged.
        return DataProxy.publishForSystem {
            EmailServiceUtils.setupAccountManagerAccount(EmailApplication.getApplication(), newAccount, addAccountToSystem, syncContacts, syncCalendar, callback)
        }
    }

    fun commitSettings(account: Account) : Publisher<Boolean> {
        return DataProxy.publish {
            // Emits true once commitSettings returns. An exception is not turned into false here.
            AccountSettingsUtils.commitSettings(EmailApplication.getApplication(), account)
            return@publish true
        }
    }

    fun delete(account: Account) : Publisher<Int> {
        // Emits the Int result of Account.delete, called with Account.CONTENT_URI and the value
        // returned by account.d().
        return DataProxy.publish { Account.delete(EmailApplication.getApplication(), Account.CONTENT_URI, account.d()) }
    }

    /**
     * Blocking counterpart of queryAll: it runs the same query and conversion on the caller's
     * thread and returns the list directly.
     */
    fun getAllAccounts() : List<Account> {
        val contentResolver = EmailApplication.getApplication().contentResolver
        val cursor = runCatching {
            contentResolver.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, null, null, null)
        }.getOrNull() ?: throw ProviderUnavailableException()
        return cursor.use { it.toAccountList() }
    }
}
