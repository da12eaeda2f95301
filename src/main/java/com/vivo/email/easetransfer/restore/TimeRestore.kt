/*
 * Restores the saved backup time and keeps it out of the provider path the base class uses.
 * parseData reads time.bin from the unpacked folder, one entry per line. restoreDatabase turns the
 * first entry into a Long and writes it to the email backup-time preference. The flag,
 * dumpCommands output and mSrc are left alone here.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import com.android.mail.utils.EmailLog
import com.vivo.email.easetransfer.VivoPreferences
import java.io.File

internal class TimeRestore(context: Context) : RestoreBase(
        context,
        Uri.parse("content://com.vivo.email.provider/easetransfer/call")
) {
    companion object {
        private const val LOG_TAG = "TimeRestore"
    }

    override val mZip = File(sCacheDirectory, "backUpTime.zip")
    override val mSrc = File(sCacheDirectory, "backUpTime.zip.data")

    override fun parseData(): List<String> {
        val times = ArrayList<String>()
        runCatching {
            // A missing or empty time.bin gives an empty list, and restoreDatabase then stores
            // nothing.
            File(mSrc, "time.bin").ifHasContent {
                forEachLine {
                    if (it.isNotBlank()) {
                        EmailLog.i(LOG_TAG, "[parseData] times -> $it")
                        times.add(it)
                    } else {
                        // Blank lines keep their place as "0", so the lines "12345" and "" give
                        // ["12345", "0"].
                        times.add("0")
                    }
                }
            }
        }.getOrElse {
            // On a read error, "0" is appended after any lines already collected.
            times.add("0")
            EmailLog.i(LOG_TAG, "[parseData] <time.bin> error -> $it")
        }
        return times
    }

    override fun restoreDatabase(): Boolean {
        val r = runCatching {
            val cmds = parseData()
            dumpCommands(cmds)
            if (cmds.isNotEmpty()) {
                // A first entry that is not a number, such as "abc", is stored as 0.
                val time = runCatching {
                    cmds[0].toLong()
                }.getOrElse {
                    0L
                }
                VivoPreferences.getPreferences(mContext).setEmailBackupTime(time)
            }
        }
        return r.isSuccess
    }
}
