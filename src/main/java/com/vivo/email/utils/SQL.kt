/*
 * Builds raw SQLite text for the email provider: change-log insert templates, an attachment
 * listing query and filters that extend its WHERE clause, CASE expressions, conversation
 * aggregates and a SELECT projection builder. Each filter builder returns text that is empty or
 * starts with " and ", so it can follow attachmentQuery's conditions and use its aliases a, b, c
 * and d. Text enters the SQL by concatenation, so single quotes are doubled and, in LIKE patterns,
 * backslash, % and _ are escaped. buildSearchFilter widens a search with message ids from
 * queryMessageIdsByContact. buildProjectionWithValues writes a value starting with "@" as a raw
 * expression, the form the color cases and conversation values use.
 */
package com.vivo.email.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import android.text.TextUtils
import com.android.common.content.ProjectionMap
import com.android.email.mail.provider.EmailProvider
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.MessageChangeLogTable
import com.android.mail.utils.EmailLog
import com.vivo.email.dataProxy.AppDataFactory

object SQL {

    /**
     * Shared values part of the change-log inserts: message id, its server id, its account key and the status.
     */
    @JvmField
    val valuesClause =
            ") values (%s, (select syncServerId from Message where _id=%s)," +
                    "(select accountKey from Message where _id=%s)," +
                    MessageChangeLogTable.INITIAL_STATUS + ","
    /**
     * Format arguments: table, message id three times for valuesClause, then message id,
     * destination folder id, message id, destination folder id. The source folder, like the old
     * flags in flagChangeLogInsertSql, is read by subselects from the Message row as it stands, so
     * the insert has to run before that row is updated, or the old and new values would come out
     * equal.
     */
    @JvmField
    val moveLogInsertSql = "insert into %s (messageKey,messageServerId,accountKey,status,srcFolderKey,dstFolderKey,srcFolderServerId,dstFolderServerId" + valuesClause + "(select mailboxKey from Message where _id=%s),%d," + "(select serverId from Mailbox where _id=(select mailboxKey from Message where _id=%s))," + "(select serverId from Mailbox where _id=%d))"
    /**
     * Change-log insert for a read/favorite flag change.
     * Format arguments: table, message id (three times), message id, new read flag,
     * message id, new favorite flag.
     */
    @JvmField
    val flagChangeLogInsertSql = "insert into %s (messageKey,messageServerId,accountKey,status,oldFlagRead,newFlagRead,oldFlagFavorite,newFlagFavorite" + valuesClause + "(select flagRead from Message where _id=%s),%d," + "(select flagFavorite from Message where _id=%s),%d)"

    /**
     * Joins Attachment to MessageView, Account and Mailbox. Rows are dropped for mailbox types 6,
     * 12 and 3, for a null or empty file name, for flags equal to exactly 1024 (the whole value is
     * compared, not one bit), and for messages whose is_ad is neither 0 nor null. The text ends
     * inside the WHERE clause, so the filters built below can be appended.
     */
    @JvmField
    val attachmentQuery = ("select " + "a._id, a.fileName, a.size, a.uiState as state, a.contentUri, a.contentId, a.uiDestination as destination, " + "a.uiDownloadedSize as downloadedSize, a.downloadpath," + buildAttachmentUri("uiattachment", "a._id") + " as uri,a.mimeType as contentType" +
            ",'1' as " + "supportsDownloadAgain" + ",null as type, a." + "flags" +
            " as " + "flags" + ", " + "b." + "fromList" + "," + " b." + "toList" + ", b." + "timeStamp" +
            ", b." + "_id" + " as " + EmailContent.Attachment2.MESSAGE_ID + ", c." + "displayName" + ", c." + "emailAddress" + " as " +
            EmailContent.Attachment2.ACCOUNT_ADDRESS + ", d." + "serverId" + " ,d." + "type" + " as mailbox_type" +
            " from Attachment as a " + " inner join MessageView as b " + " on a." + "messageKey" + " = b." + "_id" +
            " inner join Account as c " + " on b." + "accountKey" + " = c." + "_id" + " inner join Mailbox as d " + " on b." + "mailboxKey" + " = d." + "_id" +
            " where d." + "type" + " <> " + 6 + " and d." + "type" + " <> " +
            12 + " and d." + "type" + " <> " + 3 + " and a." + "fileName" + " is not null " + " and a." + "fileName" + " <> ''" + "  and a." + "flags" + " <> " + 1024 + " and (b." + "is_ad" + " = 0 " + " or b." + "is_ad" + " is null) ")

    /**
     * The CASE expressions below index this array by (key - 1) % size, so accountKey 1 and 10 both
     * pick entry 0; the modulus follows the size but the WHEN branches are written out, so an
     * added or removed entry needs its branch changed too.
     */
    @JvmField
    val accountColorPalette = intArrayOf(-9326937, -10348263, -15186385, -4223406, -16769159, -5722174, -9739068, -9206951, -6467420)

    /**
     * SQL CASE statement, mapping a message's accountKey to a color from [accountColorPalette].
     */
    @JvmField
    val accountColorCase = ("@CASE (accountKey - 1) % " + accountColorPalette.size + " WHEN 0 THEN " + accountColorPalette[0] + " WHEN 1 THEN " + accountColorPalette[1] + " WHEN 2 THEN " + accountColorPalette[2] + " WHEN 3 THEN " + accountColorPalette[3] + " WHEN 4 THEN " + accountColorPalette[4] + " WHEN 5 THEN " + accountColorPalette[5] + " WHEN 6 THEN " + accountColorPalette[6] + " WHEN 7 THEN " + accountColorPalette[7] + " WHEN 8 THEN " + accountColorPalette[8] + " END")

    /**
     * SQL CASE statement, mapping a row's _id to a color from [accountColorPalette].
     */
    @JvmField
    val messageColorCase = ("@CASE (_id - 1) % " + accountColorPalette.size + " WHEN 0 THEN " + accountColorPalette[0] + " WHEN 1 THEN " + accountColorPalette[1] + " WHEN 2 THEN " + accountColorPalette[2] + " WHEN 3 THEN " + accountColorPalette[3] + " WHEN 4 THEN " + accountColorPalette[4] + " WHEN 5 THEN " + accountColorPalette[5] + " WHEN 6 THEN " + accountColorPalette[6] + " WHEN 7 THEN " + accountColorPalette[7] + " WHEN 8 THEN " + accountColorPalette[8] + " END")

    /**
     * SQL CASE statement, correlating a mailbox type with an appropriate folder type definition flag
     */
    @JvmField
    val mailboxFlagCase = "CASE type WHEN 0 THEN 2 WHEN 3 THEN 4 WHEN 4 THEN 8 WHEN 5 THEN 16 WHEN 6 THEN 32 WHEN 7 THEN 64 WHEN 9 THEN 128 WHEN 10 THEN 2048 WHEN 12 THEN 16384 WHEN 11 THEN 8192 WHEN 13 THEN 32768 WHEN 16 THEN 131072 WHEN 17 THEN 262144 WHEN 8 THEN " + EmailProvider.getFolderTypeFlag(8) + " ELSE 1 END"

    /**
     * SQL CASE statement, mapping a mailbox type to the resource id of its icon.
     */
    @JvmField
    val iconResourceCase = "CASE  WHEN type=0 THEN 2131231357 WHEN type=3 THEN 2131231355 WHEN type=4 THEN 2131231359 WHEN type=5 THEN 2131231360 WHEN type=6 THEN 2131231284 WHEN type=9 THEN 2131231364 WHEN type=12 THEN 2131231353 WHEN type=11 THEN 2131231356 WHEN type=13 THEN 2131231354 WHEN type=7 THEN 2131231358 WHEN type=17 THEN 2131231367 WHEN (type=1 AND flags&1=1) THEN 2131231356 ELSE 2131231356 END"


    @JvmStatic
    fun buildSearchFilter(db: SQLiteDatabase, filter: String): String {
        /* These fields will appear in the selection string, so replace ' with '' to avoid
         * syntax errors.. and escape characters that are special to LIKE to avoid matching
         * unwanted things.
         */
        var filter = filter
        // Backslash is doubled first so the backslashes added for % and _ are not doubled again;
        // for example 50%_a\b becomes 50\%\_a\\b, which LIKE with ESCAPE '\' reads as literal
        // text.
        filter = filter.replace(Regex("\\\\"), "\\\\\\\\")
        filter = filter.replace(Regex("%"), "\\\\%")
        filter = filter.replace(Regex("_"), "\\\\_")
        filter = filter.replace(Regex("'"), "''")
        // Ids of messages exchanged with contacts that match the filter.
        val ids = queryMessageIdsByContact(db, filter, 0)

        // One parenthesized OR: a file name containing the text, or for type 5 mailboxes a to, cc
        // or bcc list containing it, or for type 0 mailboxes the from list; being one group, it
        // narrows the outer query as a single AND term.
        val filterSql = StringBuilder().apply {
            this.append(" and ( LOWER(a.").append("fileName").append(") like ")
                    .append("'%").append(filter).append("%'").append(" ESCAPE '\\'").append(" ")
            this.append(" or (d.").append("type").append("=").append(5)
                    .append(" and ((b.").append("toList").append(" like ")
                    .append("'%").append(filter).append("%'").append(" ESCAPE '\\'").append(") or (b.").append("ccList")
                    .append(" like ").append("'%").append(filter).append("%'").append(" ESCAPE '\\'").append(") or (b.")
                    .append("bccList").append(" like ").append("'%").append(filter)
                    .append("%'").append(" ESCAPE '\\'").append(")))").append(" ")
            this.append(" or (d.").append("type").append("=")
                    .append(0).append(" and (b.").append("fromList")
                    .append(" like ").append("'%").append(filter).append("%'").append(" ESCAPE '\\'").append("))").append(" ")
            // ids is empty or a list such as (3,7), so it follows in directly; an empty result
            // adds no clause instead of an invalid in ().
            if (!TextUtils.isEmpty(ids)) {
                this.append(" or b.").append(BaseColumns._ID).append(" in ").append(ids)
            }
            append(")")
        }.toString()

        return filterSql
    }

    @JvmStatic
    fun wrapAngleBrackets(address: String): String {
        return "<$address>"
    }

    /**
     * Excludes messages in mailboxes of type 5 whose to, cc or bcc list contains
     * one of the accounts' own addresses.
     */
    @JvmStatic
    fun buildAccountExclusionFilter(context: Context): String {
        // With no account addresses nothing is excluded, and the empty string can be appended
        // unchanged.
        val accountAddressList = getAccountAddresses(context)
        if (accountAddressList.isEmpty()) {
            return ""
        } else {
            val exclusionSelection = StringBuilder()
            for (account in accountAddressList) {
                val address = account.replace("'", "''")
                exclusionSelection.append(" (b.")
                        .append("toList").append(" is null ")
                        .append(" or ").append(" b.")
                        .append("toList").append(" not like ")
                        .append("'%").append(wrapAngleBrackets(address))
                        .append("%') and ")
                        .append(" (b.").append("ccList").append(" is null ")
                        .append(" or ").append(" b.")
                        .append("ccList").append(" not like ")
                        .append("'%").append(wrapAngleBrackets(address))
                        .append("%') and ")
                        .append(" (b.").append("bccList").append(" is null ")
                        .append(" or ").append(" b.")
                        .append("bccList").append(" not like ")
                        .append("'%")
                        .append(wrapAngleBrackets(address))
                        .append("%') and ")
            }
            // Removes the word and from the trailing " and " left by the last account, keeping the
            // spaces, so the conjunction stays valid.
            exclusionSelection.delete(exclusionSelection.length - 4, exclusionSelection.length - 1)
            // Rows from mailboxes other than type 5 pass untouched; type 5 rows must satisfy every
            // account's conditions.
            return " and ( d.type <> 5 or ( " + "d.type" + "=" + 5 + " and (" + exclusionSelection + ")" + ")" + ")"
        }
    }

    /**
     * Email addresses of all accounts.
     */
    @JvmStatic
    fun getAccountAddresses(context: Context): List<String> {
        val accountAddressList: MutableList<String> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(Account.CONTENT_URI, arrayOf("emailAddress"), null, null, null)
            cursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    val address: String = cursor.getString(0)
                    accountAddressList.add(address)
                }
            }
        } catch (ex: Exception) {
            // Any exception, including a null address assigned to the non-null String, ends
            // reading and is logged; the addresses read so far are still returned.
            EmailLog.i(EmailProvider.TAG, "error on getAllAccountAddressList cursor: " + EmailLog.exceptionToString(ex))
        }
        return accountAddressList
    }


    @JvmStatic
    fun queryMessageIdsByContact(db: SQLiteDatabase, constraint: String, type: Int): String {
        var constraint = constraint
        // The constraint is split on runs of spaces, so input like "a b" gives two constraints.
        // Empty pieces from leading or trailing spaces are dropped, as "" would match every name.
        val constraints = constraint.split(Regex(" +")).filter { it.isNotEmpty() }.toTypedArray()
        // Quotes in the returned addresses are doubled because they go into SQL literals; with no
        // addresses there is nothing to match, so the empty string is returned.
        val names = AppDataFactory.contactsDb.findAddressesByName(constraints).map { it.replace("'", "''") }
        if (names.isEmpty()) return ""
        val fromSql = StringBuilder()
        val toccbccSql = StringBuilder()
        // Type 0 mailbox rows match when displayAddress equals an address exactly, type 5 rows
        // when a to, bcc or cc list contains one; the first address opens each group, later ones
        // are ORed in, and both groups are closed with two parentheses.
        fromSql.append("(t.").append("type").append("=").append(0)
                .append(" and (m.").append("displayAddress").append(" == ").append("'")
                .append(names.get(0)).append("'")
        toccbccSql.append("(t.").append("type").append("=").append(5)
                .append(" and (m.").append("toList").append(" like '%").append(names.get(0)).append("%'")
                .append(" or m.").append("bccList").append(" like '%").append(names.get(0))
                .append("%'")
                .append(" or m.").append("ccList").append(" like '%").append(names.get(0))
                .append("%'")
        if (names.size > 1) {
            for (i in 1 until names.size) {
                val name = names.get(i)
                fromSql.append(" or m.").append("displayAddress").append(" == ").append("'").append(name).append("'")
                toccbccSql.append(" or m.").append("toList").append(" like '%").append(name).append("%'")
                        .append(" or m.").append("bccList").append(" like '%").append(name)
                        .append("%'")
                        .append(" or m.").append("ccList").append(" like '%").append(name)
                        .append("%'")
            }
        }
        fromSql.append("))")
        toccbccSql.append("))")

        // Generate the SQL
        val sql = StringBuilder()
        sql.append("select m._id").append(" from ").append("Message")
                .append(" m,").append("Mailbox").append(" t").append(" where ").append("m.")
                .append("mailboxKey").append(" = t.").append(BaseColumns._ID)
        // Type 0 combines both groups, 1 uses only the from group, and any other value only the
        // to/cc/bcc group; buildSearchFilter passes 0.
        when (type) {
            0 -> sql.append(" and (").append(fromSql.toString()).append(" or ").append(toccbccSql.toString()).append(")")
            1 -> sql.append(" and (").append(fromSql.toString()).append(")")
            else -> sql.append(" and (").append(toccbccSql.toString()).append(")")
        }
        val ids: StringBuilder
        ids = StringBuilder()
        ids.append("(")
        // Get the result set
        try {
            db.rawQuery(sql.toString(), null).use { cursor ->
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        ids.append(cursor.getString(0)).append(",")
                    } while (cursor.moveToNext())
                }
            }
        } catch (ex: Exception) {
            EmailLog.i(EmailProvider.TAG, "error2 on searchMessageByContactName cursor: " + EmailLog.exceptionToString(ex))
        }
        // Dropping the last character removes the trailing comma, or, when no row matched or the
        // query failed, the opening parenthesis, leaving an empty builder and the empty return.
        // For ids 3 and 7: (3,7, becomes (3,7 and then (3,7).
        ids.deleteCharAt(ids.length - 1)
        if (ids.length == 0) return ""
        constraint = ids.append(")").toString()
        return constraint
    }

    @JvmStatic
    fun buildAttachmentUri(tableName: String, id: String): String {
        // Returns a SQL expression, not a literal URI: the quoted prefix is joined to the id
        // column with ||, so each row gets its own URI, as the alias a._id does in
        // attachmentQuery.
        return "'content://" + EmailContent.AUTHORITY + "/" + tableName + "/' || " + id
    }


    @JvmStatic
    fun buildConversationValues(): ContentValues {
        val values = ContentValues()
        // Every value starts with @, so buildProjectionWithValues emits it as a raw aggregate over
        // the grouped messages instead of a quoted string.
        values.put("numMessages", "@(COUNT(" + "_id" + "))")
        values.put("message_set", "@(group_concat(" + "_id" + "))")
        values.put("senderInfo", "@(group_concat(" + "fromList" + "))")
        values.put("include_mailbox", "@(group_concat(distinct " + "displayMailBoxKey" + "))")
        // With min a conversation is read only when every message is read; max for starred and
        // attachments means one message suffices, and orderKey takes the latest timeStamp.
        values.put("read", "@(min(" + "flagRead" + "))")
        values.put("starred", "@(max(" + "flagFavorite" + "))")
        // Each message's flag bits become a sum of output bits, e.g. 4 and 262144 set give 16 + 4
        // = 20; the sums are combined with max, so the conversation takes the largest single
        // message's sum, not a bitwise union across messages.
        values.put("conversationFlags", "@(max(" + "CASE WHEN (" + "flags" + "&" + 4 + ") !=0 THEN " + 16 + " ELSE 0 END" + " + " + "CASE WHEN (" + "flags" + "&" + 524288 + ") !=0 THEN " + 8 + " ELSE 0 END" + " + " + "CASE WHEN (" + "flags" + "&" + 262144 + ") !=0 THEN " + 4 + " ELSE 0 END" + " + " + "CASE WHEN (" + "flags" + "&" + 33554432 + ") !=0 THEN " + 32 + " ELSE 0 END" + " + " + "CASE WHEN (" + "flags" + "&" + 134217728 + ") !=0 THEN " + 128 + " ELSE 0 END" + " + " + "CASE WHEN (" + "flags" + "&" + 67108864 + ") !=0 THEN " + 64 + " ELSE 0 END" + "))")
        values.put("hasAttachments", "@(max(" + "flagAttachment" + "))")
        values.put("orderKey", "@(max(" + "timeStamp" + "))")
        return values
    }


    @JvmStatic
    fun appendAddressColumns(groupBy: StringBuilder, isMailboxKeyNeedSelect: Boolean, isShowLatestAddresses: Boolean) {
        groupBy.append(',').append("displayName")
        groupBy.append(',').append("fromList")
        // With latest addresses shown and no mailbox key, the distinct recipient lists of the
        // group are joined by group_concat's default comma separator; otherwise the plain columns
        // are appended.
        if (isShowLatestAddresses && !isMailboxKeyNeedSelect) {
            groupBy.append(',').append("(group_concat(DISTINCT " + "toList" + ")) as " + "toList")
            groupBy.append(',').append("(group_concat(DISTINCT " + "ccList" + ")) as " + "ccList")
            groupBy.append(',').append("(group_concat(DISTINCT " + "bccList" + ")) as " + "bccList")
        } else {
            groupBy.append(',').append("toList")
            groupBy.append(',').append("ccList")
            groupBy.append(',').append("bccList")
        }
        if (isMailboxKeyNeedSelect) {
            groupBy.append(",displayMailBoxKey")
        }
    }

    @JvmStatic
    fun getDownloadedAttachmentFilter(): String {
        // Uses alias a from attachmentQuery; only attachments with a content URI and uiState 3
        // pass.
        return " and " + "a." + "contentUri" + " is not null" + " and a." + "uiState" + " = " + 3
    }


    @JvmStatic
    fun buildProjection(map: ProjectionMap, projection: Array<String>): StringBuilder {
        return buildProjectionWithValues(map, projection, ContentValues())
    }

    @JvmStatic
    fun buildProjectionWithValues(map: ProjectionMap, projection: Array<String>?, values: ContentValues): StringBuilder {
        val s = StringBuilder("SELECT ")
        // A null projection selects every column with *, bypassing the map and the values.
        if (projection == null) {
            return s.append("*")
        }
        var first = true
        for (column in projection) {
            if (first) {
                first = false
            } else {
                s.append(',')
            }

            // A ContentValues entry wins over the map: null gives NULL AS column, a string
            // starting with @ is written without the @ (read=@(min(flagRead)) gives
            // (min(flagRead)) AS read), and any other string is quoted with sqlEscapeString.
            val resolvedColumn: String? = if (values.containsKey(column)) {
                val value = values.getAsString(column)
                if (value == null) {
                    "NULL AS $column"
                } else if (value.startsWith("@")) {
                    "${value.substring(1)} AS $column"
                } else {
                    val escaped = DatabaseUtils.sqlEscapeString(value)
                    "$escaped AS $column"
                }
            } else {
                // Columns unknown to the map still appear as NULL, so the result keeps the
                // requested column order and count.
                val mappedColumn: String? = map.get(column)
                mappedColumn ?: "NULL AS $column"
            }
            s.append(resolvedColumn)
        }
        return s
    }


}
