/*
 * Moves draft and outbox messages from an old database into the current provider. backupMessages
 * finds the matching mailboxes and reads their Message rows. For each row it resolves the account
 * from fromList and inserts a new message. It then copies the attachments, hands the body to
 * bodyDb, and deletes the old row. If the full column query fails, the legacy column set is used,
 * and the reply and reference ids then come from bodyDb. Mailbox types come from the cache that
 * queryMailboxIds fills, so backupMessages must call it before any insert.
 */
package com.vivo.email.upfromv3patch

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.android.mail.utils.EmailLog
import com.vivo.email.VivoPreferences

class BackupMainDb(context: Context) : BackupAble(context) {
    private val bodyDb = BackupBodyDb(appContext)
    /**
     * Set by backupMessages before any insertMessage call; it chooses where inReplyTo and
     * referenceIds are read from.
     */
    private var useBodyDb = false
    override val tag: String = BackupMainDb::class.java.simpleName
    /**
     * insertMessage reads cursor values by these positions, so reordering entries changes which
     * value lands in which column.
     */
    private val messageColumns = arrayOf(
            "_id",
            "displayName",
            "timeStamp",
            "subject",
            "flagAttachment",
            "mailboxKey",
            "fromList",
            "toList",
            "snippet",
            "messageId",
            "inReplyTo",
            "referencesList"
    )
    /**
     * The first ten entries match messageColumns position by position, so indices 0 to 9 read the
     * same values. Indices 10 and 11 do not exist here.
     */
    private val legacyMessageColumns = arrayOf(
            "_id",
            "displayName",
            "timeStamp",
            "subject",
            "flagAttachment",
            "mailboxKey",
            "fromList",
            "toList",
            "snippet",
            "messageId"
    )
    /**
     * Index 0, the old row id, is not copied; it is used only to delete the old row.
     */
    private val attachmentColumns = arrayOf(
            "_id",
            "fileName",
            "mimeType",
            "size",
            "contentId",
            "contentUri",
            "location",
            "encoding",
            "content",
            "flags",
            "content_bytes"
    )

    private fun backupAttachments(db: SQLiteDatabase, v3MsgId: String, msgId: String, accountKey: String) {
        var c: Cursor? = null
        try {
            // Each matching attachment row is copied and then deleted here.
            c = db.query("Attachment", attachmentColumns, "messageKey='$v3MsgId'", null, null, null, null)
            while (c != null && c.moveToNext()) {
                insertAttachment(c, msgId, accountKey)
                val attachId = c.getString(0)
                // The old attachment row is deleted after its copy is passed to the provider,
                // inside the same cursor loop.
                db.delete("Attachment", "_id='$attachId'", null)
            }
        } catch (e: Exception) {
            logError(e)
        } finally {
            c?.close()
        }
    }

    // The address is the part of fromList before the 0x02 separator
    private fun resolveAddress(fullAddress: String): String {
        // Without the separator, the whole input is the address.
        if (!fullAddress.contains(0x02.toChar())) {
            // queryAccountId gives "0" when no account has this address.
            return queryAccountId(fullAddress)
        }
        val address = fullAddress.split(0x02.toChar())[0]
        return queryAccountId(address)
    }


    /**
     * Copies fields 1 to 10 by position and re-keys the row to the new message id and account.
     */
    private fun insertAttachment(cursor: Cursor, msgId: String, accountKey: String) {
        val values = ContentValues()
        values.put(attachmentColumns[1], cursor.getString(1))
        values.put(attachmentColumns[2], cursor.getString(2))
        values.put(attachmentColumns[3], cursor.getString(3))
        values.put(attachmentColumns[4], cursor.getString(4))
        values.put(attachmentColumns[5], cursor.getString(5))
        values.put(attachmentColumns[6], cursor.getString(6))
        values.put(attachmentColumns[7], cursor.getString(7))
        values.put(attachmentColumns[8], cursor.getString(8))
        values.put(attachmentColumns[9], cursor.getString(9))
        values.put(attachmentColumns[10], cursor.getString(10))
        values.put("messageKey", msgId)
        values.put("accountKey", accountKey)
        appContext.contentResolver.insert(Uri.parse("content://com.vivo.email.provider/attachment"), values)
    }

    private fun insertMessage(cursor: Cursor, accountKey: String, db: SQLiteDatabase, v3MsgId: String): String {
        val values = ContentValues()
        values.put(messageColumns[1], cursor.getString(1))
        // The timestamp is set to the time of migration; the old value is not copied.
        values.put(messageColumns[2], System.currentTimeMillis())
        values.put(messageColumns[3], cursor.getString(3))
        values.put(messageColumns[4], cursor.getString(4))
        values.put(messageColumns[6], cursor.getString(6))
        values.put(messageColumns[7], cursor.getString(7))
        values.put(messageColumns[8], cursor.getString(8))
        values.put(messageColumns[9], cursor.getString(9))
        if (useBodyDb) {
            // In the legacy path, inReplyTo and referenceIds both receive the id that bodyDb
            // returns for the old message.
            values.put(messageColumns[10], bodyDb.getMessageId(db, v3MsgId))
            values.put("referenceIds", bodyDb.getMessageId(db, v3MsgId))
        } else {
            values.put(messageColumns[10], cursor.getString(10))
            values.put("referenceIds", cursor.getString(11))
        }
        val oldBoxKey = cursor.getString(5)
        val oldBoxType = getMailboxTypeById(oldBoxKey)
        // Maps the old mailbox to the new mailbox of the same type for this account. For example,
        // old box "7" of type "4" becomes that account's outbox id.
        var boxKey = queryMailboxKey(oldBoxType, accountKey)
        // With no match, a flag is stored so mailbox ids are updated later. Outbox messages then
        // get "-2", while any other type keeps "-1".
        if (boxKey == "-1") {
            VivoPreferences.getInstance(context).markNeedUpdateMailboxId()
            if ("4" == oldBoxType) {
                boxKey = "-2"
            }
        }
        values.put("mailboxKey", boxKey)
        values.put("displayMailboxKey", boxKey)
        values.put("mainMailboxKey", "0")
        values.put("clientId", "0")
        values.put("accountKey", accountKey)
        values.put("flagLoaded", "1")
        values.put("flagRead", "1")
        values.put("flagFavorite", "0")
        values.put("flagSeen", "1")
        // Outbox messages (type "4") get one fixed flags value and every other type gets another.
        val flag = when (oldBoxType) {
            "4" -> 68288512
            else -> 1179648
        }
        values.put("flags", flag)
        val uri = appContext.contentResolver.insert(Uri.parse("content://com.vivo.email.provider/message"), values)
        // The new id is the last segment of the returned Uri; a null Uri gives "-1".
        return uri?.lastPathSegment ?: "-1"
    }

    fun backupMessages(db: SQLiteDatabase) {
        val boxKeys = queryMailboxIds(db)
        if (boxKeys.isEmpty()) {
            EmailLog.i(tag, "No boxKeys of type3 & type4, Nothing to backup.")
            return
        }

        // Builds the quoted IN list, for example ids ["12","15"] become 'the 12','15' list:
        // '12','15'.
        val boxCondition = StringBuilder()
        boxCondition.append("'${boxKeys[0]}'")
        if (boxKeys.size > 1) {
            for (index in 1 until boxKeys.size) {
                boxCondition.append(",'${boxKeys[index]}'")
            }
        }
        EmailLog.e(tag, "getV3MailboxIdsOfDraftAndOutbox: $boxCondition")
        var cursor: Cursor? = null
        var count = 0
        try {
            // If the full column query throws, the legacy column set is tried once; an exception
            // there reaches the outer catch and ends the backup.
            try {
                cursor = db.query("Message", messageColumns, "mailboxKey in ($boxCondition)", null, null, null, "_id")
                useBodyDb = false
            } catch (e: Exception) {
                logError(e)
                // Without the reply/reference columns, those ids are read through bodyDb
                cursor = db.query("Message", legacyMessageColumns, "mailboxKey in ($boxCondition)", null, null, null, "_id")
                useBodyDb = true
            }
            while (cursor != null && cursor.moveToNext()) {
                val rawFromAddr = cursor.getString(6)
                val accountId = resolveAddress(rawFromAddr)
                val v3MsgId = cursor.getString(0)
                val msgId = insertMessage(cursor, accountId, db, v3MsgId)
                EmailLog.e(tag, "Insert result id : $v3MsgId, $msgId")
                // A failed insert skips attachments, body and deletion, so the old row stays and
                // is not counted.
                if (msgId == "-1") {
                    continue
                }
                count++
                val attachmentCount = cursor.getInt(4)
                if (attachmentCount > 0) {
                    backupAttachments(db, v3MsgId, msgId, accountId)
                }

                // The subject and snippet are set on bodyDb just before migrateBody. They are
                // replaced for each message.
                bodyDb.setReplyHeader(cursor.getString(3))
                bodyDb.setDefaultTextContent(cursor.getString(8))
                bodyDb.migrateBody(db, v3MsgId, msgId)

                // The old message is deleted only after its attachments and body have been
                // handled.
                db.delete("Message", "_id='$v3MsgId'", null)
            }
            EmailLog.e(tag, "Backup V3 done for count: $count")
        } catch (e: Exception) {
            logError(e)
        } finally {
            cursor?.close()
        }
    }
}
