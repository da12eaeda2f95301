/*
 * Backs up the email app's settings into per-table .bin files of SQLX records inside the settings
 * cache, for BackupBase to package. extractData runs five extractors, each wrapped in runCatching,
 * so a failure drops only that table's file. Each extractor queries a provider through access and
 * turns every row into an SQLX record: type 1 for an insert, type 4 for an update. It writes the
 * records through openWriterWithDefaults and returns the file only when at least one record was
 * written. Filters and mailboxes go through extractAccountRelatedData, which swaps the numeric
 * account id for a placeholder and tags each record with the account's email address.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import android.net.Uri
import android.util.SparseArray
import com.android.emailcommon.provider.User
import com.android.mail.utils.EmailLog
import com.google.gson.JsonParser
import com.vivo.email.content.CursorAccess
import com.vivo.email.content.CursorRow
import com.vivo.email.easetransfer.SQLX
import com.vivo.email.easetransfer.writeTo as writeSqlxTo
import com.vivo.email.io.openWriterWithDefaults
import java.io.File
import java.io.IOException

class SettingsBackup(context: Context) : BackupBase(context) {

    companion object {
        private const val LOG_TAG = "SettingsBackup"
    }

    /**
     * mCache is used as a directory: each extractor writes its own <table>.bin file inside it.
     */
    override val mZip = File(sCacheDirectory,"settings.zip")
    override val mCache = File(sCacheDirectory,"settings.zip.data")

    /**
     * Runs once per instance, so User's URIs are set up before extractUserSign reads
     * User.CONTENT_URI.
     */
    init {
        User.initUris()
    }

    /**
     * The result keeps the order user, black list, filter, mailbox, widget. A table that fails or
     * has nothing to write is simply absent, and the list is empty when every table is.
     */
    override fun extractData(): List<File> {
        val res = mutableListOf<File>()
        // user
        runCatching {
            extractUserSign()?.let {
                res.add(it)
            }
        }

        //黑名单
        runCatching {
            extractBlackList()?.let {
                res.add(it)
            }
        }

        //过滤器
        runCatching {
            extractMailFilter()?.let{
                res.add(it)
            }
        }

        //重命名文件夹
        runCatching {
            extractLocaleMailbox()?.let{
                res.add(it)
            }
        }

        //窗口小部件
        runCatching {
            extractWidgetConfigList()?.let {
                res.add(it)
            }
        }

        return res
    }

    /**
     * 提取与某个具体Account相关数据，输出SQLX执行语句写入<table>.bin
     * @param cursor 读取原始数据的标准接口，为null时内部忽略
     * @param table 目标表名，同时作为文件名(不含路径)
     * @param accountColumnName 说明原始数据中账户字段的对应字段名
     * @param otherRelatedColumnName 引用值转义处理的字段名列表
     * @param mapSignRow 签名前对行值做映射，处理需要特殊处理的字段
     */
    private fun extractAccountRelatedData(cursor: CursorAccess?, table:String,  accountColumnName:String,
                                          otherRelatedColumnName:Array<String> = arrayOf(),
                                          mapSignRow :((CursorRow)->CursorRow) = {cursor:CursorRow -> cursor })
                                            : File? {
        // Any exception here yields null through getOrElse, including the deliberate throw when
        // there are no accounts.
        return runCatching{
            // Keys are the account _id narrowed to Int. An id that does not fit in an Int wraps,
            // and the row's own account column is narrowed the same way.
            val accountMap = SparseArray<String>()
            access(Uri.parse("content://com.vivo.email.provider/account"), arrayOf("_id","emailAddress"))?.use { cursor ->
                if(cursor.isAccessible) {
                    cursor.forEachRow { items ->
                        accountMap.put(items.getLongOrDefault("_id").toInt(), items.getString("emailAddress"))
                    }
                }
            }
            // With no accounts, no row could be bound to one, so the whole table is skipped (its
            // cursor closed unread); getOrElse turns this into a null result.
            if(accountMap.size() ==0) {
                cursor?.close()
                throw Exception("No accounts, so no need to backup ${table}.")
            }

            cursor?.use {
                if (it.isAccessible) {
                    val cache = File(mCache, "${table}.bin") // extract to cache
                    var effectedCount = 0
                    cache.openWriterWithDefaults()?.use { sq ->
                        it.forEachRow { row ->
                            runCatching {
                                // A row whose account id has no address, or only a blank one, gets
                                // a bare SQLX(). That record is written only if its mType is
                                // non-zero.
                                val account = accountMap.get(row.getLongOrDefault(accountColumnName).toInt())
                                val sqlx = if (account.isNullOrBlank()) {
                                    SQLX()
                                } else {
                                    // The placeholder is put into the row before both statements
                                    // are built, so both carry it. For accountId 3, the insert
                                    // stores '??accountId??' rather than 3.
                                    row.putValue(accountColumnName, "??$accountColumnName??")
                                    // The account column always binds to %1$d. Extra columns
                                    // follow as %2$s, %3$s and so on, and duplicates are skipped.
                                    // For the filter table this gives accountId→%1$d and
                                    // move_to→%2$s.
                                    val bindVars = linkedMapOf(accountColumnName to "%1\$d")
                                    if (otherRelatedColumnName.isNotEmpty()) {
                                        // further related columns are bound from %2$s on, each column once
                                        var index = 2
                                        for (column in otherRelatedColumnName) {
                                            if (!bindVars.containsKey(column)) {
                                                bindVars.put(column, "%$index\$s")
                                                index++
                                            }
                                        }
                                    }
                                    // _id is left out of the insert, so a new row id is assigned
                                    // wherever the statement is executed.
                                    val insertStatement = row.buildInsertStatement(table, row.getKeys().filter { it != "_id" })
                                    // The update's where clause matches on the placeholder value
                                    // that the insert stores.
                                    val updateStatement = row.buildUpdateStatement(table, bindVars, "$accountColumnName='??$accountColumnName??'")
                                    // Order matters inside this block. cmd was built while the row
                                    // still held the placeholder. Only after that is the real
                                    // address written back, so the signed values include the
                                    // address rather than the id or the placeholder. No signature
                                    // is added when mapSignRow returns an empty row.
                                    SQLX(1, {
                                        tag = account
                                        cmd =insertStatement
                                        row.putValue(accountColumnName, account)
                                        val rowValues = mapSignRow.invoke(row)
                                        if (rowValues.size() != 0) {
                                            sign {
                                                rowValues.writeToParcel(it)
                                            }
                                        }
                                        // The companion type 4 update is stored marshalled in
                                        // extra, under the same account tag.
                                        extra = SQLX(4, {
                                            tag = account
                                            cmd = updateStatement
                                        }).marshall()
                                    })
                                }
                                // Only records with a non-zero type are written and counted. A row
                                // that throws is skipped silently by the enclosing runCatching.
                                if (sqlx.mType != 0) {
                                    sqlx.writeSqlxTo(sq, false)
                                    effectedCount++
                                }
                            }
                        }
                        sq.flush()
                    }
                    // A file that was opened but received no records is not returned. It stays on
                    // disk, though.
                    if (effectedCount > 0) cache else null
                } else {
                    // An inaccessible cursor is logged and gives null, whereas the other
                    // extractors throw in this case.
                    EmailLog.e(LOG_TAG, "No $table-data need backup.")
                    null
                }
            }
        }.getOrElse{
            null
        }
    }

    private fun extractBlackList(): File? {
        return runCatching{
            // All columns are queried. Each row becomes an insert without _id, tagged with its
            // address value.
            access(Uri.parse("content://com.vivo.email.provider/black_list"), null)?.use {
                if (it.isAccessible) {
                    val cache = File(mCache, "black_list.bin") // extract to cache
                    var effectedCount = 0
                    cache.openWriterWithDefaults()?.use { sq ->
                        it.forEachRow {
                            runCatching {
                                val sqlx = SQLX(1, {
                                    tag = it.getString("address")
                                    cmd = it.buildInsertStatement("black_list", it.getKeys().filter { it!="_id" })
                                })

                                if (sqlx.mType != 0) {
                                    sqlx.writeSqlxTo(sq, false)
                                    effectedCount++
                                }
                            }
                        }
                        sq.flush()
                    }
                    // The cache file is returned only if at least one record was written to it.
                    if (effectedCount > 0) cache else null
                } else throw Exception("No black-address need backup.")
            }
        }.getOrElse {
            null
        }
    }

    /**
     * ?title
     * ?condition
     * ?operation
     * ?accountId          统一转义出来
     */
    private fun extractMailFilter(): File? {
        val table = Uri.parse("content://com.vivo.email.provider/filter")
        val columns = arrayOf("title","condition","operation","accountId")
        val cursor = access(table, columns)
        // Filter rows are bound to their account through accountId. mapSignRow replaces operation
        // with a single string before signing.
        return extractAccountRelatedData(cursor, "Filter", "accountId",
                otherRelatedColumnName = arrayOf("move_to"),
                mapSignRow = {row ->
                    var content: String? = row.getString("operation")
                    content = try{
                        // When WPP is 1 the value is moveToName, otherwise it is "d". For example,
                        // {"WPP":1,"moveToName":"Inbox"} becomes "Inbox". Invalid JSON, a missing
                        // key or a non-primitive value gives "".
                        val obj = JsonParser.parseString(content).getAsJsonObject()
                    ((if (obj.get("WPP")?.getAsInt()==1) obj.get("moveToName")
                        else obj.get("d")).getAsString())
                    }catch (async: Throwable){
                        ""
                    }
                    row.putValue("operation",content)
                    row
                },
        )
    }


    /**
     * ?displayName
     * ?accountKey     外部计算
     * ?type           过滤
     */
    private fun extractLocaleMailbox(): File? {
        // Only mailboxes with type '11' are read. Their signature covers just displayName and
        // accountKey, after accountKey has been set back to the address.
        return extractAccountRelatedData(access(Uri.parse("content://com.vivo.email.provider/mailbox"), null, "type='11'"), "Mailbox", "accountKey",
                otherRelatedColumnName = arrayOf(),
                mapSignRow = {
                    it.project(arrayOf("displayName","accountKey"))
                }
        )
    }

    private fun extractUserSign(): File? {
        return runCatching {
            // Ensures a current user exists before its state is checked.
            if (User.currentUser==null) User.initCurrentUser(mContext)
            // This return null exits extractUserSign itself, not just the runCatching block, as
            // does the one on the access call below.
            if(!User.currentUser.isCreated()) return null
            val table = User.CONTENT_URI
            // Targets the lowest-id User row. The same where text is reused in the update
            // statement, so that statement also addresses the lowest-id row.
            val where = "_id=(select MIN(_id) from User)"
            val cursor = access(table,null,where)?: return null
            cursor.use{
                if(it.isAccessible){
                    val sigCache = File(mCache, "User.bin") // extract to cache
                    var effectedCount = 0
                    sigCache.openWriterWithDefaults()?.use { sq ->
                        it.forEachRow { row ->
                            runCatching {
                                // This is a type 4 update with no tag, covering every column
                                // except _id.
                                val sqlx = SQLX(4){
                                    this.cmd =
                                            row.buildUpdateStatementFromColumns(
                                                    "User",
                                                    row.getKeys().filter { it != "_id" },
                                                    where
                                            )
                                }
                                if (sqlx.mType != 0) {
                                    // It is the only record in this class written with true as the
                                    // second argument, which writeTo below forwards under the name
                                    // encrypt.
                                    sqlx.writeSqlxTo(sq, true)
                                    effectedCount++
                                }
                            }
                        }
                        sq.flush()
                    }
                    if (effectedCount>0) sigCache else null
                }else{
                    throw Exception("No user-sign need backup.")
                }
            }
        }.getOrElse{
            null
        }
    }

    private fun extractWidgetConfigList(): File? {
        return runCatching {
            val table = Uri.parse("content://com.vivo.email.provider/widgetConfig")
            access(table, null)?.use { cursor ->
                if (cursor.isAccessible) {
                    val cache = File(mCache, "widget_config.bin") // extract to cache
                    var effectedCount = 0
                    cache.openWriterWithDefaults()?.use { sq ->
                        cursor.forEachRow {
                            runCatching {
                                val sqlx = SQLX(1, {
                                    // The tag is the row's _id, or "-1" when it is missing. Unlike
                                    // the other inserts, this one keeps _id among its columns.
                                    tag = it.getLongOrDefault("_id", -1L).toString()
                                    cmd = it.buildInsertStatement("WidgetConfig", it.getKeys())
                                })
                                if (sqlx.mType != 0) {
                                    sqlx.writeSqlxTo(sq, false)
                                    effectedCount++
                                }
                            }
                        }
                        sq.flush()
                    }
                    if (effectedCount > 0) cache else null
                } else {
                    throw Exception("No widget_config need backup.")
                }
            }
        }.getOrElse {
            null
        }
    }

    /**
     * Generic form of the write loop: each mapLine result with a non-zero type is written and
     * counted. Rows whose mapping or writing throws are skipped. It returns the file only when the
     * count is positive, and null both when nothing was written and when no writer could be
     * opened.
     */
    @Throws(IOException::class)
    private fun writeTo(
        cursor: CursorAccess,
        file: File,
        encrypt: Boolean = false,
        mapLine: (CursorRow) -> SQLX
    ): File? {
        var count = 0
        file.openWriterWithDefaults()?.use { w ->
            cursor.forEachRow {
                runCatching {
                    val sqlx = mapLine.invoke(it)
                    if (sqlx.mType != 0) {
                        sqlx.writeSqlxTo(w, encrypt)
                        count++
                    }
                }
            }
            w.flush()
        }
        return if (count > 0) file else null
    }
}
