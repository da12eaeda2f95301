/*
 * For databases older than 1007, writes a MailboxListStatus row for each type 0 mailbox. The row
 * holds the mailbox's account id and the status sequence derived from the mailbox id. A failed
 * insert is logged and the loop moves on to the next mailbox. The cursor is closed even when the
 * query fails.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.android.emailcommon.provider.MailboxSyncController
import com.android.mail.utils.EmailLog

object V1007 {
    fun backupMailboxStatus(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        context ?: return
        if (oldVersion >= 1007) return
        var cursor: Cursor? = null
        try {
            cursor = db.query("Mailbox", arrayOf("_id", "accountKey", "type"),
                    "type=0 ", null, null, null, null)
            if (DbV4UpgradeUtil.hasRows(cursor)) {
                do {
                    val mailboxId = cursor.getInt(0)
                    val accountId = cursor.getInt(1)
                    try {
                        // One row is inserted per matching mailbox: an account with two type 0
                        // mailboxes ends up with two rows sharing its accountId. The sequence is
                        // stored as a quoted string.
                        db.execSQL("INSERT INTO MailboxListStatus (accountId,statusSequence) " +
                                "VALUES ("
                                + accountId + ",'" + MailboxSyncController.statusSequenceOf(mailboxId) + "')")
                    } catch (e: Exception) {
                        EmailLog.i("DbV4UpgradeUtil", "upgradeToV1007 back " +
                                "up failed : " + EmailLog.getStackTraceString(e))
                    }

                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            EmailLog.i("DbV4UpgradeUtil", "WTF by upgradeToV1007: " +
                    EmailLog.getStackTraceString(e))
        } finally {
            cursor?.close()
        }

    }
}
