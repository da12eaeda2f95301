/*
 * Reads and writes email Account rows through the content provider, either blocking on the
 * caller's thread or deferred inside a Publisher built by DataProxy. Each full-account query turns
 * both a thrown query error and a null cursor into ProviderUnavailableException. It closes the
 * cursor with use and maps rows through asAccounts. asAccounts and the address lookups load each
 * account's dependents and extras, so every Account these methods return carries those fields. The
 * write methods run the provider call inside a publisher and emit either its result or a
 * completion flag.
 */
package com.android.email.mail.dataProxy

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
import com.vivo.email.content.asContentExs
import com.vivo.email.dataProxy.DataProxy
import com.vivo.library.coroutinex.Publisher
import kotlin.io.use

class AccountDatabase {
    /**
     * Reads every row of the receiver cursor into a fully loaded Account; the caller keeps
     * ownership of the cursor and must close it.
     */
    private fun Cursor.asAccounts(): List<Account> {
        val cursor = this
        // Any failure while reading rows, including one from loadDependents or loadExtras, is
        // rethrown to the caller rather than yielding an empty or partial list.
        return runCatching {
            // Sized to the row count so no resizing happens while rows are added.
            val entities = ArrayList<Account>(cursor.count)
            // On an empty cursor moveToFirst returns false and the result is an empty list.
            if (cursor.moveToFirst()) {
                do {
                    // Each row is converted with the cursor at its current position, so this must
                    // run before moveToNext advances it.
                    val account = EmailContent.getContent(EmailApplication.getApplication(), cursor, Account::class.java)
                    account.loadDependents(EmailApplication.getApplication())
                    account.loadExtras(EmailApplication.getApplication())
                    entities.add(account)
                } while (cursor.moveToNext())
            }
            // Returns a read-only copy rather than the mutable ArrayList.
            entities.toList()
        }.getOrThrow()
    }

    /**
     * 将邮箱添加进系统应用
     */
    fun addToSystem(
        account: Account,
        updateAccount: Boolean,
        updateSyncInterval: Boolean,
        updateSyncLookback: Boolean,
        callback: AccountManagerCallback<Bundle>?
    ): Publisher<AccountManagerFuture<Bundle>> = DataProxy.publishOnDefault {
        // 将邮箱添加进系统应用
        EmailServiceUtils.setupAccountManagerAccount(
            EmailApplication.getApplication(),
            account,
            updateAccount,
            updateSyncInterval,
            updateSyncLookback,
            callback
        )
    }

    /** addToSystem for callers that name the parts mail, contacts, calendar in that order. */
    fun addAccountToSystem(
        account: Account,
        email: Boolean,
        contacts: Boolean,
        calendar: Boolean,
        callback: AccountManagerCallback<Bundle>?
    ): Publisher<AccountManagerFuture<Bundle>> = addToSystem(account, email, calendar, contacts, callback)

    /**
     * 查询所有账户信息，不在主线程调用
     */
    fun blockingQueryAll(): List<Account> = (EmailApplication.getApplication().contentResolver.runCatching {
        // runCatching catches an exception thrown by query, and getOrNull then lets the elvis
        // treat it the same as a null cursor.
        query(
            Account.CONTENT_URI,
            Account.CONTENT_PROJECTION,
            null, null, null
        )
    }.getOrNull() ?: throw ProviderUnavailableException()).use {
        // use closes the cursor even when asAccounts throws.
        it.asAccounts()
    }

    /**
     * 查询所有账号电子邮件地址
     */
    fun queryAccountAddresses(): List<String> {
        // Only one column is projected, which is why each row is read at index 0 below.
        val projection = arrayOf("emailAddress")
        return (EmailApplication.getApplication().contentResolver.runCatching {
            query(
                Account.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
        }.getOrNull() ?: throw ProviderUnavailableException()).use {
            // Produces one address per account row, in cursor order, for example two accounts give
            // a two-element list.
            it.asContentExs().rows().map { row ->
                row.getStringAt(0)
            }
        }
    }

    /**
     * 查询指定电子邮件地址的账户信息，不在主线程调用
     */
    fun restoreByAddress(address: String): Account = Account.restoreAccountWithAddress(
        EmailApplication.getApplication(),
        address
    ).also {
        // These are the same loads asAccounts performs, so an account restored by address matches
        // one from blockingQueryAll.
        it.loadDependents(EmailApplication.getApplication())
        it.loadExtras(EmailApplication.getApplication())
    }

    /**
     * 查询指定id的账户，不在主线程调用
     */
    fun restoreById(id: Long): Account? = Account.restoreAccountWithId(EmailApplication.getApplication(), id)

    /**
     * 提交在AccountSettings的修改，不在主线程调用
     */
    fun commitSettings(account: Account) = DataProxy.publishOnIo {
        // The commit runs inside the IO publisher, so callers must subscribe for it to happen.
        AccountSettingsUtils.commitSettings(EmailApplication.getApplication(), account)
        // The constant true only signals that commitSettings returned without throwing.
        true
    }

    fun delete(account: Account) = DataProxy.publishOnIo {
        // Emits the value EmailContent.delete returns for the row with this account's id.
        EmailContent.delete(
            EmailApplication.getApplication(),
            Account.CONTENT_URI, account.getId()
        )
    }

    /**
     * 查询所有账户信息，不在主线程调用
     */
    fun queryAll(): Publisher<List<Account>> = DataProxy.publishOnIo {
        (EmailApplication.getApplication().contentResolver.runCatching {
            // Same query and error mapping as blockingQueryAll, but deferred into the publisher.
            query(
                Account.CONTENT_URI,
                Account.CONTENT_PROJECTION,
                null, null, null
            )
        }.getOrNull() ?: throw ProviderUnavailableException()).use {
            it.asAccounts()
        }
    }

    fun queryByAddress(address: String): Publisher<Account> = DataProxy.publishOnIo {
        // Publisher counterpart of restoreByAddress, with the same dependent and extra loading.
        Account.restoreAccountWithAddress(EmailApplication.getApplication(), address).also {
            it.loadDependents(EmailApplication.getApplication())
            it.loadExtras(EmailApplication.getApplication())
        }
    }
}
