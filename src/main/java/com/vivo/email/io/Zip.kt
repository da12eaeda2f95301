/*
 * Builds a new zip archive from source files, optionally grouped under base directories, and can
 * delete the sources afterwards. zip drops base keys that are not existing directories, keeps one
 * per directory name, and lets collectEntries expand the sources, either recursing or taking only
 * direct files when flatten is set. Entries are written in that order with progress after each. On
 * any failure, or when nothing was collected, the target is deleted and a failed Result is
 * returned.
 */
package com.vivo.email.io

import com.android.mail.utils.EmailLog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zip files to a zip file.
 */
class Zip constructor(
    private val from: Map<File?, List<String>>,
    val to: File,
    private val flatten: Boolean,
    private val deleteSources: Boolean) {

    // Secondary constructor with single entry point and source file list.
    constructor(from: List<File>, to: File, flatten: Boolean, deleteSources: Boolean)
        : this(mapOf<File?, List<String>>(null to from.map { it.absolutePath }), to, flatten, deleteSources)

    private val targetFile by lazy {
        to.path.takeIf { it.isNotBlank() }?.let {
            // A directory target gets a file named after itself inside it, so a directory
            // /out/logs yields /out/logs/logs.
            if (to.isDirectory) File(to, to.name) else to

        } ?: throw IllegalArgumentException("target file is invalid.")
    }

    /**
     * Recursively collect the entries under [path] for the given source files.
     */
    private fun collectEntries(sourceList: List<File>, path: EntryPath, flatten: Boolean): List<Entry> {
        val allEntries = mutableListOf<Entry>()
        sourceList.forEach { sub ->
            val p = path.resolveName(sub.path)
            val source = p.sourceFile
            // The directory's own entry is added before its contents, and the reversed deletion
            // order relies on this.
            val entries = if (source.isDirectory) {
                // Directory
                listOf(Entry(source, p.path)) + if (flatten) {
                    // flatten
                    source.listChildren()
                        .filter { it.isFile }
                        .map { Entry(it, p.path + it.name)}
                } else {
                    // NOT flatten, so try to resolve the children
                    collectEntries(source.listChildren(), p, false)
                }
            } else {
                // File
                listOf(Entry(source, p.path))
            }
            allEntries.addAll(entries)
        }
        return allEntries
    }

    /**
     * Compress a list of files and build a zip file.
     */
    fun zip(onProgress: (total: Int, cursor: Int, entry: File) -> Unit = { _: Int, _: Int, _: File -> }): Result {
        // targetFile is first accessed here, so a blank target path throws
        // IllegalArgumentException before anything is written.
        if (targetFile.exists()) {
            throw IOException("<${targetFile.name}> exists.")
        }

        // Resolve all the entries that can be zipped.
        val result = from
            .filter { (k, _) -> k == null || k.isDirectory }
            .map { (k, v) -> k?.name to (k to v) }.toMap().values
            .toMap()
            .mapValues { (_, v) -> v.map { File(it) } } // convert all entries to Files
            .let {
                // recursively collect the children
                mutableListOf<Entry>()
                    .apply {
                        // Base directories were keyed by name, so of two with the same name only
                        // the later one survives. The null key holds sources without a base.
                        it.forEach { (path, sources) ->
                            addAll(collectEntries(sources, EntryPath(path), flatten))
                        }
                    }
            }.let {
                when {
                    // With nothing to zip, no file is created and the result is a failure.
                    it.isNotEmpty() -> {
                        // ensure target directory exists.
                        targetFile.parentFile?.mkdirs()
                        // create file
                        targetFile.createNewFile()

                        var suc = false
                        ZipOutputStream(targetFile.outputStream()).use { zos ->
                            try {
                                // Any Throwable in writing or deletion is caught below, so a
                                // partial archive is left for the failure path to remove after use
                                // closes the stream.
                                for (index in it.indices) {
                                    val entry = it[index]
                                    // put entry
                                    zos.putNextEntry(ZipEntry(entry.path))
                                    if (entry.isFile) {
                                        // directory can be empty, so don't bother copying content.
                                        // NOT a directory, copy <FILE> content to zip entry.
                                        FileInputStream(entry.sourceFile).use { input -> input.copyTo(zos, 16384) }
                                    }

                                    zos.closeEntry()
                                    // cursor is zero-based, so the last call passes size - 1, with
                                    // size as total.
                                    onProgress(it.size, index, entry.sourceFile)
                                }
                                zos.finish()
                                zos.flush()

                                // deletion
                                if (deleteSources) {
                                    // Booleans sort false before true, so entries without a
                                    // trailing slash are deleted first. Within each group, the
                                    // reversed order reaches a directory's children before the
                                    // directory itself, which File.delete needs because it will
                                    // not remove a non-empty directory.
                                    it.groupBy { entry -> entry.hasTrailingSlash }
                                        .toSortedMap()
                                        .values
                                        .forEach {
                                            it.asReversed().forEach { entry ->
                                                entry.sourceFile.delete()
                                            }
                                        }
                                }
                                // Set only after writing, finishing and any deletion have
                                // completed without throwing.
                                suc = true
                            } catch (e: Throwable) {
                                EmailLog.i("Zip", "Zipping failed.", e.message)
                            }
                        }
                        Result(suc, targetFile)
                    }
                    else -> Result(false, targetFile)
                }
            }

        // delete if fails.
        if (!result.success) {
            // Also covers the empty case, where the file may not exist; a failed delete is
            // ignored.
            targetFile.runCatching { delete() }
        }
        return result
    }

    data class Result(
        val success: Boolean,
        val file: File
    )
}
