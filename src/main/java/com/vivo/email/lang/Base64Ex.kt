/*
 * Base64 helpers over android.util.Base64 with NO_WRAP, so encoded text has no line breaks;
 * decodeBase64ToString reads the bytes as UTF-8.
 */
package com.vivo.email.lang

import android.util.Base64

fun ByteArray.encodeBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

fun ByteArray.encodeBase64ToString(): String = encodeBase64()

fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

fun String.decodeBase64ToBytes(): ByteArray = decodeBase64()

fun String.decodeBase64ToString(): String = String(decodeBase64(), Charsets.UTF_8)
