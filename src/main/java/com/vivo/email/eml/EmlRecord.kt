/*
 * Reaches the eml provider through the current context's content resolver at EMLUri.base.
 * Exceptions are swallowed, so deletes report 0 and queries return null on failure.
 */
package com.vivo.email.eml

import android.content.ContentValues
import android.database.Cursor
import com.android.email.EmailApplication
import com.vivo.email.lang.toNullable

object EmlRecord {

    /**
     * The projection used for every query here.
     */
    val columns = arrayOf("_id", "file_name", "subject", "time_stamp")

    /**
     * Returns the deleted row count, or 0 on an exception or when there is no resolver.
     */
    fun deleteRecords(condition: EmlRecordCondition) =
            runCatching {
                    EmailApplication.currentContext()
                        .contentResolver
                        ?.delete(EMLUri.base, condition.condition.toNullable(), null)
                }.getOrNull() ?: 0

    /**
     * Results are sorted newest first by time_stamp.
     */
    fun queryRecords(condition: EmlRecordCondition): Cursor? =
        runCatching {
                EmailApplication.currentContext()
                    .contentResolver
                    ?.query(EMLUri.base, columns, condition.condition.toNullable(), null, "time_stamp desc")
            }.getOrNull()

    /**
     * Looks the file name up first and updates the matching row if one exists, otherwise inserts a
     * new one. The time is stored as millisecond text in an INTEGER column, and errors from the
     * provider are discarded.
     */
    fun upsertRecord(filename: String, subject: String) {
        val currentMs = System.currentTimeMillis()
        val con = ContentValues(3).apply{
            put("file_name", filename)
            put("subject", subject)
            put("time_stamp", currentMs.toString())
        }
        val resolver = EmailApplication.currentContext().contentResolver ?: return
        val condition = EmlRecordCondition().setColumn("file_name").equalTo(filename)
        val cursor = queryRecords(condition)
        runCatching{
            cursor.use { c ->
                if (c != null && c.count > 0) resolver.update(EMLUri.base, con, condition.condition, null)
                else resolver.insert(EMLUri.base, con)
            }
        }
    }

}
