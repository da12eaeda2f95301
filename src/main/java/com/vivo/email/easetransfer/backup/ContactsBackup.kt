/*
 * extractData writes Contact.bin into mCache, and BackupBase packs it into contacts.zip. Rows come
 * from the app's own contact provider with every column. Each row becomes an insert statement plus
 * a separate sign row that holds only the FILTER_COLUMNS values. A failed open or query, or any
 * other exception, removes the cache directory and returns an empty list, so backup returns false.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import android.net.Uri
import com.android.mail.utils.EmailLog
import com.vivo.email.content.CursorRow
import com.vivo.email.easetransfer.ContactsBR
import com.vivo.email.easetransfer.SQLX
import com.vivo.email.easetransfer.writeTo
import com.vivo.email.io.FileEx
import java.io.File

/**
 * Backs up the contacts to Contact.bin: one SQLX insert line a contact, signed with the contact's
 * FILTER_COLUMNS values so ContactsRestore can skip contacts the device already has.
 */
internal class ContactsBackup(context: Context) : BackupBase(context) {
    override val mZip: File = File(sCacheDirectory, "contacts.zip")
    override val mCache: File = File(sCacheDirectory, "contacts.zip.data")

    override fun extractData(): List<File> {
        return runCatching {
            val file = File(mCache, "Contact.bin")
            FileEx.openWriterWithDefaults(file)?.use { writer ->
                access(Uri.parse("content://com.vivo.email.provider/contact"), null)?.use { cursor ->
                    cursor.forEachRow { row ->
                        val signRow = CursorRow().apply {
                            // Only the FILTER_COLUMNS values go into the sign. Two contacts that
                            // agree on those columns therefore sign alike, whatever their other
                            // columns hold.
                            ContactsBR.FILTER_COLUMNS.forEach { putValue(it, row.getObject(it)) }
                        }
                        SQLX(SQLX.TYPE_INSERT) {
                            // A contact with no email address is tagged with the plain word
                            // contact.
                            tag = row.getObject("email_address")?.toString() ?: "contact"
                            // _id is left out so restored rows get fresh ids.
                            cmd = row.buildInsertStatement("contact", row.getKeys().filter { it != "_id" })
                            sign { signRow.writeToParcel(it) }
                        }.writeTo(writer)
                    }
                } ?: throw IllegalAccessException("Failed to backup <Contact>.")
                writer.flush()
            } ?: throw IllegalAccessException("Failed to backup <Contact>.")
            listOf(file)
        }.onFailure {
            EmailLog.i(LOG_TAG, "[extractData] error -> $it")
            FileEx.rmPathWithDefaults(mCache)
        }.getOrDefault(listOf())
    }

    companion object {
        private const val LOG_TAG = "ContactsBackup"
    }
}
