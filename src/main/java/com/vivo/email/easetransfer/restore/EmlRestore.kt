/*
 * Builds the list of mail restore commands from the eml.bin file inside the unpacked data folder.
 * parseData first asks the eml provider for the file names it already holds, then readCommands
 * keeps each line whose parsed tag and command are both non-blank and whose tag is not one of
 * those names. Any failure is logged, marks the parse as failed and yields an empty list.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import com.android.mail.utils.EmailLog
import com.vivo.email.easetransfer.parseSQLXLine
import com.vivo.email.lang.containsElement
import java.io.File
import java.io.FileNotFoundException

class EmlRestore(context: Context) : RestoreBase(
    mContext = context,
    mUri = Uri.parse("content://com.vivo.email.eml.provider/easetransfer/call")
) {
    @Throws(FileNotFoundException::class)
    private fun readCommands(commandFile: File, ignores: List<String>): List<String> {
        val cmdArray = ArrayList<String>()
        // Skips the membership test on every line when the provider listed no file names.
        val needFilter = ignores.isNotEmpty()
        commandFile.forEachLine lines@{ line ->
            if (line.isBlank()) return@lines
            val parseResult = line.parseSQLXLine()
            if (parseResult.tag.isBlank()) return@lines
            if (parseResult.cmd.isBlank()) return@lines
            // The tag is matched against the provider's file_name values, so a line whose tag is
            // already present is dropped.
            if (needFilter && ignores.containsElement(parseResult.tag)) return@lines
            cmdArray.add(parseResult.cmd)
        }
        return cmdArray
    }

    override fun parseData(): List<String> = kotlin.runCatching {
        val uri = Uri.parse("content://com.vivo.email.eml.provider/eml")
        // file names already present on this device are skipped
        val ignores = access(uri, arrayOf("file_name")).use {
            ArrayList<String>().apply {
                it?.forEachRow { row ->
                    add(row.getString("file_name"))
                }
            }
        }
        val commandFile = File(mSrc, "eml.bin")
        val commands = readCommands(commandFile, ignores)
        // Reached only when readCommands returns, so a missing eml.bin, which makes forEachLine
        // throw FileNotFoundException, goes to onFailure instead.
        setParseCompletedSucceed()
        commands
    }.onFailure {
        EmailLog.i(LOG_TAG, "[parseData] error -> $it")
        setParseCompletedFailed()
    }.getOrDefault(emptyList())

    override val mZip: File = File(sCacheDirectory, "eml.zip")

    override val mSrc: File = File(sCacheDirectory, "eml.zip.data")

    companion object {
        private const val LOG_TAG = "EmlRestore"
    }
}
