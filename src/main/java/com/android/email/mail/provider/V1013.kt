/*
 * For databases older than 1013, adds Attachment.source_attachment_id once. Existing rows take -1
 * from the column default.
 */
package com.android.email.mail.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object V1013 {
    fun addSourceAttachmentIdColumn(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1013) return
        if (!DBHelper.hasColumn(db, "Attachment", "source_attachment_id")) {
            db.execSQL("ALTER TABLE Attachment ADD COLUMN source_attachment_id intenger" +
                    " NOT NULL DEFAULT -1")
        }
    }
}
