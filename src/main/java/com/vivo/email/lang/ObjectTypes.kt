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
