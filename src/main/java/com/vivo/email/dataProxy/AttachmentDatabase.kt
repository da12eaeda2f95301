/*
 * Reads attachment rows from the email content provider and turns each cursor row into an
 * EmailContent.Attachment. queryAttachments runs on the caller's thread and throws
 * ProviderUnavailableException when no cursor comes back. queryAllAttachments runs through
 * DataProxy.publishOnIo and gives an empty list in that case.
 */
package com.vivo.email.dataProxy

import android.database.Cursor
import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.ProviderUnavailableException
import com.vivo.library.coroutinex.Publisher

class AttachmentDatabase {

    fun queryAttachments(
        messageIds: String,
        cid: String
    ): List<EmailContent.Attachment> {
        val array =
            EmailContent.Attachment.CONTENT_PROJECTION
        val contentResolver = EmailApplication.getApplication().contentResolver

        // runCatching turns an exception thrown by the provider into null. That way a failed query
        // and a null cursor both end in the ProviderUnavailableException below.
        val cursor: Cursor? = kotlin.runCatching {
            contentResolver.query(
                EmailContent.Attachment.CONTENT_URI,
                array,
                "messageKey IN (?) and contentId=?",
                arrayOf(messageIds, cid),
                null
            )
        }.getOrNull()

        // use closes the cursor even if building an attachment from a row throws.
        return cursor?.use {
            // The row count is only a capacity hint. On an empty cursor moveToFirst is false, so
            // an empty list is returned rather than an exception.
            buildList(it.count) {
                if (it.moveToFirst()) {
                    do {
                        add(
                            EmailContent.getContent(
                                EmailApplication.getApplication(),
                                it,
                                EmailContent.Attachment::class.java
                            )
                        )
                    } while (it.moveToNext())
                }
            }.toList()
        } ?: throw ProviderUnavailableException()
    }

    fun queryAllAttachments(): Publisher<List<EmailContent.Attachment>> = DataProxy.publishOnIo {
        val contentResolver = EmailApplication.getApplication().contentResolver

        // A null projection asks for every column of the Attachment2 table, and the null selection
        // returns all rows.
        val cursor: Cursor? = kotlin.runCatching {
            contentResolver.query(
                EmailContent.Attachment2.CONTENT_URI,
                null,
                null,
                null,
                null
            )
        }.getOrNull()


        // takeIf yields null when the cursor has no rows, so both an empty cursor and a null
        // cursor fall through to emptyList.
        cursor?.use { c -> c.takeIf { it.moveToFirst() }?.let {
            // Each slot reads the current row and then advances. For a cursor of 3 rows, slots 0,
            // 1 and 2 read rows 0, 1 and 2 in order.
            Array(it.count) { _ ->
                EmailContent.getContent(
                    EmailApplication.getApplication(),
                    it,
                    EmailContent.Attachment::class.java
                ).also { _ -> it.moveToNext() }
            }.toList()
        } }?: emptyList()
    }
}
