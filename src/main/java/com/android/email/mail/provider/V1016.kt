/*
 * For databases older than 1016, adds AddressInfo.avatar_default_type with default -1. Only when
 * the column was just added does it schedule a delayed job that fills each row from the bucket
 * index of its address bytes. Until that job runs, every row reads -1. A later call finds the
 * column already present and schedules nothing.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.android.mail.utils.EmailLog
import com.vivo.email.secure.bucketIndex
import com.vivo.library.coroutinex.JobExecutor

object V1016 {
    fun upgrade(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1016) {
            return
        }
        EmailLog.e("DbV4UpgradeUtil", "V1016 upgrade oldVersion=" + oldVersion)
        if (!DBHelper.hasColumn(db, "AddressInfo", "avatar_default_type")) {
            EmailLog.e("DbV4UpgradeUtil", "V1016 upgrade addCloumn avatar_default_type")
            db.execSQL("ALTER TABLE AddressInfo ADD COLUMN avatar_default_type INTEGER " +
                    "DEFAULT -1")
            // The fill runs later on the executor rather than inside this upgrade call.
            JobExecutor.executeDelayed { updateAvatarDefaultTypes(db) }
        }
    }

    private fun updateAvatarDefaultTypes(db: SQLiteDatabase) {
        try {
            val cursor = db.query("AddressInfo",
                    arrayOf("email_address"), null, null, null, null, null) ?: return
            cursor.use {
                while (it.moveToNext()) {
                    val emailAddress = it.getString(
                            cursor.getColumnIndex("email_address"))
                    // Kotlin's toByteArray encodes with UTF-8, so the index depends on the UTF-8
                    // bytes of the address.
                    val byte = emailAddress.toByteArray()
                    val bucketIndex = bucketIndex(byte)
                    // The update matches on address, so rows that share an address are all set to
                    // the same value each time one of them is visited.
                    db.execSQL("UPDATE AddressInfo SET avatar_default_type = $bucketIndex WHERE " +
                            "email_address = ?", arrayOf(emailAddress))
                }
            }
        } catch (e: Exception) {
            // Any error ends the pass, and rows not yet reached keep -1.
            EmailLog.i("DbV4UpgradeUtil", "V1016 upgrade error : " + e.message)
        }
    }
}
