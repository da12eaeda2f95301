/*
 * Array helpers for membership, substring search, chunking and null-tolerant Long conversion, with
 * a JvmStatic wrapper for Java callers.
 */
package com.vivo.email.lang

import kotlin.math.min

fun LongArray.containsLong(n: Long): Boolean {
    forEach {
        if (it == n) return true
    }
    return false
}

fun < T > Array<T>.containsObject(t: T) : Boolean {
    this.forEach {
        if (it == t) return true
    }
    return false
}

fun <T> Array<T>.chunked(each: Int): List<Array<T>> {
    val result = mutableListOf<Array<T>>()
    for (i in 0 until divide(size, each)) {
        val start = i * each
        result += copyOfRange(start, min(start + each, size))
    }
    return result
}

/**
 * Matches when any element contains value as a substring, not only when it equals it.
 */
fun Array<String>.containsString(value: String, ignoreCase: Boolean) : Boolean {
    this.forEach {
        if (it.contains(value, ignoreCase)) return true
    }
    return false
}

/**
 * Holds each index rather than the chars, and toByte wraps above 127, e.g. index 200 becomes -56.
 */
fun CharArray.toIndexBytes() = ByteArray(size) { n -> n.toByte() }

fun Array<Long?>.toLongArray() = copyToLongArray()

/**
 * Nulls become 0, and a count past size pads with zeros, e.g. [1, null, 3] with count 4 gives [1,
 * 0, 3, 0].
 */
fun Array<Long?>.copyToLongArray(count: Int = size): LongArray {
    val nullable = copyOf(count)
    val longs = LongArray(count)
    (0 until count).forEach {
        longs[it] = nullable[it] ?: 0L
    }
    return longs
}

object ArrayEx {
    @JvmStatic
    fun containsString(array: Array<String>, value: String, ignoreCase: Boolean) = array.containsString(value, ignoreCase)
}
