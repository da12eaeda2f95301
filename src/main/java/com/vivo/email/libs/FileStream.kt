/*
 * Wraps file and stream operations so that failures come back as default values instead of
 * exceptions, using safe from SafeRuns. The deletion helpers return the sum of toInt over each
 * delete result, collected across a directory walk. The open helpers first create missing parent
 * directories and the file itself, then return a stream or writer, or null.
 */
package com.vivo.email.libs

import com.vivo.email.lang.toInt
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.OutputStream
import java.io.Writer

/**
 * Copies with a 1 MiB buffer and closes this input stream afterwards, not the target. Returns true
 * only when the target is non-null and more than zero bytes were copied, so an empty source gives
 * false.
 */
inline fun InputStream.copyTo(stream: OutputStream?): Boolean {
    return stream?.let { s -> safe(0L) { use { it.copyTo(s, 1024 * 1024) } } }?.let { it > 0L } ?: false
}

/**
 * Deletes this file if accepted, or the accepted direct child files of a directory. It never
 * descends into subdirectories and never deletes the directory itself.
 */
fun File.clear(accept: (File) -> Boolean = { true }): Int {
    val candidator = accept
    return if (!exists()) 0
    else if (isFile && accept(this)) safe(0) { delete().toInt() }
    else if (isDirectory) safe<Array<File>?>(null) { listFiles(FileFilter { file -> file.isFile }) }
        ?.sumOf { file -> file.clear(candidator) } ?: 0
    else 0
}

/**
 * Works depth-first, children before parent, so a directory is deleted only once canDelete finds
 * it empty. A rejected entry and everything under it is skipped.
 */
fun File.clearAll(accept: (File) -> Boolean = { true }): Int {
    val candidator = accept
    return if (!exists()) 0
    else if (!accept(this)) 0
    else (if (isDirectory) safe<Array<File>?>(null) { listFiles() }
        ?.sumOf { file -> if (candidator(file)) file.clearAll(accept) else 0 } ?: 0 else 0) + if (isFile || canDelete()) {
        safe(0) { delete().toInt() }
    } else 0
}

/**
 * A listing that throws counts as empty, while a null listing counts as non-empty.
 */
inline fun File.canDelete(): Boolean {
    return (isDirectory && safe<Array<String>?>(arrayOf()) { list() }?.isEmpty() == true || isFile)
}

/**
 * Opens in append or truncate mode. Returns null if the path is still not a regular file after
 * creation, or if any step throws.
 */
inline fun File.openOutput(append: Boolean = false): OutputStream? {
    val file = this
    val output = safe<OutputStream?>(null) {
        if (!file.exists()) {
            file.parentFile.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
                if (it.exists()) {
                    file.createNewFile()
                }
            }
        }
        return@safe if (file.exists() && file.isFile) FileOutputStream(file, append) else null
    }
    return output
}

/**
 * Uses the same creation steps as openOutput, then buffers the FileWriter.
 */
inline fun File.openWriter(append: Boolean = false): BufferedWriter? {
    val file = this
    val writer = safe<BufferedWriter?>(null) {
        if (!file.exists()) {
            file.parentFile.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
                if (it.exists()) {
                    file.createNewFile()
                }
            }
        }
        return@safe if (file.exists() && file.isFile) {
            val output: Writer = FileWriter(file, append)
            when (output) {
                is BufferedWriter -> output
                else -> output.buffered()
            }
        } else null
    }
    return writer
}

/**
 * The optional leading newline lets callers separate this line from earlier text.
 */
inline fun BufferedWriter.writeLine(text: String, leadingNewLine: Boolean = false) {
    if (leadingNewLine) newLine()
    write(text, 0, text.length)
    newLine()
}
