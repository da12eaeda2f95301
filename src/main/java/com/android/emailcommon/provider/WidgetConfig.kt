/*
 * Stores a widget's chosen account, mailbox and state as an EmailContent row under the
 * widgetConfig URI. restore copies cursor columns into fields, and toContentValues writes them
 * back. The loaded flag, set by restore, save or restoreWithId, is what isSaved reports.
 */
package com.android.emailcommon.provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.vivo.email.content.getStringOrDefault

class WidgetConfig : EmailContent() {
    companion object {
        @JvmField
        val contentUri: Uri = Uri.parse(EmailContent.CONTENT_URI.toString() + "/widgetConfig")
        @JvmField
        val CONTENT_URI: Uri = contentUri
        fun restoreWithId(context: Context, id: Long): WidgetConfig? {
            val config = EmailContent.restoreContentWithId(context, WidgetConfig::class.java, contentUri, null, id)
            config?.loaded = true
            return config
        }
    }

    /**
     * The -1 ids and -2 mailboxType are defaults until restore or the caller sets them.
     */
    var showAccountId: Long = -1
    var showMailboxId: Long = -1
    var state = 0
    var mailboxType = -2
    var mailboxServerId = ""
    var accountAddress = ""
    private var loaded = false
    val isLoaded: Boolean get() = loaded
    /**
     * Saved status follows loaded, not whether id is set.
     */
    override fun isSaved(): Boolean {
        return loaded
    }

    override fun restore(cursor: Cursor?) {
        // A null or empty cursor leaves all fields and loaded unchanged.
        if (cursor != null && cursor.count > 0) {
            id = cursor.getLong(cursor.getColumnIndex("_id"))
            showAccountId = cursor.getLong(cursor.getColumnIndex("showAccountId"))
            showMailboxId = cursor.getLong(cursor.getColumnIndex("showMailboxId"))
            state = cursor.getInt(cursor.getColumnIndex("state"))
            mailboxType = cursor.getInt(cursor.getColumnIndex("mailboxType"))
            mailboxServerId = cursor.getStringOrDefault("mailboxServerId", "")
            accountAddress = cursor.getStringOrDefault("accountAddress", "")
            loaded = true
        }
    }

    override fun save(context: Context?): Uri {
        // isSaved keeps its previous value while super.save runs, because loaded is set only
        // afterwards.
        val uri = super.save(context)
        loaded = true
        return uri
    }

    override fun toContentValues(): ContentValues? {
        val values = ContentValues()
        values.put("_id", id)
        values.put("showAccountId", showAccountId)
        values.put("showMailboxId", showMailboxId)
        values.put("state", state)
        values.put("mailboxType", mailboxType)
        values.put("mailboxServerId", mailboxServerId)
        values.put("accountAddress", accountAddress)
        return values
    }

    /**
     * Points baseUri at the widgetConfig URI for every instance.
     */
    init {
        baseUri = contentUri
    }
}
