/*
 * Keeps .eml files on disk and matches them with rows in the eml provider, which it reaches
 * through EmlRecord. Listing and search first collect the base names of every .eml file in the
 * legacy directory and the current directory. They then ask for the records whose file_name is one
 * of those names, sorted newest first. Every query first moves legacy files into the current
 * directory. Deleting removes rows before files, and dropJunkRecords removes rows whose file has
 * gone. Both directories are resolved once and cached in fields.
 */
package com.vivo.email.eml

import android.database.Cursor
import com.android.email.EmailApplication
import com.android.mail.utils.EmailLog
import com.vivo.email.io.deleteIfFile
import com.vivo.email.io.makePath
import com.vivo.email.io.toExternalFilesFile
import com.vivo.email.io.toExternalStorageFile
import com.vivo.email.lang.parseFileName
import java.io.File
import java.io.FileFilter

object EmlManager {

    private object LegacyEmlFileFilter: FileFilter {
        override fun accept(file: File) = file.isFile && file.name.parseFileName().extension == "eml"
    }

    private object EmlFileFilter: FileFilter {
        override fun accept(file: File) = file.isFile && file.name.parseFileName().extension == "eml"
    }

    private var deprecatedEmlDir: File? = null
    /**
     * Resolved under external storage on first use, then reused from deprecatedEmlDir.
     */
    private fun getLegacyDir(): File {
        deprecatedEmlDir?.let { return it }
        val dir = ".android/.Email/.Cache/eml".toExternalStorageFile()
        deprecatedEmlDir = dir
        return dir
    }

    private var emlDir: File? = null
    /**
     * With no application context it falls back to the legacy directory without caching it, so a
     * later call that has a context still resolves and caches the app-specific directory.
     */
    fun getEmlDir(): File {
        emlDir?.let { return it }
        val base = File("eml")
        val context = EmailApplication.appContext
        if (context == null) {
            val dir = getLegacyDir()
            dir.makePath(true)
            return dir
        } else {
            val dir = base.toExternalFilesFile(context)
            emlDir = dir
            dir.makePath(true)
            return dir
        }
    }

    /**
     * A missing file reports length 0 instead of throwing.
     */
    fun getFileLength(name: String) = File(getEmlDir(), name).let { if (it.exists()) it.length() else 0L }

    /**
     * The files are removed only when the provider reports at least one deleted row, and then for
     * every item passed in, not just the rows that matched.
     */
    fun deleteItems(items: List<EmlItem>) = EmlRecord.deleteRecords(EmlRecordCondition()
            .setColumn("_id")
            .inList(items.map{ it._id }))
        .also{ count -> if (count > 0) items.forEach { File(getEmlDir(), it.emlFileName).deleteIfFile() } }

    /**
     * Short-circuits: error items return false without touching anything, and the file is deleted
     * only after its row is gone; any exception from the file delete becomes false.
     */
    fun deleteItem(item: EmlItem) = !item.isError
            && EmlRecord.deleteRecords(EmlRecordCondition().setColumn("_id").equalTo(item._id)) > 0
            && runCatching{ File(getEmlDir(), item.emlFileName).delete() }.getOrDefault(false)

    /**
     * Returns null when neither directory holds an .eml file; otherwise returns the provider
     * cursor, which can itself be null.
     */
    fun queryAllRecords() = mutableListOf<String>().run {
        getLegacyDir().listFiles(LegacyEmlFileFilter)?.forEach { add(it.name.parseFileName().baseName) }
        getEmlDir().listFiles(EmlFileFilter)?.forEach { add(it.name.parseFileName().baseName) }
        if (isNotEmpty()) queryRecords(EmlRecord, EmlRecordCondition().setColumn("file_name").inList(this))
        else null
    }

    /**
     * Two patterns are ORed so a padded keyword also matches its trimmed form, e.g. " foo " tries
     * both "% foo %" and "%foo%"; results are still limited to names found on disk.
     */
    fun searchRecords(keyWords: String) =
        if (keyWords.isEmpty()) null
        else mutableListOf<String>().run {
            getLegacyDir().listFiles(LegacyEmlFileFilter)?.forEach { add(it.name.parseFileName().baseName) }
            getEmlDir().listFiles(EmlFileFilter)?.forEach { add(it.name.parseFileName().baseName) }
            if (isNotEmpty()) {
                val condition1 = EmlRecordCondition().setColumn("file_name").inList(this)
                val condition2 = EmlRecordCondition().setColumn("subject").like("%$keyWords%")
                val condition3 = EmlRecordCondition().setColumn("subject").like("%${keyWords.trim()}%")
                queryRecords(EmlRecord, condition1.and(condition2.or(condition3)))
            } else null
        }

    /**
     * copyTo does not overwrite by default, so a name already present in the new directory throws
     * inside runCatching and the legacy file is kept; the source is deleted only after a
     * successful copy.
     */
    private fun migrateLegacyFiles() {
        val legacyDir = getLegacyDir()
        val emlDir = getEmlDir()
        legacyDir.listFiles { f -> f.isFile && f.name.parseFileName().extension == "eml" }?.forEach { f ->
            runCatching{ f.copyTo(File(emlDir, f.name)) }
                .onSuccess{ f.delete() }
        }
    }

    /**
     * Migration runs before each query so files found in the legacy directory end up in the
     * directory that deletes and length checks read.
     */
    private fun queryRecords(
            record: EmlRecord,
            condition: EmlRecordCondition = EmlRecordCondition()
    ): Cursor? {
        migrateLegacyFiles()
        return record.queryRecords(condition)
    }

    /**
     * Error items are never collected, so their rows survive even without a file.
     */
    private fun collectOrphanId(item: EmlItem, list: MutableList<Long>) {
        if (item.isError) return
        if (!File(getEmlDir(), item.emlFileName).exists()) list.add(item._id)
    }

    /**
     * Walks every record, collects ids whose file no longer exists, and deletes them in one call;
     * the cursor is closed by use, and the count is logged even when it is zero.
     */
    fun dropJunkRecords() {
        queryRecords(EmlRecord)?.use { cursor ->
            val deletes = ArrayList<Long>(cursor.count)
            if (cursor.moveToFirst()) {
                do { collectOrphanId(EmlItem(cursor), deletes) } while (cursor.moveToNext())
            }
            if (deletes.size > 0) EmlRecord.deleteRecords(EmlRecordCondition().setColumn("_id").inList(deletes))
            EmailLog.e("EmlManager", "Drop junk records: ${deletes.size}")
        }
    }

}
