/*
 * Serves the SQLite "eml" table as a ContentProvider, opening the database lazily through
 * EmlProviderHelper. Three Uri shapes are recognised: the whole table (code 10), a row by _id (11)
 * and a row by file_name (12). Query, update and delete accept all three and turn the last path
 * segment into an escaped equality test. Insert and bulkInsert accept only the table Uri. Writes
 * that carry file_name must give a non-empty value. The call method runs the restore SQL from
 * RestoreCommands.
 */
package com.vivo.email.eml

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Bundle
import com.vivo.email.easetransfer.RestoreCommands

class EmlProvider: ContentProvider() {

    private var _mHelper: EmlProviderHelper? = null
    /**
     * Created on first use rather than in onCreate, so the database file is opened only when a
     * request arrives.
     */
    private fun getHelper() = _mHelper ?: EmlProviderHelper(context, 1).also { _mHelper = it }

    /**
     * Code 11 uses '#' and so matches only numeric segments, while code 12 takes any single
     * segment.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.vivo.email.eml.provider", "/eml", 10)
        addURI("com.vivo.email.eml.provider", "/eml/#", 11)
        addURI("com.vivo.email.eml.provider", "/eml/*", 12)
    }

    /**
     * 获取这个 Uri 能够操作的表和列。
     * 如果不能解析这个 Uri 的话，抛出异常。
     */
    private fun resolveTableColumn(uri: Uri): Pair<String, String> = when(uriMatcher.match(uri)) {
        // For example ".../eml/5" gives ("eml", "_id") and ".../eml/a.eml" gives ("eml",
        // "file_name"); an empty column means no row restriction.
        10 -> Pair("eml", "")
        11 -> Pair("eml", "_id")
        12 -> Pair("eml", "file_name")
        else -> throw IllegalArgumentException("Unknown EML Uri.")
    }

    /**
     * 获取这个 Uri 能够操作的表名。
     * 如果不能解析这个 Uri 的话，抛出异常。
     */
    private fun resolveTableName(uri: Uri): String = when (uriMatcher.match(uri)) {
        10 -> "eml"
        else -> throw IllegalArgumentException("Unknown EML Uri.")
    }

    /**
     * 根据Where语句拼接语句。
     * The Uri's row and the caller's selection must both hold, as in query.
     */
    private fun catWhere(scheme: String, condition: String?) =
        "${if (condition.isNullOrEmpty()) "" else "($condition)"} ${if (scheme.isNotEmpty() && !condition.isNullOrEmpty()) " AND " else ""} $scheme"

    /**
     * The Uri is checked before the transaction starts, and a row that throws is skipped without
     * aborting the batch. The transaction is marked successful in every case, so all rows that did
     * insert are committed, and the return value counts only those.
     */
    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        var count = 0
        val name = resolveTableName(uri)
        if (name.isNotEmpty()) {
            val helper = getHelper()
            val database = checkNotNull(helper.writableDatabase)
            database.beginTransaction()
            values.forEach { v ->
                runCatching{ insert(uri, v) }.onSuccess{ count++ }
            }
            runCatching{ database.setTransactionSuccessful() }
            database.endTransaction()
            // One change notice goes out for the collection, on top of the per-row notices that
            // insert sends.
            context?.contentResolver?.notifyChange(uri, null)
        }
        return count
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        when (method) {
            "easetransfer_restore" -> {
                val helper = getHelper()
                val database = helper.writableDatabase
                RestoreCommands.commands.forEach{ database.execSQL(it) }
            }
        }
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val helper = getHelper()
        val database = checkNotNull(helper.writableDatabase)
        val (table, column) = resolveTableColumn(uri)
        // sqlEscapeString quotes the segment, so "a'b" becomes 'a''b' and cannot end the literal
        // early.
        val con = if (column.isNotEmpty()) "($column=${DatabaseUtils.sqlEscapeString(uri.lastPathSegment)})" else ""
        return database.delete(table, catWhere(con, selection), selectionArgs)
    }

    override fun getType(uri: Uri) =
            when (uriMatcher.match(uri)) {
                10 -> "vnd.android.cursor.dir/eml"
                11, 12 -> "vnd.android.cursor.item/eml"
                else -> "vnd.android.cursor.dir/unknown"
            }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val helper = getHelper()
        val database = checkNotNull(helper.writableDatabase)
        val table = resolveTableName(uri)
        if (table == "eml") {
            val name: String? = values?.getAsString("file_name")
            // A null or empty file_name is rejected before anything is written.
            if ((name ?: "").isEmpty()) throw IllegalArgumentException("No file name.")
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
        // appended to the Uri as is.
        val rowId = database.insert(table, null, values)
        val newUri = ContentUris.withAppendedId(uri, rowId).also{
            context?.contentResolver?.notifyChange(it, null)
        }
        return newUri
    }

    /**
     * Nothing is opened here, because the helper is created lazily.
     */
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val helper = getHelper()
        val database = checkNotNull(helper.readableDatabase)
        val (table, column) = resolveTableColumn(uri)
        val builder = SQLiteQueryBuilder().apply {
            tables = table
            // The Uri condition is added with AND to the caller's selection, as in delete and update.
            if (column.isNotEmpty()) appendWhere("$column=${DatabaseUtils.sqlEscapeString(uri.lastPathSegment)}")
        }
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val helper = getHelper()
        val database = checkNotNull(helper.writableDatabase)
        val (table, column) = resolveTableColumn(uri)
        if (table == "eml") {
            // The check runs only when file_name is present, so updates that leave the name out
            // pass.
            if (values?.containsKey("file_name") == true) {
                val name: String? = values.getAsString("file_name")
                if ((name ?: "").isEmpty())
                    throw IllegalArgumentException("Cannot update file name to empty value.")
            }
        }
        val con = if (column.isNotEmpty()) "($column=${DatabaseUtils.sqlEscapeString(uri.lastPathSegment)})" else ""
        return database.update(table, values, catWhere(con, selection), selectionArgs)
    }

}
