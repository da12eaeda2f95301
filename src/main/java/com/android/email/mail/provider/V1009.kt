/*
 * For databases older than 1009, adds three Account columns, each only when it is absent, so
 * running this again changes nothing. The context is neither used nor checked.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object V1009 {
    fun addConnectStateColumns(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1009) {
            return
        }
        if (!DBHelper.hasColumn(db, "Account", "connectState")) {
            // add default value.
            db.execSQL("ALTER TABLE Account ADD COLUMN connectState intenger NOT NULL DEFAULT "
                    + "1")
        }
        // With no default set, existing rows hold null in both show time columns.
        if (!DBHelper.hasColumn(db, "Account", "notificationLastShowTime")) {
            db.execSQL("ALTER TABLE Account ADD COLUMN notificationLastShowTime intenger")
        }
        if (!DBHelper.hasColumn(db, "Account", "bannerNotificationLastShowTime")) {
            db.execSQL("ALTER TABLE Account ADD COLUMN bannerNotificationLastShowTime intenger")
        }
    }
}
