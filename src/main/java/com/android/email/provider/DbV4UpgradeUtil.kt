/*
 * Drops every table and view in the given SQLite database, finding them through sqlite_master and
 * skipping SQLite's sequence table and Android's metadata table. Each object is dropped in its own
 * try block, so a failure is logged and the loop goes on to the next. Any other error is logged
 * rather than thrown, and the cursor is closed in finally.
 */
package com.android.email.provider

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.android.mail.utils.EmailLog

object DbV4UpgradeUtil {

    @JvmStatic
    fun dropAllTables(db: SQLiteDatabase) {
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("SELECT name,type FROM sqlite_master WHERE type IN ('table','view') AND name NOT IN ('sqlite_sequence','android_metadata')", null)
            // hasRows leaves the cursor on the first row, which is why the do-while reads a row
            // before it calls moveToNext.
            if (hasRows(cursor)) {
                do {
                    val name = cursor.getString(0)
                    val type = cursor.getString(1)
                    if (name == null || type == null) {
                        continue
                    }
                    try {
                        if ("table" == type) {
                            db.execSQL("DROP TABLE IF EXISTS $name")
                        } else if ("view" == type) {
                            db.execSQL("DROP VIEW IF EXISTS $name")
                        }
                        // Clears any AUTOINCREMENT counter kept for this name; an error here
                        // reaches the same catch and is logged as a drop failure.
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name=?", arrayOf(name))
                    } catch (e: Exception) {
                        EmailLog.e("DbV4UpgradeUtil", "Drop $name failed: $e")
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            EmailLog.e("DbV4UpgradeUtil", "WTF by dropAllTables: " + EmailLog.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
    }

    @JvmStatic
    fun hasRows(cursor: Cursor?): Boolean {
        return cursor != null && cursor.moveToFirst() && cursor.count > 0
    }
}
