/*
 * Defines a restore step as an interface. Its restore() clears mSrc, unzips mZip into it with
 * overwriting, then runs restoreFiles and, only if that returns true, restoreDatabase. A missing
 * archive counts as success and any exception gives false. The default file, database and parse
 * steps do nothing and report success.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import com.vivo.email.easetransfer.getRestoreDirectory
import com.vivo.email.io.UnZip
import com.vivo.email.io.makePath
import com.vivo.email.io.rmPath
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface Restore {
    val mContext: Context
    val mSrc: File
    val mZip: File

    /**
     * Calls makePath on the restore directory each time this property is read.
     */
    val cacheDirectory: File
        get() {
            val dest = getRestoreDirectory(mContext)
            dest.makePath(true)
            return dest
        }

    /**
     * With the default predicate every entry is accepted for removal. The directory is recreated
     * afterwards so unzipping into it has a target.
     */
    fun clean(dir: File, predicate: (File) -> Boolean = { _ -> true }) {
        if (dir.exists()) {
            dir.rmPath(accept = predicate)
        }
        if (!dir.exists()) dir.mkdirs()
    }

    @Throws(IOException::class)
    fun unpack(progress: (cur: Int, total: Int, name: String) -> Unit): List<File> {
        return UnZip(mZip, mSrc, overwrite = true).unzip(progress)
    }

    fun restoreFiles(): Boolean {
        return true
    }

    fun restoreDatabase(): Boolean {
        return true
    }

    @Throws(FileNotFoundException::class)
    fun parseData(): List<String> {
        return emptyList()
    }

    fun restore(): Boolean {
        if (!mZip.exists()) return true
        return kotlin.runCatching {
            clean(mSrc)
            UnZip(mZip, mSrc, overwrite = true).unzip()
            (restoreFiles() && restoreDatabase())
        }.getOrDefault(false)
    }
}
