/*
 * Computes MD5 digests of byte arrays and derives hex strings and a five-way bucket number from
 * them.
 */
@file:JvmName("Digests")

package com.vivo.email.secure

import com.vivo.email.lang.toPaddedString
import java.security.MessageDigest
import java.util.Random

fun md5(src: ByteArray): ByteArray {
    try {
        val md = MessageDigest.getInstance("MD5")
        return md.digest(src)
    } catch (e: Throwable) {
        // DO NOTHING
    }
    // Any failure while hashing yields an empty array, which md5Hex turns into an empty string.
    return ByteArray(0)
}

fun bucketIndex(bs: ByteArray?): Int {
    if (bs == null || bs.isEmpty()) {
        return Random().nextInt(5)
    }
    val md5 = md5(bs)
    val hashCode = md5.getOrNull(0) ?: return Random().nextInt(5)
    // Masking makes the byte unsigned, e.g. a first byte of -56 becomes 200, and 200 % 5 gives
    // bucket 0.
    return (hashCode.toInt() and 0xff) % 5
}

fun md5HexShort(src: ByteArray, upperCase: Boolean = false): String {
    val hex = md5Hex(src, upperCase)
    if (hex.length == 32) {
        return hex.substring(8..23)
    }
    return hex
}

fun md5HexLower(src: ByteArray): String = md5Hex(src)

fun md5Hex(src: ByteArray, upperCase: Boolean = false): String {
    val sb = StringBuilder()
    for (b in md5(src)) {
        sb.append(b.toPaddedString(16))
    }
    return if (upperCase) sb.toString().uppercase() else sb.toString()
}
