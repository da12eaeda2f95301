/*
 * SQLite helpers for creating a table with an _id key, dropping all user tables and iterating
 * cursor rows.
 */
package com.vivo.email.libs

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns._ID
import com.vivo.email.lang.nullIfEmpty
import com.vivo.email.libs.SQLiteColumnType.INTEGER

fun SQLiteDatabase.createTable(
    name: String,
    options: Map<String, SQLiteColumnOptions>
) {
    // The capacity is a size hint of 64 characters per column; each option's string form is
    // appended after its key as the column definition.
    buildString(options.size * (4 * 16)) {
        append("$_ID $INTEGER PRIMARY KEY AUTOINCREMENT")
        options.forEach {
            append(", ${it.key} ${it.value}")
        }
    }.run {
        // With IF NOT EXISTS an existing table of this name is left unchanged, even if its columns
        // differ.
        execSQL("CREATE TABLE IF NOT EXISTS $name ($this)")
    }
}

/**
 * Android's own sqlite_sequence and android_metadata tables are excluded, so only user tables are
 * dropped.
 */
fun SQLiteDatabase.dropAllTables() {
    runCatching {
        rawQuery(
            "SELECT name FROM sqlite_master"
                    + " " + "WHERE type='table'"
                    + " " + "AND name NOT IN ('sqlite_sequence','android_metadata')", null
        )
    }.getOrNull()?.let {
        runCatching {
            it.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        cursor.getString(0).nullIfEmpty()?.run {
                            // Each table is dropped and its AUTOINCREMENT counter deleted
                            // independently; a failure, such as sqlite_sequence not existing, is
                            // swallowed and the loop goes on.
                            runCatching {
                                // execSQL runs only one statement per call
                                execSQL("DROP TABLE IF EXISTS \"${replace("\"", "\"\"")}\"")
                                execSQL("DELETE FROM sqlite_sequence WHERE name=?", arrayOf(this))
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
    }
}


/**
 * Calls action once per row from the first row; an empty cursor calls nothing, and the cursor is
 * left open.
 */
inline fun Cursor.forEachRow(action: (Cursor) -> Unit) {
    val self = this
    if (self.moveToFirst()) {
        do action(self)
        while (self.moveToNext())
    }
}
