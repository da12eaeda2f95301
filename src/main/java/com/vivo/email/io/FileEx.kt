/*
 * Creates, opens, lists and deletes files, turning most failures into null, false or a count
 * instead of exceptions. make maps a type word to mkdirs, createNewFile or mkdir, and with rebuild
 * first removes an existing empty directory. Writers sit on openOutputStream, which may first
 * delete a directory standing at the target. rmPath hands a directory's entries to deleteMatching,
 * which deletes accepted files level by level, then removes emptied directories deepest first. The
 * FileEx object re-exposes some of these as static methods for Java callers.
 */
package com.vivo.email.io

import android.content.Context
import com.android.mail.utils.EmailLog
import com.vivo.email.lang.select
import com.vivo.email.lang.toFileName
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * True for a directory whose listing is null or empty; for anything else it only reports
 * existence.
 */
private fun File.isEmptyDirOrFile(): Boolean {
    return if (isDirectory) list().let { it == null || it.isEmpty() } else exists()
}

@Suppress("unused")
fun File.toExternalCacheFile(context: Context) = File(context.externalCacheDir, path)

fun File.toExternalFilesFile(context: Context) = File(context.getExternalFilesDir(null), path)

@Throws(IOException::class)
fun File.createUniqueFile(autoAppendIndex: Boolean): File? {
    // A false createNewFile means the name is taken; without autoAppendIndex that gives null at
    // once.
    return if (createNewFile()) this else run {
        if (!autoAppendIndex) return null
        var index = 0
        // Candidates read simpleName-1.suffix, simpleName-2.suffix and so on; an empty suffixName
        // leaves no dot.
        val fileName = name.toFileName().run {
            simpleName to if (suffixName.isEmpty()) "" else ".$suffixName"
        }
        val parentFile = parentFile
        var uniqueFile: File
        do {
            index++
            uniqueFile = File(parentFile, "${fileName.first}-$index${fileName.second}")
        } while (index < Int.MAX_VALUE && uniqueFile.exists())
        // A candidate taken between the exists check and createNewFile gives null.
        if (!uniqueFile.createNewFile()) null else uniqueFile
    }
}

fun File.listChildren(): List<File> = (if (isDirectory) listFiles()?.toList() else null) ?: emptyList()

/**
 * Any '..' substring of the absolute path matches, so a name like a..b counts too.
 */
fun File.containsParentRef() = absolutePath.contains("..")

fun String?.isExistingPath() = this?.isNotBlank() == true && File(this).existsSafely()

fun File.existsSafely() = runCatching(File::exists).getOrDefault(false)

/**
 * type is case-insensitive; an unknown word throws IOException before the file is touched.
 */
fun File.make(type: String, rebuild: Boolean): Boolean {
    val function = when (type.lowercase()) {
        "path" -> File::mkdirs
        "file" -> File::createNewFile
        "dir", "directory" -> File::mkdir
        else -> throw IOException("unknown mk type: $type")
    }
    // Without rebuild, anything already at the path counts as success, whatever its kind.
    return if (!rebuild) exists() || function(this) else {
        // bit 1: an existing directory, bit 0: deleting it failed
        var status = if (isDirectory) 0b1 shl 1 else 0
        // Delete runs only for an existing directory and fails on a non-empty one: an empty
        // directory keeps 0b10 and is recreated, a non-empty one becomes 0b11.
        if (exists() && status and (1 shl 1) > 0) status = status or (if (!delete()) 0b1 else 0)
        when (status) {
            0b1 -> false
            // The directory existed but could not be deleted, so the result is false; a failed
            // delete (0b1 alone) cannot occur since bit 1 is required before deleting.
            0b1 shl 1 or 0b1 -> false
            else -> function(this)
        }
    }
}

fun File.makeFile(rebuild: Boolean) = make("file", rebuild)

fun File.makePath(rebuild: Boolean = false) = make("path", rebuild)

fun File.openWriter(
    append: Boolean = false,
    charset: Charset = Charsets.UTF_8,
    bufferSize: Int = DEFAULT_BUFFER_SIZE,
    failover: ((File) -> Boolean)? = null,
): BufferedWriter? = openOutputStream(append, failover)?.run {
    // A failed open gives a null stream and so a null writer.
    OutputStreamWriter(this, charset).buffered(bufferSize)
}

fun File.openOutputStream(append: Boolean = false, ifExists: ((File) -> Boolean)? = null): OutputStream? {
    // Handles a directory occupying the path; the default delete succeeds only if it is empty.
    val function = ifExists ?: File::delete
    return runCatching {
        if (isDirectory && !function(this))
            throw IOException("file <$this> is already exists.")
        if (!exists() && !createNewFile()) throw IOException("create new file failed.")
        FileOutputStream(this, append)
    }.onFailure { t ->
        EmailLog.i("FileEx", "Open OutputStream failed.", t)
    }.getOrNull()
}

/**
 * Null when the file can't be opened; FileReader uses the platform default charset.
 */
fun File.openReader() = runCatching { BufferedReader(FileReader(this), DEFAULT_BUFFER_SIZE) }
    .getOrNull()

/**
 * An empty path returns the receiver itself.
 */
fun File.resolveChild(path: String) = if (path.isNotEmpty())
    File(this, path) else this

// pair.first: entries still to visit, pair.second: directories to remove once emptied, deepest first
private tailrec fun deleteMatching(
    pair: Pair<List<File>, List<File>>,
    count: Int = 0,
    accept: (File) -> Boolean,
): Int {
    // Stored directories go deepest first, so a parent is checked after its children; rejected or
    // non-empty ones stay.
    if (pair.first.isEmpty())
        return count + pair.second.filter { accept(it) && it.isEmptyDirOrFile() && it.delete() }.size
    // Example: root holds d/ with f; level one deletes nothing, level two deletes f, then d is
    // empty and goes, giving 2.
    val split = pair.first.groupBy(File::isDirectory)
    val needDeleteFiles = (split[false] ?: emptyList())
        .filter { accept(it) && it.delete() }
    return deleteMatching(
        (split[true] ?: emptyList()).flatMap { it.listFiles()?.toList() ?: emptyList() }
            to (split[true] ?: emptyList()) + pair.second, count + needDeleteFiles.size, accept
    )
}

@Suppress("unused")
fun File.deleteIfFile(): Boolean = runCatching { if (isDirectory) false else delete() }.getOrDefault(false)

fun File.rmPath(rmRoot: Boolean = false, accept: ((File) -> Boolean)? = null): Int {
    val predicate = accept ?: { true }
    var count = 0
    // On an exception the count so far is returned, which is 0 if deleteMatching itself failed.
    return runCatching {
        if (isDirectory) {
            count = listFiles()?.let { deleteMatching(it.toList() to emptyList(), accept = predicate) } ?: 0
            if (rmRoot) count + select(predicate(this) && delete()) else count
        } else select(predicate(this) && delete())
    }.onFailure { t ->
        EmailLog.i("FileEx", "`File.rmPath` execution failed.", t)
    }.getOrDefault(count)
}

/**
 * Everything after the first dot: a.tar.gz gives tar.gz; no dot, or a first dot that ends the
 * name, gives null.
 */
fun File.getExtension(): String? {
    val name = name
    val i = name.indexOf(".")
    return if (i >= 0 && i < name.length - 1) name.substring(i + 1) else null
}

fun File.mkPath(rebuild: Boolean = false) = makePath(rebuild)

fun File.mkFile(rebuild: Boolean = false) = makeFile(rebuild)

fun File.resolve(path: String) = resolveChild(path)

fun File.openWriterWithDefaults() = openWriter()

fun File.openOutputStreamWithDefaults() = openOutputStream()

fun File.rmPathWithDefaults(rmRoot: Boolean = false, accept: ((File) -> Boolean)? = null) = rmPath(rmRoot, accept)

/** The file helpers by their Java names, for callers that name them as FileEx.x(file, ...). */
object FileEx {
    @JvmStatic
    fun toExternalCacheFile(file: File, context: Context) = file.toExternalCacheFile(context)

    // Returns the same File as toExternalCacheFile.
    @JvmStatic
    fun resolveAppFile(file: File, context: Context) = file.toExternalCacheFile(context)

    @JvmStatic
    fun toExternalFilesFile(file: File, context: Context) = file.toExternalFilesFile(context)

    @JvmStatic
    @Throws(IOException::class)
    fun createUniqueFile(file: File, autoAppendIndex: Boolean) = file.createUniqueFile(autoAppendIndex)

    @JvmStatic
    fun isExistingPath(path: String?) = path.isExistingPath()

    @JvmStatic
    fun existsSafely(file: File) = file.existsSafely()

    @JvmStatic
    fun makePath(file: File, rebuild: Boolean) = file.makePath(rebuild)

    @JvmStatic
    fun ensureDirectory(file: File, rebuild: Boolean) = file.makePath(rebuild)

    @JvmStatic
    fun openOutputStream(file: File) = file.openOutputStream()

    @JvmStatic
    fun openWriterWithDefaults(file: File) = file.openWriter()

    @JvmStatic
    fun resolveChild(file: File, path: String) = file.resolveChild(path)

    @JvmStatic
    fun rmPathWithDefaults(file: File) = file.rmPath()

    @JvmStatic
    fun getExtension(file: File) = file.getExtension()
}
