/*
 * Null-tolerant string checks exposed as static methods for Java callers.
 */
package com.vivo.email.lang

object StringCompat {
    /**
     * A string of only whitespace counts as blank here, unlike isNullOrEmpty.
     */
    @JvmStatic
    fun isNullOrBlank(it: String?): Boolean {
        return it == null || it.isBlank()
    }

    @JvmStatic
    fun isNullOrEmpty(it: String?): Boolean {
        return it == null || it.isEmpty()
    }

    /** Same as [isNullOrEmpty]; the name Java callers use. */
    @JvmStatic
    fun isEmpty(it: String?): Boolean {
        return it == null || it.isEmpty()
    }

    @JvmStatic
    fun orEmpty(it: String?): String {
        return it ?: ""
    }
}
