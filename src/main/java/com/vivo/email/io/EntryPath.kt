/*
 * Holds a parent directory string and a child path and derives, on first use, the File they name,
 * a forward-slash entry path and an absolute path, each with a trailing slash when the File is a
 * directory on disk. resolve chains two paths by making the left side's absolute path the new
 * parent, and equality looks only at the two raw strings.
 */
package com.vivo.email.io

import java.io.File

internal class EntryPath(
    val parent: String,
    val child: String
) {
    constructor(path: String) : this("", path)
    constructor(file: File?) : this(file?.path ?: "")
    constructor() : this(null as File?)

    /**
     * Lazy values are computed once, so later disk changes do not alter path or absolutePath.
     */
    val sourceFile: File by lazy {
        if (parent.isBlank()) File(child) else File(parent, child)
    }

    val path: String by lazy {
        // With no parent only the last name is kept, e.g. child a/b/c.txt gives c.txt; with a
        // parent the child is kept whole minus leading slashes.
        val res = if (parent.isBlank()) {
            sourceFile.name
        } else {
            stripLeadingSlash(child)
        }
        if (sourceFile.isDirectory) {
            ensureTrailingSlash(res)
        } else {
            res
        }
    }

    val absolutePath: String by lazy {
        val res = sourceFile.absolutePath
        if (sourceFile.isDirectory) {
            ensureTrailingSlash(res)
        } else {
            res
        }
    }

    fun isEmpty(): Boolean {
        return parent.isBlank() && child.isBlank()
    }

    /**
     * An empty side yields the other unchanged; e.g. a directory /tmp/d resolved with x/y gives
     * parent /tmp/d/ and path x/y.
     */
    fun resolve(other: EntryPath): EntryPath {
        return when {
            isEmpty() -> other
            other.isEmpty() -> this
            else -> EntryPath(absolutePath, other.sourceFile.path)
        }
    }

    fun resolveName(name: String) = resolve(EntryPath(name))

    private fun ensureTrailingSlash(name: String): String {
        val res = name.replace('\\', '/')
        return if (res.isNotBlank() && !res.endsWith('/')) {
            "$res/"
        } else {
            res
        }
    }

    private fun stripLeadingSlash(name: String): String {
        val res = name.replace('\\', '/')
        return if (res.startsWith('/')) {
            res.trimStart('/')
        } else {
            res
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryPath) return false
        if (parent != other.parent) return false
        if (child != other.child) return false
        return true
    }

    override fun hashCode(): Int {
        var result = parent.hashCode()
        result = 31 * result + child.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntryPath(parent=$parent, child=$child)"
    }

    companion object
}
