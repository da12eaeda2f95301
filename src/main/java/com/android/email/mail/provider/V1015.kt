/*
 * For databases older than 1015, adds three WidgetConfig columns, each guarded by an existence
 * check, so reruns skip the ones already present. Each step is logged at error level. Existing
 * rows get -1 in mailboxType from its default. mailboxServerId and accountAddress have no default
 * and stay null.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.android.mail.utils.EmailLog

object V1015 {
    private const val TAG = "DbV4UpgradeUtil"

    fun addWidgetConfigColumns(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1015) return
        EmailLog.e(TAG, "V1015 upgrade oldVersion=" + oldVersion)
        if (!DBHelper.hasColumn(db, "WidgetConfig", "mailboxType")) {
            EmailLog.e(TAG, "V1015 upgrade addCloumn mailboxType")
            db.execSQL(
                "ALTER TABLE WidgetConfig ADD COLUMN mailboxType intenger DEFAULT -1")
        }
        if (!DBHelper.hasColumn(db, "WidgetConfig", "mailboxServerId")) {
            EmailLog.e(TAG, "V1015 upgrade addCloumn mailboxServerId")
            db.execSQL("ALTER TABLE WidgetConfig ADD COLUMN mailboxServerId TEXT")
        }
        if (!DBHelper.hasColumn(db, "WidgetConfig", "accountAddress")) {
            EmailLog.e(TAG, "V1015 upgrade addCloumn accountAddress")
            db.execSQL("ALTER TABLE WidgetConfig ADD COLUMN accountAddress TEXT")
        }
    }
}
