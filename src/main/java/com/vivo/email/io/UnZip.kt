/*
 * Extracts every entry of a zip archive into a target directory, which defaults to the archive's
 * own parent directory, and returns the extracted files. unzip checks the source and target, then
 * passes each entry in archive order through extract and reports progress after each one. A
 * failure while reading entries is swallowed by runSafely, and the source is deleted only when
 * every entry succeeded.
 */
package com.vivo.email.io

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Unzip files to destination path.
 */
class UnZip constructor(
    from: File,
    to: File = (from.absoluteFile.parentFile ?: throw IOException("Cannot access source parent.")),
    overwrite: Boolean = true,
    deleteSource: Boolean = false) {
    private val source = from
    private val targetDir = to
    private val overwrite = overwrite
    private val deleteSource = deleteSource

    init {
        when {
            source.containsParentRef() ->
                throw IllegalArgumentException("${source.absolutePath} has path traversal risk, ignore.")
            targetDir.exists() && !targetDir.isDirectory ->
                throw IllegalArgumentException("${targetDir.name} cannot be covered.")
        }
    }

    private fun extract(zip: ZipFile, entry: ZipEntry, parent: File): File? {
        val target = File(parent, entry.name)
        val base = parent.canonicalFile
        val resolved = target.canonicalFile
        // Comparing canonical paths rejects an entry such as "../x" under /d, which resolves to
        // /x; appending the separator keeps a sibling like /d2 from passing as a child of /d.
        if (resolved != base && !resolved.path.startsWith(base.path + File.separator)) {
            throw IOException("entry<${entry.name}> is outside of <${parent.path}>.")
        }
        // Any exception from mkPath or mkFile counts as false, so the method returns null instead
        // of throwing.
        val res = target.runCatching { if (entry.isDirectory) mkPath(overwrite) else mkFile(overwrite) }
            .getOrDefault(false)

        return if (res) {
            // extract
            if (!entry.isDirectory) {
                FileOutputStream(target).use {
                    zip.getInputStream(entry).copyTo(it, 16384)
                }
            }
            // target returned
            target
        } else {
            null
        }
    }

    private fun runSafely(file: ZipFile, block: ZipFile.() -> Unit): Boolean {
        // Closes the archive whether or not block throws, and turns any exception into false.
        return runCatching { file.use { block.invoke(it) } }.isSuccess
    }

    /**
     * Unzip the zipped file to dir.
     * @param progress A callback with the progress info.
     */
    fun unzip(progress: ((total: Int, cursor: Int, entry: String) -> Unit)? = null): List<File> {

        if (!source.exists() || !source.isFile) {
            throw IOException("Cannot access file <${source.path}>.")
        }
        if (!targetDir.mkPath()) {
            throw IOException("Cannot access directory <${targetDir.path}>.")
        }

        val outputs = mutableListOf<File>()

        // Unzip
        runSafely(ZipFile(source)) {
            // The progress cursor is the zero-based index. If an entry fails, files added before
            // it stay in outputs, because addAll takes the sequence one element at a time.
            val total = this.size()
            this.entries().toList().asSequence()
                .mapIndexed { index, entry ->
                    val file = extract(this, entry, targetDir)
                        ?: throw IOException("extract entry<${entry.name}> failed.")

                    // callback progress
                    progress?.invoke(total, index, entry.name)
                    file
                }.map { it.absoluteFile }
                .let { outputs.addAll(it) }
        }.let {
            // delete source file if needed.
            if (deleteSource && it) {
                // A failed deletion is ignored and does not change the returned list.
                source.runCatching { delete() }
            }
        }
        return outputs
    }


}
