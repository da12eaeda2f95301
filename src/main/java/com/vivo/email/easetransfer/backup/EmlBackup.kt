/*
 * Reads every row of the eml content provider table and turns each into an SQLX entry carrying an
 * INSERT statement, written in sequence to eml.bin inside mCache. records() gathers all rows
 * first, then extractData() streams them through one writer. Any exception is logged, mCache is
 * handed to FileEx.rmPathWithDefaults, and an empty file list is returned.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import android.net.Uri
import com.android.mail.utils.EmailLog
import com.vivo.email.content.CursorRow
import com.vivo.email.easetransfer.SQLX
import com.vivo.email.easetransfer.writeTo
import com.vivo.email.io.FileEx
import java.io.File

/**
 * 将 eml 表的记录以 SQLX 形式写入 [mCache] 下的 eml.bin.
 */
internal class EmlBackup(context: Context) : BackupBase(context) {
    override val mZip: File = File(SCacheDirectory, "eml.zip")
    override val mCache: File = File(SCacheDirectory, "eml.zip.data")

    /**
     * Returns an empty list both when the query throws and when access() yields null, so a failed
     * read still produces an eml.bin with no entries rather than a failure.
     */
    private fun records(): List<CursorRow> {
        return kotlin.runCatching {
            val records = mutableListOf<CursorRow>()
            access(Uri.parse("content://com.vivo.email.eml.provider/eml"), null)?.use { cursor ->
                cursor.forEachRow { row ->
                    records.add(row)
                }
            }

            return@runCatching records
        }.getOrElse { listOf() }
    }

    override fun extractData(): List<File> {
        return kotlin.runCatching {
            File(mCache, "eml.bin").run {
                FileEx.openWriterWithDefaults(this)?.use {
                    records().forEach { row ->
                        SQLX(1) {
                            tag = row.getString("file_name")
                            // Every key except _id goes into the statement, so a row with keys
                            // _id, file_name and one other column yields a two-column INSERT into
                            // eml.
                            val columns = mutableListOf<String>().apply {
                                row.getKeys().forEach { key ->
                                    if (key != "_id") {
                                        add(key)
                                    }
                                }
                            }
                            cmd = row.buildInsertStatement("eml", columns)
                        }.writeTo(it)
                    }

                    it.flush()
                } ?: throw IllegalAccessException("Cannot open EML-SQLX file <$name>.")

                return@runCatching listOf(this)
            }
        }.onFailure {
            EmailLog.i(LOG_TAG, "[extractData] error -> ${it.message}")
            FileEx.rmPathWithDefaults(mCache)
        }.getOrElse { listOf() }
    }

    companion object {
        private const val LOG_TAG = "EmlBackup"
    }
}
