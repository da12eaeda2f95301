package com.vivo.email.easetransfer.backup

import android.content.Context
import android.net.Uri
import com.vivo.email.content.CursorAccess
import com.vivo.email.content.toCursorAccess
import com.android.mail.utils.EmailLog
import com.vivo.email.easetransfer.getBackupDirectory
import com.vivo.email.io.Zip
import java.io.File

/**
 * Shared backup flow: a subclass writes its data files into mCache (extractData), and backup packs
 * them into mZip under the backup directory.
 */
abstract class BackupBase(val mContext: Context) {

    /** The backup directory all parts write under. */
    val sCacheDirectory: File
        get() = getBackupDirectory(mContext).apply { mkdirs() }

    @Suppress("PropertyName")
    val SCacheDirectory: File
        @JvmName("getUpperSCacheDirectory") get() = sCacheDirectory

    abstract val mZip: File
    abstract val mCache: File

    /** Writes this part's data files into mCache; an empty list means nothing to back up. */
    open fun extractData(): List<File> = emptyList()

    /** Rows of one of the app's providers; null when the query fails or gives no cursor. */
    protected fun access(uri: Uri, projection: Array<String>?, selection: String? = null): CursorAccess? = runCatching {
        mContext.contentResolver.query(uri, projection, selection, null, null)
    }.getOrNull()?.toCursorAccess()

    /** Files are fit to be packed when there are some and each exists. */
    fun check(files: List<File>): Boolean = files.isNotEmpty() && files.all { it.exists() }

    open fun backup(): Boolean {
        mZip.delete()
        mCache.mkdirs()
        val files = extractData()
        return if (check(files)) {
            Zip(files, mZip, true, false).zip().success
        } else {
            EmailLog.i("BackupBase", "nothing to back up for ${mZip.name}")
            false
        }
    }
}
