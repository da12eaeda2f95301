/*
 * Writes email-VIP flags for phone contacts into a contacts-provider path, and filters message
 * cursors down to mail whose tokenized address column holds a cached VIP address. updateVipState
 * and batchUpdateVipState build one update per contact against vipContactUri, keyed by the phone
 * contact id; only the single form posts ContactUpdateInsertEvent. Both return -1 or null when the
 * device property reports VIP contacts unsupported. queryVipMessages builds raw SQL over
 * MessageView for one account, runs it, and passes the cursor to filterVipCursor, which copies
 * matching rows or counts unread ones.
 */
package com.vivo.email.dataProxy

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.provider.ContactsContract
import android.text.TextUtils
import android.text.util.Rfc822Tokenizer
import com.android.common.content.ProjectionMap
import com.android.email.EmailApplication
import com.android.email.mail.provider.EmailProvider
import com.android.email.utils.EmailOsProperties
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.ConversationUtils
import com.android.emailcommon.provider.Mailbox
import com.vivo.email.data.events.ContactUpdateInsertEvent
import com.vivo.email.utils.SQL
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.eventbus.EventBus

/**
 * @description: 更新VIP联系人状态
 **/
object VipContactDatabaseHelper {
    /**
     * The contact id is not part of the path; each request adds it as a vivo_contact_id query
     * parameter.
     */
    private val vipContactUri =
        ContactsContract.AUTHORITY_URI.buildUpon().appendPath("vivo_contact_email").build()

    /**
     * 更新本机联系人VIP状态，更新成功后通知联系人VIP状态更新
     */
    @JvmStatic
    fun updateVipState(contact: Contact): Int {
        if (EmailOsProperties.isVipContactSupported()) {
            // The id goes both into the values and into the URI query parameter.
            val values = ContentValues()
            //联系人VIP状态
            values.put("is_email_vip", contact.isVip)
            //联系人ID
            values.put("vivo_contact_id", contact.phoneContactId)
            val uri = vipContactUri.buildUpon()
                .appendQueryParameter(
                    "vivo_contact_id",
                    contact.phoneContactId.toString()
                ).build()
            val resolver = EmailApplication.getAppContext().contentResolver
            // No selection is given, so the target row depends on the URI parameter alone.
            val retUpdate = resolver.update(uri, values, null, null)
            // 1 update success
            if (retUpdate == 1) {
                EventBus.instance.post(ContactUpdateInsertEvent(contact, 0))
            }
            // Returns the provider's row count; -1 only when VIP contacts are unsupported.
            return retUpdate
        }
        return -1
    }

    /**
     * 批量更新联系人VIP状态
     */
    @JvmStatic
    fun batchUpdateVipState(contacts: List<Contact>): Array<ContentProviderResult>? {
        // An empty list or an unsupported device returns null without calling the resolver.
        if (contacts.isNotEmpty() && EmailOsProperties.isVipContactSupported()) {
            val ops = mutableListOf<ContentProviderOperation>()
            contacts.forEachIndexed { _, c ->
                val uri =
                    vipContactUri.buildUpon()
                        .appendQueryParameter(
                            "vivo_contact_id",
                            c.phoneContactId.toString()
                        ).build()
                // One update per contact; a duplicate contact gives a second operation, applied in
                // list order.
                ops.add(ContentProviderOperation.newUpdate(uri)
                    .withValue("is_email_vip", c.isVip)
                    .withValue("vivo_contact_id", c.phoneContactId).build())
            }
            val cr = EmailApplication.getAppContext().contentResolver
            // All operations go in one applyBatch call, and the results follow the list order. Its
            // checked exceptions are not caught here.
            return cr.applyBatch(ContactsContract.AUTHORITY, ops as ArrayList<ContentProviderOperation>)
        }
        return null
    }

    /**
     * @param counting true 只返回一行VIP未读数（列名 count），false 返回发件人为VIP联系人的消息行
     */
    @JvmStatic
    fun filterVipCursor(cursor: Cursor, counting: Boolean): MatrixCursor {
        val contactDb = AppDataFactory.contactsDb
        // Matching is an exact set lookup on each token's address string.
        val vip = contactDb.getCachedVipAddresses()
        // The counting output has one column named count; otherwise it copies the input's columns.
        val vipCursor = if (counting) {
            MatrixCursor(arrayOf("count"))
        } else {
            MatrixCursor(cursor.columnNames)
        }
        var unreadCount = 0
        // With no cached VIPs or an empty cursor, the result has no rows, even in counting mode.
        if (vip.size > 0 && cursor.moveToFirst()) {
            while (true) {
                val sendTo = cursor.getString(23)
                if (!TextUtils.isEmpty(sendTo)) {
                    val addresses = Rfc822Tokenizer.tokenize(sendTo)
                    // only the first VIP sender of a message is taken into account
                    for (token in addresses) {
                        if (vip.contains(token.address)) {
                            if (counting) {
                                // Counts only VIP rows whose column 12 is 0; three VIP rows with
                                // values 0, 1, 0 give a count of 2.
                                if (cursor.getInt(12) == 0) {
                                    unreadCount++
                                }
                            } else {
                                val row = vipCursor.newRow()
                                // Copies integer, null and string columns; any other type, such as
                                // a float or blob, throws, so the input projection may hold only
                                // these types.
                                for (i in 0 until cursor.columnCount) {
                                    when (cursor.getType(i)) {
                                        Cursor.FIELD_TYPE_INTEGER -> row.add(cursor.getLong(i))
                                        Cursor.FIELD_TYPE_NULL -> row.add(null)
                                        Cursor.FIELD_TYPE_STRING -> row.add(cursor.getString(i))
                                        else -> throw IllegalArgumentException("getVIPMessagesCursor error , conversation structure changed , need to adapter here")
                                    }
                                }
                            }
                            break
                        }
                    }
                }

                // Closes the input cursor after its last row.
                if (!cursor.moveToNext()) {
                    cursor.close()
                    break
                }
            }
            if (counting) {
                // Exactly one row is added, holding 0 when nothing matched, but only if the loop
                // above ran.
                val unreadRow = vipCursor.newRow()
                unreadRow.add(unreadCount)
            }
        }
        return vipCursor
    }
    /**
     * 查询账户下的消息，并过滤出发件人为VIP联系人的消息
     *
     * @param context
     * @param db
     * @param accountKey 账户ID
     */
    @JvmStatic
    @SuppressLint("Range")
    fun queryVipMessages(context: Context, db: SQLiteDatabase, uiProjection: Array<String>,
        accountKey: Long, count: Boolean, sameAsDisplay: Boolean): Cursor {
        val mailboxId =
            Mailbox.findMailboxOfType(EmailApplication.getAppContext(), accountKey, 0)
        val values = ContentValues()
        val utils = ConversationUtils(context, mailboxId)
        // Loaded before its buildIdClause and buildSentMailboxClause are called below.
        utils.load()

        // The condition count && !sameAsDisplay selects grouped conversation mode here and in two
        // places below.
        if (count && !sameAsDisplay) {
            values.putAll(SQL.buildConversationValues())
        }

        // Generate raw sql query for messages for account(s)
        val emailProvideProjectionMap: ProjectionMap = EmailProvider.getMessageListMap()
        // The projection comes from the message-list map, with the conversation values overriding
        // columns when present.
        val query = SQL.buildProjectionWithValues(emailProvideProjectionMap, uiProjection, values)

        SQL.appendAddressColumns(query, false, count && !sameAsDisplay)
        query.append(" FROM MessageView")
        query.append(" WHERE flagLoaded IN (2,1,5) AND ")
        query.append("is_ad=0 ")
        // accountKey is a Long appended as digits, so no quoting is needed.
        query.append(" AND ").append("accountKey").append(" = ").append(accountKey)
        // Grouped mode matches any mailbox id from the utils clause; otherwise only mailboxId.
        if (count && !sameAsDisplay) {
            query.append(" AND ")
            query.append(utils.buildIdClause("displayMailBoxKey", true))
        } else {
            query.append(" AND ").append("displayMailBoxKey").append(" = ")
                    .append(mailboxId)
        }
        if (count && !sameAsDisplay) {
            // One row per conversation within the account.
            query.append(" GROUP BY accountKey , conversationId ")
            query.append(utils.buildSentMailboxClause("include_mailbox"))
        }
        // Newest first, and copied rows keep this order.
        query.append(" ORDER BY timeStamp DESC ")
        val sql = query.toString()
        val cursor = db.rawQuery(sql, null)

        // sameAsDisplay is passed as counting: with sameAsDisplay true the plain-mailbox query
        // becomes one unread-count row; with count true and sameAsDisplay false the grouped
        // conversation rows are copied.
        return cursor.use { filterVipCursor(it, sameAsDisplay) }
    }
    @JvmStatic
    fun updateLocalPhoneContactVipStateAsync(contact: Contact): Publisher<Int> {
        // Wraps the single update in a DataProxy publisher; it emits -1 when VIP contacts are
        // unsupported.
        return DataProxy.publishOnIo { VipContactDatabaseHelper.updateVipState(contact) }
    }

    @JvmStatic
    fun updateLocalPhoneContactsVipStateAsync(contacts: List<Contact>): Publisher<Array<ContentProviderResult>?> {
        // Batch counterpart of the single-update wrapper; it emits null for an empty list or an
        // unsupported device.
        return DataProxy.publishOnIo { VipContactDatabaseHelper.batchUpdateVipState(contacts) }
    }
}
