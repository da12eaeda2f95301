/*
 * Looks up and moves email messages through the application-wide content resolver.
 * loadTrashMailboxKey changes the message passed in by setting its mailboxKey from a mailbox
 * query. move rewrites a message's mailboxKey and, if a row changed, asks the sync framework to
 * sync the target mailbox immediately. queryByServerId restores one message by its server id. The
 * class keeps no state.
 */
package com.vivo.email.dataProxy

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import com.android.email.EmailApplication
import com.android.email.service.EmailServiceUtils
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.Mailbox
import com.android.emailcommon.provider.ProviderUnavailableException
import com.vivo.email.dataProxy.DataProxy.publishOnIo

class MessageDatabase {

    fun loadTrashMailboxKey(m: EmailContent.Message) {
        // Finds mailboxes of the message's account whose type column equals 6. A failed or null
        // query throws ProviderUnavailableException.
        val cursor = EmailApplication.application.contentResolver
            .runCatching {
                query(
                    Mailbox.CONTENT_URI,
                    Mailbox.PROJECTION,
                    "accountKey=? and type=?",
                    arrayOf(
                        m.accountKey.toString(),
                        "6"
                    ),
                    null
                )
            }
            .getOrNull()
            ?: throw ProviderUnavailableException()

        cursor.use {
            // If no mailbox matches, mailboxKey keeps its old value. Otherwise it takes column 0
            // of Mailbox.PROJECTION from the first row.
            if (it.moveToFirst()) {
                m.mailboxKey = it.getLong(0)
            }
        }
    }

    /**
     * Emits true only when the update changed a row and both the account and its service info were
     * found. The changed row is not reverted when either lookup fails.
     */
    fun move(m: EmailContent.Message, mailboxId: Long) =
        publishOnIo<Boolean> {
            // Targets the single message row by id; for example, id 42 gives MESSAGE_ID_URI with
            // /42 appended.
            val uri = ContentUris.withAppendedId(EmailContent.Message.MESSAGE_ID_URI, m.id)

            val values = ContentValues()
                .apply {
                    put("mailboxKey", mailboxId)
                }

            val application = EmailApplication.application
            val resolver = application.contentResolver

            val resultOfUpdate = resolver.update(uri, values, null, null)

            if (resultOfUpdate > 0) {
                // Requests immediate update for mailbox
                val account = Account.restoreAccountWithId(application, m.accountKey)
                    ?: return@publishOnIo false

                val service = EmailServiceUtils.getServiceInfo(application, account.getProtocol(application))
                    ?: return@publishOnIo false

                // The framework account pairs the email address with the service's account type,
                // which requestSync uses to pick the sync adapter.
                val amAccount = android.accounts.Account(account.emailAddress, service.accountType)

                // The bundle targets the destination mailbox. SYNC_EXTRAS_MANUAL makes the
                // framework run the sync even when automatic sync is off. The other extras ask for
                // no retry and expedited handling, and carry a callback method name and URI.
                val extras = Mailbox.createSyncBundle(mailboxId).apply {
                    putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                    putBoolean("do_not_retry", true)
                    putBoolean("expedited", true)
                    putString("callback_method", "sync_status")
                    putString("callback_uri", EmailContent.CONTENT_NOTIFIER_URI.toString())
                }

                ContentResolver.requestSync(amAccount, EmailContent.AUTHORITY, extras)

                return@publishOnIo true
            } else {
                // No row matched the id, so no sync is requested.
                return@publishOnIo false
            }
        }

    /**
     * Matches on syncServerId; when several rows match, only the first is restored.
     */
    fun queryByServerId(id: String) = publishOnIo {
        val cursor = EmailApplication.application.contentResolver
            .runCatching {
                query(
                    EmailContent.Message.CONTENT_URI,
                    EmailContent.Message.PROJECTION,
                    "syncServerId = ?",
                    arrayOf(id),
                    null
                )
            }
            .getOrNull() ?: throw ProviderUnavailableException()

        // use closes the cursor once restore has read the row.
        cursor.use {
            // The cursor is moved to the first row before restore is called.
            it.moveToFirst()
            EmailContent.Message().apply { restore(cursor) }
        }
    }
}
