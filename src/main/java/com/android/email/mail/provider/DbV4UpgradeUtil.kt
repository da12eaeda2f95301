/*
 * Shared helpers for the schema upgrade steps: wiping every table and view, testing whether a
 * cursor has rows, and adding the Account calendar lookback column only when it is missing.
 * dropAllTables reads sqlite_master and drops each entry according to its type. It then clears
 * that entry's autoincrement counter, logging any failure and moving on. hasRows leaves the cursor
 * on its first row, so callers loop with do/while starting from row zero.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.android.mail.utils.EmailLog

object DbV4UpgradeUtil {

    private const val TAG = "DbV4UpgradeUtil"

    /**
     * sqlite_sequence is excluded because it is an internal table that cannot be dropped, and
     * android_metadata is kept for the platform.
     */
    @JvmStatic
    fun dropAllTables(db: SQLiteDatabase) {
        var c: Cursor? = null
        try {
            c = db.rawQuery(
                    "SELECT name,type FROM sqlite_master " +
                            "WHERE type IN ('table','view') AND name NOT IN ('sqlite_sequence'" +
                            ",'android_metadata')", null)
            if (hasRows(c)) {
                do {
                    val name = c.getString(0)
                    val type = c.getString(1)
                    // In a do/while, continue still evaluates moveToNext, so a row with a null
                    // name or type is skipped and does not end the loop.
                    if (name == null || type == null) continue
                    try {
                        if ("table" == type) {
                            db.execSQL("DROP TABLE IF EXISTS $name")
                        } else if ("view" == type) {
                            db.execSQL("DROP VIEW IF EXISTS $name")
                        }
                        // Resetting the counter makes AUTOINCREMENT ids restart when a table of
                        // the same name is created again.
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name='$name'")
                    } catch (e: Exception) {
                        EmailLog.i(TAG, "Drop $name failed: $e")
                    }
                } while (c.moveToNext())
            }
        } catch (e: Exception) {
            EmailLog.i(TAG, "WTF by dropAllTables: " + EmailLog.getStackTraceString(e))
        } finally {
            c?.close()
        }
    }

    /**
     * True only when the cursor is non-null and moveToFirst succeeds, which also positions it on
     * row zero.
     */
    @JvmStatic
    fun hasRows(cursor: Cursor?): Boolean {
        return cursor != null && cursor.moveToFirst() && cursor.count > 0
    }

    @JvmStatic
    fun addSyncLookbackCalendarColumn(context: Context?, db: SQLiteDatabase) {
        // This guard lets V1010 and V1011 both call this without failing on a duplicate column.
        if (!DBHelper.hasColumn(db, "Account", "syncLookback_calendar")) {
            db.execSQL(
                "ALTER TABLE Account" + " ADD COLUMN"
                        + " syncLookback_calendar intenger NOT NULL DEFAULT 1")
        }
    }
}
