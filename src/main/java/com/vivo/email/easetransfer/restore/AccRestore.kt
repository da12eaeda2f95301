/*
 * Restores email accounts from a transfer archive, in which Account.bin under the unpacked data
 * folder holds one encoded line per account, each carrying a parcelled Account. parseData turns
 * those lines into Account objects, skipping addresses already on the device. It collects them in
 * mRestoreList and returns their sorted addresses. restoreDatabase clears that list, parses again
 * and adds each account that has incoming server settings. Then, on the main dispatcher, it either
 * sends the provider the added ids or broadcasts a completion intent. The transferring flag is
 * raised for the whole run and lowered in that last step.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.SparseArray
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.mail.utils.EmailLog
import com.vivo.email.accountcommon.AccountCommon
import com.vivo.email.accountcommon.AccountTransferTags
import com.vivo.email.accountcommon.AccountType
import com.vivo.email.easetransfer.EasetransferMethod
import com.vivo.email.easetransfer.parseSQLXLine
import com.vivo.email.lang.ParcelableLong
import com.vivo.email.lang.containsSorted
import com.vivo.library.coroutinex.executeSuspend
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccRestore(context: Context) : RestoreBase(
    context, Uri.parse("content://com.vivo.email.provider/easetransfer/call")) {

    companion object {
        private const val LOG_TAG = "AccRestore"
    }

    override val mZip: File = File(sCacheDirectory, "acc.zip")

    override val mSrc: File = File(sCacheDirectory, "acc.zip.data")

    /**
     * Filled only as a side effect of parseLine, so each parseData call appends to it;
     * restoreDatabase clears it first so that its own parse does not double the entries.
     */
    private val mRestoreList = ArrayList<Account>()

    private fun parseLine(line: String, contentList: List<String>): String {
        val parse = parseSQLXLine(line)
        // Lines of type 0 and addresses already present locally yield no account and an empty
        // name, which parseData drops; containsSorted needs contentList in ascending order.
        if (parse.type != 0
            && !contentList.containsSorted(parse.tag)) {
            val parcel = Parcel.obtain()
            val account = runCatching {
                parcel.unmarshall(parse.extra, 0, parse.extra.size)
                parcel.setDataPosition(0)
                Account.CREATOR.createFromParcel(parcel).apply {
                    // Saved anew here: the row ids of the sending side name nothing on this device.
                    setId(EmailContent.NOT_SAVED)
                    mHostAuthRecv?.setId(EmailContent.NOT_SAVED)
                    mHostAuthSend?.setId(EmailContent.NOT_SAVED)
                }
            }
            // A bad parcel leaves account as a failure, so it is skipped and the empty string is
            // returned, but the parcel is still recycled below.
            if (account.isSuccess) {
                // hint: check email.
                val nullableAccount = account.getOrThrow()
                if (nullableAccount.mEmailAddress.isNotBlank()) {
                    mRestoreList.add(nullableAccount)
                }
            }
            parcel.recycle()
            // For an account with a blank address this returns that blank value, so parseData
            // skips it just as it skips accounts never added to the list.
            return account.getOrNull()?.mEmailAddress ?: ""
        }
        return ""
    }

    private fun queryLocaleAccountNames(): List<String> {
        val distinctNames = ArrayList<String>()
        access(Account.CONTENT_URI, arrayOf("emailAddress"))
            ?.use {
                runCatching {
                    // Any failure while reading rows is swallowed, leaving whatever names were
                    // collected before it.
                    if (it.isAccessible) {
                        it.forEachRow { line ->
                            val email = line.getObject("emailAddress")?.toString() ?: ""
                            if (email.isNotBlank()) {
                                distinctNames.add(email)
                            }
                        }
                    }
                }
            }
        // Sorted for containsSorted, as ContactsRestore sorts its local rows.
        return distinctNames.sorted()
    }

    override fun parseData(): List<String> {
        val accNames = ArrayList<String>()
        runCatching {
            val file = File(mSrc, "Account.bin")
            if (!file.exists() || file.length() <= 0) {
                return@runCatching
            }
            val localeAccounts = queryLocaleAccountNames()
            file.forEachLine { line ->
                if (line.isNotBlank()) {
                    val name = parseLine(line, localeAccounts)
                    if (name.isNotBlank()) {
                        accNames.add(name)
                    }
                }
            }
        }.exceptionOrNull()?.let {
            EmailLog.i(LOG_TAG, "[parseData] <Account.bin> error -> $it")
        }
        // Sorted so that restoreDatabase can search the result with containsSorted.
        return accNames.sorted()
    }

    override fun restoreDatabase(): Boolean {
        AccountTransferTags.setTransferring(mContext, true)
        // hint: accounts from the backup that are going to be added.
        val successAccountList = ArrayList<Account>(mRestoreList.size)
        val coordinate = runCatching {
            // hint: clear list.
            mRestoreList.clear()
            val restoreList = parseData()
            // hint: dump commands.
            dumpCommands(restoreList)
            // hint: check.
            if (restoreList.isEmpty()) {
                return@runCatching
            }
            // The restore goes on only when every parsed name has a matching Account in
            // mRestoreList; otherwise nothing is added.
            if (restoreList.size != mRestoreList.size) {
                return@runCatching
            }
            mRestoreList.filter {
                restoreList.containsSorted(it.mEmailAddress) && it.mHostAuthRecv != null
            }.also { successAccountList.addAll(it) }
            if (successAccountList.isEmpty()) {
                return@runCatching
            }
            // Iterates a copy because accounts that fail to add are removed from
            // successAccountList inside the loop; with three accounts where the second fails, the
            // loop still visits all three and the list ends with two.
            successAccountList.toList().forEach {
                // Contacts and calendar sync are requested only for EAS accounts.
                val syncContacts = AccountType.fromProtocol(it.mHostAuthRecv.protocol) == AccountType.EAS
                val extras = Bundle().apply {
                    if (it.mEmailAddress != it.mHostAuthRecv.login) {
                        putString("username", it.mEmailAddress)
                    } else {
                        putString("username", it.mHostAuthRecv.login)
                    }
                    putString("password", it.mHostAuthRecv.password)
                    putBoolean("email", true)
                    putBoolean("contacts", syncContacts)
                    putBoolean("calendar", syncContacts)
                }
                runCatching { AccountCommon.addAccountAndWait(mContext, it, extras) }
                    .onFailure { _ -> successAccountList.remove(it) }
            }
        }
        // True whenever the block finished without throwing, including the early returns that
        // restore nothing.
        val success = coordinate.isSuccess
        executeSuspend(1000L, Dispatchers.Main, {
            AccountTransferTags.setTransferring(mContext, false)
            if (successAccountList.isNotEmpty()) {
                val accountSparse = SparseArray<ParcelableLong>(successAccountList.size)
                successAccountList.forEach {
                    // Keyed by the id narrowed to Int, with the full Long id kept as the value.
                    accountSparse.put(it.getId().toInt(), ParcelableLong(it.mId))
                }
                launch(Dispatchers.Default) {
                    val extras = Bundle().apply {
                        putSparseParcelableArray("account_sparse", accountSparse)
                    }
                    EasetransferMethod.invoke(
                        mContext, mUri, "easetransfer_notify_account", extras)
                }
            } else {
                // With no account added, a broadcast limited to this package reports completion
                // instead of the provider call.
                val intent = Intent("com.vivo.email.easetransfer.action.ACCOUNT_TRANSFER_COMPLETED").apply {
                    setPackage(mContext.packageName)
                }
                mContext.sendBroadcast(intent)
            }
        }) {
            EmailLog.e(LOG_TAG, "account restore completed")
        }
        return success
    }
}
