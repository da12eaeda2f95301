/*
 * Collection helpers for joining into strings, binary-search lookup, slicing from a start index
 * and turning string-keyed maps into JSONObjects, plus JvmStatic wrappers for Java callers.
 */
package com.vivo.email.lang

import org.json.JSONObject
import kotlin.math.min

fun <T> Collection<T>.joinChars(c: Char) = join(c.toString())

/**
 * Nulls print as empty text and the separator goes only between elements, e.g. [a, null, b] with
 * "," gives "a,,b".
 */
fun <T> Collection<T>.join(separator: String) =
        if (size == 0) "" else StringBuilder(size * 8).run {
            // this@join: a bare forEachIndexed would walk the (empty) builder's chars instead
            this@join.forEachIndexed { index, just ->
                append(just?.toString() ?: "")
                if (index < (size-1)) {
                    append(separator)
                }
            }
            toString()
        }

/**
 * Each non-null element's string is passed to String.format with regex as the pattern, so "'%s'"
 * turns a into 'a'; nulls add nothing.
 */
fun <T> Collection<T>.joinFormatted(separator: String, regex: String) =
        if (size == 0) "" else StringBuilder(size * 8).run {
            this@joinFormatted.forEachIndexed { index, just ->
                append(
                        (if (just == null) "" else regex.format(just.toString()))
                )
                if (index < (size-1)) {
                    append(separator)
                }
            }
            toString()
        }

fun <T> Array<T>.joinArray(separator: String):String {
    return this.asList().join(separator)
}

/**
 * binarySearch returns a negative insertion point when the element is absent, so only a hit gives
 * an index of 0 or more.
 */
fun < T : Comparable<T>> List<T>.binaryContains(element: T): Boolean {
    return binarySearch { elem -> elem.compareTo(element) } >= 0
}

/**
 * Drops the first n elements; n equal to or above size throws.
 */
fun <T> Collection<T>.dropFirst(n: Int) = this.sliceOrRest(n)

/**
 * start must lie in 0..size-1, so an empty collection always throws; e.g. [a, b, c, d] with start
 * 1 and n 2 gives [b, c], and the default n keeps the rest.
 */
fun <T> Collection<T>.sliceOrRest(start: Int, n: Int = this.size-start): Collection<T> {
    if (start !in 0..size-1)
        throw IndexOutOfBoundsException(
                "$start index out of ${size - 1}."
        )
    if (n < 0) throw IllegalArgumentException(
            "cannot sub a collection to size $n.")
    val list = ArrayList<T>(n)
    if (this is ArrayList<*>) {
        for (i in start..min(size - 1, n + start - 1))
            list.add((this as ArrayList<T>)[i])
    } else {
        for ((index, element) in this.withIndex()) {
            if (index >= start) list.add(element)
            if (list.size == n) break
        }
    }
    return list
}

/**
 * Null values are skipped, and a put that throws is ignored, so that key is left out.
 */
fun <V> Map<String, V>.toJson(): JSONObject = JSONObject().apply {
    forEach { entry ->
        if (entry.value != null) {
            try {
                put(entry.key, entry.value)
            } catch (e: Throwable) {
                //ignore
            }
        }
    }
}

fun <T> Collection<T>.joinToChars(c: Char) = joinChars(c)

/** The list must be sorted ascending, as binaryContains needs. */
fun <T : Comparable<T>> List<T>.containsSorted(element: T) = binaryContains(element)

fun <T> Collection<T>.containsElement(element: T) = contains(element)

fun <V> Map<String, V>.toJsonObject(): JSONObject = toJson()

object CollectionEx {
    @JvmStatic
    fun <T> join(c: Collection<T>, separator: String) = c.join(separator)

    @JvmStatic
    fun <T> dropFirst(c: Collection<T>, n: Int) = c.dropFirst(n)

    @JvmStatic
    fun <V> toJson(map: Map<String, V>) = map.toJson()
}
