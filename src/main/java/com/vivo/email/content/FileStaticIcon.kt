/*
 * Matches a file type string against the patterns set by withTypes, either by case-insensitive
 * substring (FLAG_CONTAIN) or by a case-insensitive containsString lookup (FLAG_MATCH).
 * matchesType returns false until withTypes has run, and it also returns false for any other flag.
 */
package com.vivo.email.content

import com.vivo.email.lang.containsString

internal class FileStaticIcon(val flag: Int, val iconRes: Int) {

    companion object {
        const val FLAG_CONTAIN = 1
        const val FLAG_MATCH = 2
    }

    lateinit var types: Array<String>

    val isTypesInitialized: Boolean
        get() = ::types.isInitialized

    private fun matchesAny(values: Array<String>, value: String): Boolean {
        if (flag == FLAG_CONTAIN) {
            // For example, with the type "jpeg", the string "image/JPEG" matches.
            return values.any { value.contains(it, ignoreCase = true) }
        }
        if (flag == FLAG_MATCH) {
            return values.containsString(value, ignoreCase = true)
        }
        return false
    }


    fun matchesType(type: String): Boolean {
        return isTypesInitialized && matchesAny(types, type)
    }

    /**
     * Replaces any earlier types and returns this, so the call can chain after the constructor.
     */
    fun withTypes(vararg types: String): FileStaticIcon {
        this.types = arrayOf(*types)
        return this
    }

    /**
     * Types are left out of equality and hashing, so icons that differ only in their types are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileStaticIcon) return false
        if (flag != other.flag) return false
        if (iconRes != other.iconRes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = flag.hashCode()
        result = 31 * result + iconRes.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileStaticIcon(flag=$flag, iconRes=$iconRes)"
    }

}
