/*
 * Builds slash-separated paths from a parent and a name, adding '/' only where the text does not
 * already end with one. plus nests paths: the left path's absolute form becomes the new parent,
 * and the right one's absolute form, minus a leading '/', becomes the name. Equality therefore
 * compares these two parts, not the joined string.
 */
package com.vivo.email.libs

/**
 * Path made of a parent path and a name, joined with '/'.
 */
internal class Path(private val path: String, private val name: String) {

    constructor() : this("", "")

    constructor(name: String) : this("", name)

    private val separator = '/'

    fun isEmpty(): Boolean = path.isBlank() && name.isBlank()

    /**
     * Path("a/", "b") and Path("a", "b") both give "a/b"; an empty parent gives just the name.
     */
    fun absolute(): String = StringBuilder().also {
        it.append(path)
        if (it.isNotEmpty() && !it.ends(separator)) {
            it.append(separator)
        }
        it.append(name)
    }.toString()

    fun absoluteAsDirectory(): String = StringBuilder().also {
        it.append(absolute())
        if (it.isNotEmpty() && !it.ends(separator)) {
            it.append(separator)
        }
    }.toString()

    private fun CharSequence.ends(target: Char) = isNotEmpty() && last() == target

    fun plus(name: String): Path = plus(Path(name))

    /**
     * Path("a", "b").plus("/c") gives Path("a/b", "c"), whose absolute form is "a/b/c".
     */
    fun plus(other: Path): Path {
        return when {
            this.isEmpty() -> other
            other.isEmpty() -> this
            else -> Path(path = absolute(), name = other.absoluteAsPlus())
        }
    }

    private fun CharSequence.starts(target: Char) = isNotEmpty() && first() == target

    private fun absoluteAsPlus(): String = StringBuilder().also {
        it.append(absolute())
        if (it.isNotEmpty() && it.starts(separator)) {
            it.deleteCharAt(0)
        }
    }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Path) return false

        if (this.path != other.path) return false
        if (this.name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Path(path=$path, name=$name)"
    }

}
