/*
 * Stream and line helpers: copying input to output, checking external storage, reading and writing
 * lines.
 */
@file:JvmName("IoExs")

package com.vivo.email.io

import android.os.Environment
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

// Copies with a 1 MiB buffer and closes the source stream.
fun InputStream.copyStream(sink: OutputStream?): Long = if (sink == null) 0L else runCatching {
    // Returns bytes copied, or 0 for a null sink or any failure; the sink stays open.
    use { input -> input.copyTo(sink, 1024 * 1024) }
}.getOrDefault(0L)

@Suppress("unused")
fun isExternalStorageMounted(): Boolean =
    Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

/**
 * Null both at end of stream and when readLine throws.
 */
fun BufferedReader.readLineOrNull() = runCatching(this::readLine).getOrNull()

@Throws(IOException::class)
fun BufferedWriter.writeLine(text: String, newLine: Boolean = false) {
    // With newLine true the text is framed by separators.
    if (newLine) newLine()
    write(text, 0, text.length)
    newLine()
}
