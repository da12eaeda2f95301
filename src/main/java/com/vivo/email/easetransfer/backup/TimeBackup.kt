/*
 * Stamps a backup with the current time: extractTime() writes System.currentTimeMillis() as
 * decimal text into time.bin under mCache. extractData() returns that file alone, or an empty list
 * if writing failed and mCache was handed to FileEx.rmPathWithDefaults.
 */
package com.vivo.email.easetransfer.backup

import android.content.Context
import com.android.mail.utils.EmailLog
import com.vivo.email.io.FileEx
import java.io.File

internal class TimeBackup(context: Context)
    : BackupBase(context) {
    override val mZip: File = File(SCacheDirectory, "backUpTime.zip")
    override val mCache: File = File(SCacheDirectory, "backUpTime.zip.data")

    private fun extractTime(): File? {
        return kotlin.runCatching {
            val file = File(mCache, "time.bin")
            FileEx.openWriterWithDefaults(file)?.use {
                it.write(System.currentTimeMillis().toString())
                it.flush()

            } ?: throw IllegalAccessException("Failed to backup <Time>.")

            return@runCatching file

        }.onFailure {
            EmailLog.i(LOG_TAG, "[extractAccount] error -> $it")
            FileEx.rmPathWithDefaults(mCache)
        }.getOrNull()
    }

    override fun extractData(): List<File> {
        return extractTime()?.let { listOf(it) } ?: listOf()
    }

    companion object {
        private const val LOG_TAG = "TimeBackup"
    }
}
