/*
 * Immutable pair of a parent path string and a name, joined with '/' to give full, directory and
 * relative forms. In resolve, an empty side yields the other path unchanged. Otherwise the current
 * full path becomes the parent, and the other path's full form, minus one leading slash, becomes
 * the name. Equality and hash use both raw fields, so two paths that spell the same full string
 * differently are unequal.
 */
package com.vivo.email.io

private class Path(
    private val path: String,
    private val name: String
) {
    private val separator: Char = '/'

    constructor(): this("", "")
    constructor(name: String): this("", name)

    /**
     * Blank parts, not just empty ones, count as missing, so Path(" ", "") is empty.
     */
    fun isEmpty(): Boolean {
        return path.isBlank() && name.isBlank()
    }

    fun getFullPath(): String {
        return StringBuilder().apply {
            append(path)
            // isNotEmpty checks the builder, which so far holds only path, so Path("a", "b") gives
            // "a/b" while Path("", "b") gives just "b".
            if (isNotEmpty() && !endsWithChar(separator)) {
                append(separator)
            }
            append(name)
        }.toString()
    }

    fun getDirectoryPath(): String {
        return StringBuilder().apply {
            append(getFullPath())
            // Adds a trailing slash unless the result is empty or already ends in one, so
            // Path("a", "b") gives "a/b/".
            if (isNotEmpty() && !endsWithChar(separator)) {
                append(separator)
            }
        }.toString()
    }

    private fun CharSequence.endsWithChar(c: Char): Boolean {
        return length > 0 && last() == c
    }

    private fun CharSequence.startsWithChar(c: Char): Boolean {
        return length > 0 && first() == c
    }

    fun resolve(name: String): Path {
        return resolve(Path(name))
    }

    fun resolve(other: Path): Path {
        return if (isEmpty()) {
            other
        } else if (other.isEmpty()) {
            this
        } else {
            // Trace: Path("x").resolve("/y") has this full path "x" and other relative path "y",
            // giving Path("x", "y") with full path "x/y".
            Path(getFullPath(), other.getRelativePath())
        }
    }

    private fun getRelativePath(): String {
        return StringBuilder().apply {
            append(getFullPath())
            if (isNotEmpty() && startsWithChar(separator)) {
                deleteCharAt(0)
            }
        }.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is Path && this.path == other.path && this.name == other.name
    }

    override fun hashCode(): Int {
        return path.hashCode() * 31 + name.hashCode()
    }

    override fun toString(): String {
        return "Path(path=$path, name=$name)"
    }
}
