/*
 * Shared lookups used while moving old mail data into the current provider. Account ids and
 * mailbox keys are read through the provider's content URIs. Each answer is cached per instance,
 * and so are the fallback values ("0" for an account, "-1" for a mailbox), so each key reaches the
 * provider at most once. queryMailboxIds reads an old SQLiteDatabase and fills mailboxTypeCache,
 * which getMailboxTypeById reads. It must run first, or every type lookup returns "0". Exceptions
 * are logged and swallowed, so callers get the fallback value in place of an error.
 */
package com.vivo.email.upfromv3patch

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.android.mail.utils.EmailLog
import java.util.HashMap

abstract class BackupAble(val context: Context) {
    private val accountIdCache = HashMap<String, String>()
    private val mailboxTypeCache = HashMap<String, String>()
    private val mailboxKeyCache = HashMap<String, String>()

    open val tag: String = BackupAble::class.java.simpleName

    val appContext: Context
        get() = context

    fun queryAccountId(address: String): String {
        var cachedId = accountIdCache[address]
        if (cachedId == null) {
            // The "0" fallback is cached as well, so an address with no matching account is not
            // queried again.
            cachedId = "0"
            var findCursor: Cursor? = null
            try {
                val accUri = Uri.parse("content://com.vivo.email.provider/account")
                findCursor = context.contentResolver.query(accUri,
                        arrayOf("_id"), "emailAddress=?", arrayOf(address), null)
                if (findCursor != null && findCursor.moveToFirst()) {
                    cachedId = findCursor.getString(0)
                }
            } catch (e: Exception) {
                logError(e)
            } finally {
                findCursor?.close()
            }
            accountIdCache[address] = cachedId
        }
        return cachedId
    }

    fun getMailboxTypeById(boxId: String): String {
        // Only knows mailboxes already seen by queryMailboxIds; any other id gives "0".
        return mailboxTypeCache[boxId] ?: "0"
    }

    fun queryMailboxIds(db: SQLiteDatabase): Array<String> {
        val boxKeys = ArrayList<String>()
        var c: Cursor? = null
        try {
            // Drafts (type 3) and outbox (type 4) mailboxes
            c = db.query("Mailbox",
                    arrayOf("_id", "type"),
                    "type in ('3', '4')",
                    null, null, null, "type")
            // Rows come back ordered by type, so drafts come before outboxes. A null cursor gives
            // an empty array.
            while (c != null && c.moveToNext()) {
                val boxId = c.getString(0)
                val boxType = c.getString(1)
                boxKeys.add(boxId)
                mailboxTypeCache[boxId] = boxType
            }
        } catch (e: Exception) {
            logError(e)
        } finally {
            c?.close()
        }
        return boxKeys.toTypedArray<String>()
    }

    fun queryMailboxKey(type: String, accountKey: String): String {
        // Builds one cache entry per type and account pair, for example type "3" with account "5"
        // becomes "3#5".
        var cacheKey = "$type#$accountKey"
        var mailboxKey = mailboxKeyCache[cacheKey]
        if (mailboxKey == null) {
            mailboxKey = "-1"
            var c: Cursor? = null
            try {
                val uri = Uri.parse("content://com.vivo.email.provider/mailbox")
                c = context.contentResolver.query(uri,
                        arrayOf("_id"), "type=? and accountKey=?", arrayOf(type, accountKey), null)
                if (c != null && c.moveToFirst()) {
                    mailboxKey = c.getString(0)
                }
            } catch (e: Exception) {
                logError(e)
            } finally {
                c?.close()
            }
            mailboxKeyCache.put(cacheKey, mailboxKey)
        }
        return mailboxKey
    }
    /**
     * Logs at info level with the full stack trace under the subclass's tag.
     */
    fun logError(e: Exception) {
        EmailLog.i(tag, EmailLog.getStackTraceString(e))
    }
}
