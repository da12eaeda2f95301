/*
 * Extension helpers that chain Bundle puts, join collections into strings with optional
 * per-element formatting, copy a sub-range of a collection, and build JSONObjects from
 * string-keyed values while dropping nulls.
 */
package com.vivo.email.libs

import android.os.Bundle
import org.json.JSONObject

fun Bundle.appendString(pair: Pair<String, String>): Bundle {
    putString(pair.first, pair.second)
    return this
}

fun Bundle.appendBoolean(pair: Pair<String, Boolean>): Bundle {
    putBoolean(pair.first, pair.second)
    return this
}

/**
 * 按特定格式拼接集合
 */
fun <T> Collection<T>.combine(separator: String): String {
    // Null elements add nothing but still get separators, so [a, null, b] joined with "," gives
    // "a,,b".
    if (this.isEmpty()) return ""
    val sb = StringBuilder(this.size * 8)
    val last = this.size.minus(1)
    this.forEachIndexed { index, t ->
        sb.append(t?.toString() ?: "")
        if (index < last) {
            sb.append(separator)
        }
    }
    return sb.toString()
}

fun <T> Collection<T>.combine(separator: String, regex: String): String {
    if (this.isEmpty()) return ""

    val sb = StringBuilder(this.size * 8)
    val last = this.size.minus(1)
    this.forEachIndexed { index, t ->
        sb.append(t?.let { String.format(regex, it.toString()) } ?: "")
        if (index < last) {
            sb.append(separator)
        }
    }
    return sb.toString()
}

/**
 *  截取子集合，从beg开始最多取count个元素
 *  例：sub(1,2)[1,2,3,4] -> [2,3]
 *      sub(1,2)[1,2] -> [2]
 */
fun <T> Collection<T>.subOf(beg: Int, count: Int = this.size - beg): Collection<T> {
    // beg must be a valid index, and count defaults to the rest of the collection and is capped at
    // its end, so subOf(2, 5) on [1,2,3,4] gives [3,4].
    if (beg < 0 || this.size - 1 < beg) throw IndexOutOfBoundsException("$beg index out of ${this.size - 1}.")
    val newCount = if (count < 0) throw IllegalArgumentException("cannot sub a collection to size $count.") else count
    val result = ArrayList<T>(newCount)
    if (this is ArrayList) {
        val end = minOf(this.size - 1, newCount + beg - 1)
        (beg..end).forEach {
            result.add(this[it])
        }
    } else {
        for (i in this.indices) {
            if (result.size == newCount) break
            if (i >= beg) result.add(this.elementAt(i))
        }
    }
    return result
}

/**
 *  更快地判断List是否包含该元素，二分法查询
 */
fun <T : Comparable<T>> List<T>.binaryContains(element: T) = this.binarySearch { it.compareTo(element) } >= 0

fun <V : Any> Map<String, V?>.toJsonObject() = JSONObject().apply {
    forEach { (k, v) ->
        if (v != null) {
            // When put throws, for example on a non-finite double, the error is swallowed and that
            // key is left out.
            try {
                put(k, v)
            } catch (e: Exception) {
            }
        }
    }
}

fun <V : Any> Pair<String, V?>.toJsonObject() = JSONObject().apply {
    val k = this@toJsonObject.first
    val v = this@toJsonObject.second
    if (v != null) {
        try {
            put(k, v)
        } catch (e: Exception) {
        }
    }
}
