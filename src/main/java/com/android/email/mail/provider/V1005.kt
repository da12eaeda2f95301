/*
 * For databases older than 1005, replaces each non-null HostAuth password with the result of
 * encrypt. Each value is written back by its _id using bound arguments. A failure on one row is
 * logged with that row's address, and the loop carries on. A failure of the query itself ends the
 * pass, and the cursor is closed in every case.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.android.mail.utils.EmailLog
import com.vivo.email.password.encrypt

object V1005 {
    fun encryptHostAuthPasswords(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        context ?: return
        if (oldVersion >= 1005) return
        var cursor: Cursor? = null
        try {
            cursor = db.query("HostAuth", arrayOf("_id", "address", "password"),
                    null, null, null, null, null)
            if (DbV4UpgradeUtil.hasRows(cursor)) {
                do {
                    val pwStore = cursor.getString(2)
                    // A null password is left unchanged.
                    if (pwStore != null) {
                        val cryptoPw = encrypt(pwStore)
                        // The _id is read as text and bound as text, so the WHERE clause compares
                        // it by SQLite's affinity rules.
                        val id = cursor.getString(0)
                        try {
                            db.execSQL("UPDATE HostAuth " + "SET password=?"
                                    + " WHERE _id=?", arrayOf(cryptoPw, id))
                        } catch (e: Exception) {
                            EmailLog.i("DbV4UpgradeUtil", "Update " + cursor.getString(1) +
                                    " psd failed.")
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            EmailLog.i("DbV4UpgradeUtil", "WTF by upgradeToV1005: " +
                    EmailLog.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
    }
}
