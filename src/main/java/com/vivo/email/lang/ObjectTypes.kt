package com.vivo.email.lang

import java.sql.Blob

fun Any.toBytes() = when (this) {
    is ByteArray -> this
    // Blob 的字节位置从 1 开始
    is Blob -> this.getBytes(1, length().toInt())
    else -> toString().toByteArray()
}

fun Any.toStringValue() = if (this is String) this else toString()

fun Boolean.select(i: Int = 1, j: Int = 0) = if (this) i else j

fun Any.asString() = toStringValue()

fun Any.asBlob() = toBytes()

fun Boolean.toInt() = select(1, 0)

/** The byte form kept in int columns and preferences: 1 for true, 0 for false. */
fun Boolean.toBooleanByte() = select(1, 0)

fun Int.toBoolean() = this != 0

fun String?.toNullable(): String? = if (isNullOrEmpty()) null else this

@JvmName("selectOf")
fun select(flag: Boolean, i: Int = 1, j: Int = 0) = flag.select(i, j)
