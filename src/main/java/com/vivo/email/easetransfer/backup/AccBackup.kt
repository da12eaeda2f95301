/*
 * BackupBase.backup calls extractData, which writes one Account.bin into mCache and returns it for
 * packing into acc.zip. Each account row's id is reloaded as a full Account and parcelled. The
 * whole parcel becomes the line's extra bytes. Any failure leaves an empty list and no cache
 * directory, so backup packs nothing and returns false.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import android.os.Parcel
import com.android.emailcommon.provider.Account
import com.android.mail.utils.EmailLog
import com.vivo.email.easetransfer.SQLX
import com.vivo.email.easetransfer.writeTo
import com.vivo.email.io.FileEx
import java.io.File

/**
 * Backs up the mail accounts to Account.bin: one SQLX insert line an account, tagged with its
 * address and carrying the parcelled account (with its host auths) as extra, which AccRestore reads.
 */
internal class AccBackup(context: Context) : BackupBase(context) {
    override val mZip: File = File(sCacheDirectory, "acc.zip")
    override val mCache: File = File(sCacheDirectory, "acc.zip.data")

    override fun extractData(): List<File> {
        return runCatching {
            val file = File(mCache, "Account.bin")
            FileEx.openWriterWithDefaults(file)?.use { writer ->
                mContext.contentResolver.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION, null, null, null)?.use { c ->
                    while (c.moveToNext()) {
                        // Accounts that can no longer be restored by their id are skipped, so they
                        // do not fail the whole backup.
                        val account = Account.restoreWithId(mContext, c.getLong(0)) ?: continue
                        val parcel = Parcel.obtain()
                        account.writeToParcel(parcel, 0)
                        val bytes = parcel.marshall()
                        // The parcel is recycled only after marshall has produced the byte array,
                        // so the bytes kept in extra no longer depend on it.
                        parcel.recycle()
                        SQLX(SQLX.TYPE_INSERT) {
                            tag = account.mEmailAddress ?: ""
                            cmd = "account"
                            extra = bytes
                        }.writeTo(writer, true)
                    }
                } ?: throw IllegalAccessException("Failed to backup <Account>.")
                writer.flush()
            } ?: throw IllegalAccessException("Failed to backup <Account>.")
            listOf(file)
        }.onFailure {
            EmailLog.i(LOG_TAG, "[extractData] error -> $it")
            FileEx.rmPathWithDefaults(mCache)
        }.getOrDefault(listOf())
    }

    companion object {
        private const val LOG_TAG = "AccBackup"
    }
}
