/*
 * Restores mail settings from an unpacked settings archive by turning backed-up SQL lines into
 * commands, then repairs the restored filters once the database restore has run. parseData reads
 * five .bin files in a fixed order: user signature, blacklist, filters, mailboxes and widget
 * config. Each parser skips a missing file and drops entries that already exist locally by
 * checking sorted query results with containsSorted. Filter and mailbox lines are tied to local
 * accounts by matching the backed-up tag against a local email address, and the local id is
 * written into both the compared row and the formatted command. After restoreDatabase,
 * updateMailFilterFinal points filters left with move_to='-1' at local mailboxes by display name,
 * or deletes them.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import android.os.Parcel
import com.android.emailcommon.provider.Mailbox
import com.android.emailcommon.provider.User
import com.android.mail.utils.EmailLog
import com.google.gson.JsonParser
import com.vivo.email.content.CursorRow
import com.vivo.email.easetransfer.EasetransferMethod
import com.vivo.email.easetransfer.RestoreCommands
import com.vivo.email.easetransfer.SQLX
import com.vivo.email.easetransfer.parseSQLXLine
import com.vivo.email.lang.containsSorted
import com.vivo.email.lang.toJsonObject
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

/**
 * The provider call URI given to RestoreBase is later used as mUri when updateMailFilterFinal
 * sends its commands through the easetransfer_restore call.
 */
class SettingsRestore(context: Context) : RestoreBase(
    context,
    Uri.parse("content://com.vivo.email.provider/easetransfer/call"),
) {

    companion object {
        private const val LOG_TAG = "SettingsRestore"
    }

    /**
     * Runs at construction, before parseData or restoreDatabase use Mailbox.CONTENT_URI or
     * User.currentUser.
     */
    init {
        Mailbox.initialize()
        User.initUris()
    }

    override val mZip = File(sCacheDirectory, "settings.zip")
    /**
     * Used as a directory: every parser opens a named .bin file inside it.
     */
    override val mSrc = File(sCacheDirectory, "settings.zip.data")

    /**
     * No selection arguments are passed, so where must be a complete clause with its values
     * inlined.
     */
    private fun delete(uri: Uri, where: String? = null): Int {
        return mContext.contentResolver.delete(uri, where, null)
    }

    @Throws(FileNotFoundException::class)
    override fun parseData(): List<String> {
        // The order of the addAll calls fixes the order of the restored commands;
        // setParseCompletedSucceed is reached only if no parser throws.
        val items = ArrayList<String>()
        items.addAll(parseUserSign(File(mSrc, "User.bin")))
        items.addAll(parseBlacklist(File(mSrc, "black_list.bin")))
        items.addAll(parseRelatedFilter(File(mSrc, "Filter.bin")))
        items.addAll(parseRelatedMailbox(File(mSrc, "Mailbox.bin")))
        items.addAll(parseWidgetConfigList(File(mSrc, "widget_config.bin")))
        setParseCompletedSucceed()
        return items
    }

    @Throws(FileNotFoundException::class)
    private fun parseUserSign(file: File): List<String> {
        if (!file.exists()) {
            return emptyList()
        }
        // The current user is loaded lazily, only when it has not been set yet.
        if (User.currentUser == null) {
            User.initCurrentUser(mContext)
        }
        // If the local user already exists, every backed-up signature line is ignored and the
        // local data is kept.
        if (User.currentUser.isCreated) {
            return emptyList()
        }
        val items = ArrayList<String>()
        file.forEachLine {
            if (it.isBlank())
                return@forEachLine
            val sql = it.parseSQLXLine()
            // Only type 4 lines with a non-blank command are used; blank lines were skipped above.
            if (sql.type == 4 && sql.cmd.isNotBlank())
                items.add(sql.cmd)
        }
        return items
    }

    private fun parseBlacklist(file: File): List<String> {
        if (!file.exists()) {
            return emptyList()
        }
        // Any failure here yields an empty list, so the blacklist is skipped without stopping
        // parseData.
        return runCatching {
            // 如果存在黑名单， 去除重复项
            val uri = Uri.parse("content://com.vivo.email.provider/black_list")
            val projection = arrayOf("address")
            val cursor = access(uri, projection)
            val existList = ArrayList<String>(cursor?.count ?: 0)
            if (cursor != null && cursor.isAccessible) {
                cursor.use {
                    // An error while reading rows is swallowed, and the addresses read before it
                    // stay in the list.
                    runCatching {
                        cursor.forEachRow { line ->
                            existList.add(line.getString("address"))
                        }
                    }
                }
            } else {
                cursor?.close()
            }
            // containsSorted is given a sorted list, so the sort must come before the lookups
            // below.
            existList.sort()
            val containDuplication = existList.isNotEmpty()

            val items = ArrayList<String>()
            file.forEachLine { line ->
                val sql = line.parseSQLXLine()
                // A line is kept when its command is non-blank and its tag is not a local address.
                // For example, with local ["a@x","b@x"], tag "b@x" is dropped and "c@x" is kept.
                if (sql.cmd.isNotBlank() && (!containDuplication || (existList.containsSorted(sql.tag)).not())) {
                    items.add(sql.cmd)
                }
            }
            items
        }.getOrElse { emptyList() }
    }

    /**
     * There is no file check here; parseAccountRelatedData returns an empty map when the file is
     * missing.
     */
    private fun parseRelatedMailbox(file: File): List<String> {
        val projection = arrayOf("displayName", "accountKey")
        val cursor = access(Mailbox.CONTENT_URI, projection, "type=11")
        val mailboxes = ArrayList<CursorRow>(cursor?.count ?: 0)
        if (cursor != null && cursor.isAccessible) {
            cursor.use {
                runCatching {
                    cursor.forEachRow { line ->
                        if (line.size() == 2) {
                            mailboxes.add(line)
                        }
                    }
                }
            }
        } else {
            cursor?.close()
        }
        // Sorted for the containsSorted lookups in the loop below.
        mailboxes.sort()
        val containDuplication = mailboxes.isNotEmpty()
        val map = parseAccountRelatedData(file, "accountKey")

        val items = ArrayList<String>()
        // An entry is dropped if any of its commands is blank or an equal row exists locally;
        // otherwise both of its commands are appended in order.
        map.forEach { (row, commands) ->
            if (commands.isEmpty() || commands.any(String::isBlank)
                || (containDuplication && mailboxes.containsSorted(
                    row
                    ))
            ){
                return@forEach
            }
            items.addAll(commands)
        }
        return items
    }

    private fun parseRelatedFilter(file: File): List<String> {
        val uri = Uri.parse("content://com.vivo.email.provider/filter")
        val projection = arrayOf("title", "condition", "operation", "accountId")
        val cursor = access(uri, projection)
        val filters = ArrayList<CursorRow>(cursor?.count ?: 0)
        if (cursor != null && cursor.isAccessible) {
            cursor.use {
                runCatching {
                    cursor.forEachRow { line ->
                        val operation: String = line.getString("operation")
                        // Reduces the operation JSON to a folder name: moveToName when WPP is 1,
                        // otherwise d. For example, {"WPP":1,"moveToName":"Work"} gives "Work". A
                        // bad or missing value gives "".
                        val type = runCatching {
                            val obj = JsonParser.parseString(operation).asJsonObject
                            val isOutlook =  (obj.get("WPP")?.asInt == 1)
                            (if (isOutlook)
                              obj.get("moveToName")
                            else
                              obj.get("d")).asString
                        }.getOrElse { "" }
                        // Local rows are then compared by this folder name instead of the full
                        // operation JSON.
                        line.putValue("operation", type)
                        filters.add(line)
                    }
                }
            }
        } else {
            cursor?.close()
        }
        filters.sort()
        val containDuplication = filters.isNotEmpty()
        // The format arguments become the local account id followed by "-1".
        val map = parseAccountRelatedData(file, "accountId") {
            arrayOf("-1")
        }
        val items = ArrayList<String>()
        map.forEach { (row, commands) ->
            if (commands.isEmpty() || commands.any(String::isBlank)
                || (containDuplication && filters.containsSorted(row))) {
                return@forEach
            }

            items.addAll(commands)
        }
        return items
    }

    /**
     * Every JSON value is read with asString. If the text is not an object or holds a value
     * asString rejects, the result is an empty map, so later lookups find no keys.
     */
    private fun parseMailFilterOperation(op: String): MutableMap<String, String> = runCatching {
        val map = HashMap<String, String>()
        JsonParser.parseString(op).asJsonObject.entrySet().forEach { (k, v) ->
            map[k] = v.asString
        }
        map
    }.getOrElse {
        LinkedHashMap()
    }

    private fun parseWidgetConfigList(file: File): List<String> {
        if (!file.exists()) {
            return emptyList()
        }
        return runCatching {
            val items = ArrayList<String>()
            // Widget config lines get no duplicate check; each non-blank command is logged and
            // kept.
            file.forEachLine {
                val sqlData = it.parseSQLXLine()
                if(sqlData.cmd.isNotBlank()){
                    EmailLog.e(LOG_TAG, "parseWidgetConfigList cmd:${sqlData.cmd}")
                    items.add(sqlData.cmd)
                }
            }
            items
        }.getOrElse { emptyList() }
    }

    /**
     * Maps each backed-up row to two commands: the line's own command and extraFormat filled with
     * the local account id plus any extra arguments. Any failure gives an empty map.
     */
    private fun parseAccountRelatedData(file: File, key: String, extra: () -> Array<String> = { emptyArray() }):  Map<CursorRow, Array<String>> {
        if (!file.exists()) {
            EmailLog.i(LOG_TAG, "[parseAccountRelatedData] <${file.name}> error -> ${Exception()}")
            return emptyMap()
        }

        return runCatching {
            val accountUri = Uri.parse("content://com.vivo.email.provider/account")
            val entityAccounts = HashMap<String, Int>()
            // 查询account邮箱地址和id对应的map
            access(
                accountUri,
                arrayOf("_id", "emailAddress")
            )?.use { cursor ->
                runCatching {
                    // An inaccessible cursor throws inside the inner runCatching, which leaves the
                    // map empty and triggers the error below.
                    if (!cursor.isAccessible) {
                        throw Exception()
                    }
                    cursor.forEachRow { line ->
                        entityAccounts[line.getString("emailAddress")] = (line.getLongOrDefault("_id")).toInt()
                    }
                }
            }
            if (entityAccounts.isEmpty()) {
                // The IllegalStateException from error is caught by the outer runCatching, so the
                // result is an empty map.
                error("No account to apply <${file.name}>.")
            }
            val lines = ArrayList<String>()
            file.forEachLine {
                if (it.isBlank()) {
                    return@forEachLine
                }
                lines.add(it)
            }
            val items = HashMap<CursorRow, Array<String>>(lines.size)
            lines.forEach { line ->
                val sql = line.parseSQLXLine()
                // Only type 1 lines that pass fullCheck are used.
                if (sql.type != 1 || sql.fullCheck().not()) {
                    return@forEach
                }
                val (_, tag, cmd, rowData, extraData) = sql
                val (extraType, extraTag, extraFormat) = SQLX.parse(extraData)
                // The extra part must be type 4, carry the same tag and have a non-blank format,
                // or the line is dropped.
                if (extraType != 4 || extraFormat.isBlank() || tag != extraTag) {
                    return@forEach
                }
                // Lines for accounts with no local email match are dropped.
                val accountId = entityAccounts[tag] ?: return@forEach
                val row = CursorRow()
                val parcel = Parcel.obtain()
                parcel.unmarshall(rowData, 0, rowData.size)
                // readFromParcel returns the parcel, which is recycled once the row is rebuilt.
                row.readFromParcel(parcel).recycle()
                // Setting the key to the local id lets the row equal the matching row queried
                // locally.
                row.putValue(key, accountId)
                // For example, with account id 3 and the filter extra, this calls
                // String.format(Locale.US, extraFormat, 3, "-1"). Locale.US keeps the formatted
                // digits ASCII.
                items[row] = arrayOf(cmd, String.format(Locale.US, extraFormat, accountId, *extra()))
            }
            items
        }.getOrElse { emptyMap() }
    }

    override fun restoreDatabase(): Boolean {
        // The user is refreshed only on success, but the filter repair runs whatever the result.
        val result = super.restoreDatabase()
        if (result){
            User.currentUser?.refreshAsync(mContext)
        }
        updateMailFilterFinal()
        return result
    }

    /**
     *  Points restored filters with move_to='-1' at the matching local mailbox, or deletes them.
     */
    private fun updateMailFilterFinal() {
        // mailbox displayName -> _id
        val cursor = access(
            Mailbox.CONTENT_URI,
            arrayOf("_id", "displayName"),
            "type=11"
        )
        val mailBoxMap = HashMap<String, Int>(cursor?.count ?: 0)
        if (cursor != null && cursor.isAccessible) {
            cursor.use {
                runCatching {
                    cursor.forEachRow { l ->
                        val id = l.getLongOrDefault("_id").toInt()
                        // Ids of zero or below are skipped; if a display name repeats, the last id
                        // wins.
                        if (id > 0) {
                            mailBoxMap[l.getString("displayName")] = id
                        }
                    }
                }
            }
        } else {
            cursor?.close()
        }

        val filterUri = Uri.parse("content://com.vivo.email.provider/filter")
        val projection = arrayOf("_id", "operation")
        val selection = "move_to='-1'"
        // filter表数据 move_to='-1' operation: {"c":"-1" or "d":"文件夹名字" ...} 更新 operation 和 move_to
        // filter表数据 move_to='xx' 不更新
        access(
            filterUri,
            projection,
            selection
        )?.use { cur ->
            if (cur.isAccessible) {
                // With no local mailboxes to match against, every move_to='-1' filter is deleted.
                if (mailBoxMap.isNotEmpty()) {
                    val commands = ArrayList<String>(cur.count)
                    cur.forEachRow { l ->
                        val id = l.getLongOrDefault("_id")
                        val operation: String = l.getString("operation")
                        val opMap = parseMailFilterOperation(operation)
                        // WPP=1 chooses the moveTo/moveToName keys; otherwise c/d are used.
                        val isOutlook = opMap["WPP"]?.toInt() == 1
                        val keyMoveTo = if (isOutlook) {
                            "moveTo"
                        } else {
                            "c"
                        }
                        // A missing or non-numeric target counts as -1, which leads to deletion
                        // below.
                        val moveTo = runCatching {
                            (opMap[keyMoveTo] ?: "-1").toInt()
                        }.getOrDefault(-1)
                        val moveToDName = if (isOutlook) {
                            "moveToName"
                        } else {
                            "d"
                        }
                        // 原活跃账号的filter操作记录 名字
                        val mailBoxDisplayName = opMap[moveToDName].orEmpty()
                        // Example: {"c":"5","d":"Work"} with local Work id 12 becomes c="12" and
                        // move_to='12'. {"c":"-1"} or an unknown folder name deletes the filter.
                        if (moveTo == -1 ||
                            mailBoxDisplayName.isBlank() ||
                            mailBoxMap.containsKey(mailBoxDisplayName).not()
                        ) {
                            commands.add("DELETE FROM Filter WHERE _id='$id'")
                            return@forEachRow
                        }
                        val newMailboxId = mailBoxMap[mailBoxDisplayName]
                        // 条件变化
                        opMap[keyMoveTo] = newMailboxId.toString()

                        // Single quotes are doubled so the JSON fits inside the SQL string
                        // literal.
                        val newOperation = opMap.toJsonObject().toString().replace("'", "''")
                        commands.add("UPDATE Filter SET operation='$newOperation',move_to='$newMailboxId' WHERE _id='$id'")
                    }
                    if (commands.isNotEmpty()) {
                        // RestoreCommands.commands carries the statements to the provider call and
                        // is cleared right after it.
                        RestoreCommands.commands = commands
                        EasetransferMethod.invoke(
                            mContext,
                            mUri,
                            "easetransfer_restore",
                            null
                        )
                        RestoreCommands.commands = emptyList()
                    }
                } else {
                    //c 直接删除
                    delete(filterUri, selection)
                }
            }

        }
    }


}
