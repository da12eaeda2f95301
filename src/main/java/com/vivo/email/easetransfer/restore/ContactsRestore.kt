package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import android.os.Parcel
import com.vivo.email.content.CursorRow
import com.vivo.email.easetransfer.ContactsBR
import com.vivo.email.easetransfer.parseSQLXLine
import com.vivo.email.lang.containsSorted
import java.io.File

// hint: Restores contacts.
class ContactsRestore(context: Context) : RestoreBase(
    context, Uri.parse("content://com.vivo.email.provider/easetransfer/call")) {

    override val mZip: File = File(sCacheDirectory, "contacts.zip")

    override val mSrc: File = File(sCacheDirectory, "contacts.zip.data")

    /**
     * Any failure, including a blank or type-0 line, gives an empty row and an empty command,
     * which the caller skips.
     */
    private fun parseContentLine(line: String): Pair<CursorRow, String> {
        return runCatching {
            require(line.isNotBlank()) { "[parseContentLine] content line is empty." }
            val parse = parseSQLXLine(line)
            require(parse.type != 0) { "[parseContentLine] bad line." }
            val cursorRow = CursorRow()
            val signParcel = Parcel.obtain()
            signParcel.unmarshall(parse.sign, 0, parse.sign.size)
            // The parcel is recycled through the value readFromParcel returns.
            cursorRow.readFromParcel(signParcel).recycle()
            cursorRow to parse.cmd
        }.getOrDefault(CursorRow() to "")
    }

    override fun parseData(): List<String> {
        return runCatching {
            val uri = Uri.parse("content://com.vivo.email.provider/contact")
            val now = access(uri, ContactsBR.FILTER_COLUMNS)
            // Local rows are sorted so containsSorted can search them.
            val localeList = ArrayList<CursorRow>(now?.count ?: 0).apply {
                if (now != null && now.isAccessible) {
                    now.use {
                        runCatching { it.forEachRow { line -> add(line) } }
                    }
                } else {
                    // A cursor with no rows is closed here since use is never reached.
                    now?.close()
                }
            }.also { it.sort() }
            // With no local contacts every backed-up command is kept.
            val needFilter = localeList.isNotEmpty()
            val result = ArrayList<String>()
            File(mSrc, "Contact.bin").forEachLine { line ->
                val parseCursorRow = parseContentLine(line)
                val cursorRow = parseCursorRow.first
                val cmd = parseCursorRow.second
                if (cmd.isNotBlank() && (!needFilter || !localeList.containsSorted(cursorRow))) {
                    result.add(cmd)
                }
            }
            // Only reached when the whole parse succeeds; any exception returns an empty list
            // without marking completion.
            setParseCompletedSucceed()
            result
        }.getOrDefault(emptyList())
    }
}
