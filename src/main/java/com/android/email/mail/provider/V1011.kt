/*
 * Repeats the calendar lookback step for databases below 1011. The helper's column check makes it
 * do nothing when V1010 has already added the column.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object V1011 {
    fun upgradeSyncLookback(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1011) return
        // Add syncLookback_calendar column to Account table.
        DbV4UpgradeUtil.addSyncLookbackCalendarColumn(context, db)
    }
}
