/*
 * Background loader that parses a TNEF attachment with the HMEF parser, writes each embedded file
 * to a cache directory and, where possible, to external storage, and returns a sorted TNEFCursor.
 * loadInBackground marshals the attachment into bytes, which become the parent column and, through
 * MD5, the cache directory name. buildCursor and saveAttachments fill an unsorted cursor;
 * checkCursor and sortCursor then copy its rows into a new sorted one. Any exception gives a null
 * result.
 */
package com.android.mail.browse

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import androidx.loader.content.CursorLoader
import com.android.emailcommon.utility.AttachmentUtilities
import com.android.mail.providers.Attachment
import com.android.mail.utils.EmailLog
import com.vivo.email.content.CursorRow
import com.vivo.email.content.toRowReader
import com.vivo.email.io.makePath
import com.vivo.email.lang.toFileName
import com.vivo.email.secure.md5Hex
import com.vivo.email.utils.resolveMimeType
import org.apache.poi.hmef.HMEFMessage
import java.io.File

class TNEFLoader(context: Context, private val attachment: Attachment, private val sortOrder: Int)
    : CursorLoader(context) {

    private fun saveAttachments(message: HMEFMessage, parent: ByteArray, outputDir: String,
                                externalDir: String, cursor: TNEFCursor) {
        message.attachments.forEachIndexed { index, it ->
            val row = arrayOfNulls<Any>(7)
            // An unnamed third attachment becomes "attachment3".
            val name = it.longFilename ?: it.filename ?: "attachment${index + 1}"
            val file = File(outputDir, name)
            val externalFile = File(externalDir, name)
            // Names that resolve outside either directory, for example through "../", are dropped,
            // so the index keeps counting and the ids of later rows skip a value.
            if (!file.isInside(outputDir) || !externalFile.isInside(externalDir)) {
                EmailLog.i("TNEFLoader", "TNEF: attachment name outside of output directory, skipped.")
                return@forEachIndexed
            }
            file.createNewFile()
            // Failures on internal storage throw and abort the whole load, while failures on
            // external storage are swallowed.
            runCatching { externalFile.createNewFile() }

            // The first attachment gets id 32767, the second 32768.
            row[0] = index + Short.MAX_VALUE
            row[1] = parent
            row[2] = name
            row[3] = resolveMimeType(name, null)
            row[4] = Uri.fromFile(file)
            row[5] = it.contents.size
            row[6] = externalFile.absolutePath
            cursor.addRow(row)

            file.writeBytes(it.contents)
            runCatching { externalFile.writeBytes(it.contents) }.getOrElse {
                EmailLog.i("TNEFLoader", "TNEF: save to external storage failure.", it)
            }
        }
    }

    private fun File.isInside(dir: String): Boolean {
        val base = File(dir).canonicalPath
        // The trailing separator keeps "/cache/abc" from matching a sibling such as
        // "/cache/abcd/x".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return canonicalPath.startsWith(prefix)
    }

    private fun buildCursor(message: HMEFMessage, parent: ByteArray): TNEFCursor {
        val cacheDir = File(context.cacheDir, md5Hex(parent))
        cacheDir.makePath().run {
            val outputDir = cacheDir.absolutePath
            val externalDir = AttachmentUtilities.getExternalStorageDir(context).absolutePath
            val cursor = TNEFCursor()
            saveAttachments(message, parent, outputDir, externalDir, cursor)

            return cursor
        }
    }

    private fun checkCursor(cursor: TNEFCursor): TNEFCursor {
        // If reading the count throws, the cursor is closed before rethrowing, so no open cursor
        // escapes.
        runCatching { cursor.count }.onFailure {
            cursor.close()
            throw it
        }
        return cursor
    }

    private fun sortCursor(cursor: TNEFCursor, sortOrder: Int): TNEFCursor {
        val rows = cursor.toRowReader().rows().sortRows(sortOrder)
        return TNEFCursor(rows)
    }

    // 列 2 为文件名，列 5 为大小，列 0 为 id；-1 与 3 保持原顺序
    private fun Iterable<CursorRow>.sortRows(sortOrder: Int): Iterable<CursorRow> {
        return when (sortOrder) {
            -1, 3 -> this
            0 ->
                sortedBy { it.getStringAt(2) }
            1 -> sortedBy {
                // "Report.PDF" sorts under "pdf".
                it.getStringAt(2).toFileName().extension.lowercase()
            }
            2 ->
                sortedBy { it.getLongAtOrDefault(5) }
            else ->
                sortedBy { it.getLongAtOrDefault(0) }
        }
    }

    override fun loadInBackground(): Cursor? {
        // The Parcel is recycled in finally even when writing or marshalling throws.
        val attachmentParcelable = Parcel.obtain().run {
            try {
                attachment.writeToParcel(this, 0)
                setDataPosition(0)
                marshall()
            } finally {
                recycle()
            }
        }
        try {
            // The input stream stays open until parsing and all file writes are done.
            val cursor = context.contentResolver.openInputStream(attachment.contentUri).use { stream ->
                val message = HMEFMessage(stream)
                buildCursor(message, attachmentParcelable)
            }
            // use closes the unsorted cursor once its rows have been copied into the sorted cursor
            // that is returned.
            return checkCursor(cursor).use {
                sortCursor(it, sortOrder)
            }
        } catch (e: Exception) {
            // Only the exception message is logged, and the loader delivers null.
            EmailLog.i("TNEFLoader", "TNEFLoader construct error: ${e.message}")
            return null
        }
    }
}
