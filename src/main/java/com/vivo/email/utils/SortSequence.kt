/*
 * Concatenates both lists into a new list and fully sorts it, so neither input has to be sorted
 * beforehand.
 */
@file:JvmName("SortSequence")

package com.vivo.email.utils

import java.util.ArrayList
import java.util.Comparator

/**
 * 排序工具
 */
fun <T> merge(left: List<T>, right: List<T>, comparator: Comparator<T>): List<T> {
    val res = ArrayList<T>(left.size + right.size)
    res.addAll(left)
    res.addAll(right)
    res.sortWith(comparator)
    return res
}
