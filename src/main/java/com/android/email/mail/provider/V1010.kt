/*
 * Below version 1010, adds the Account calendar lookback column through the shared helper, which
 * skips it when it is already present.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object V1010 {
    fun upgradeSyncLookback(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1010) {
            return
        }
        DbV4UpgradeUtil.addSyncLookbackCalendarColumn(context, db)
    }
}
