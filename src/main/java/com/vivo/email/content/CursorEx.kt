/*
 * Reads a column by name and falls back to a default when the column is missing or the read
 * throws: -1 for Int and Long, and an empty string for String.
 */
@file:JvmName("CursorEx")

package com.vivo.email.content

import android.database.Cursor

fun Cursor.getInt(columnName: String): Int {
    return getIntOrDefault(columnName)
}

fun Cursor.getIntOrDefault(columnName: String, defaultValue: Int = -1): Int {
    return runCatching {
        // getColumnIndexOrThrow throws for an unknown name; runCatching turns that into the
        // default value.
        this.getInt(this.getColumnIndexOrThrow(columnName))
    }.getOrDefault(defaultValue)
}

fun Cursor.getLong(columnName: String): Long {
    return getLongOrDefault(columnName)
}

fun Cursor.getLongOrDefault(columnName: String, defaultValue: Long = -1): Long {
    return runCatching {
        this.getLong(this.getColumnIndexOrThrow(columnName))
    }.getOrDefault(defaultValue)
}

fun Cursor.getString(columnName: String): String {
    return getStringOrDefault(columnName)
}

fun Cursor.getStringOrDefault(columnName: String, defaultValue: String = ""): String {
    return runCatching {
        this.getString(this.getColumnIndexOrThrow(columnName))
    }.getOrDefault(defaultValue)
}
