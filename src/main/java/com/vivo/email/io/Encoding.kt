/*
 * Helpers that turn bytes into hex text, decode and encode strings through java.nio charsets, and
 * guess a byte array's text encoding. detectCharsetName runs the UTF-8 test, then the GBK test,
 * then falls back to ISO8859_1. Both tests scan lead and trail byte patterns by hand and finally
 * reject data shaped like UTF-16LE. isWellFormedUtf8 is a separate check that also answers false
 * for pure ASCII.
 */
@file:JvmName("Encoding")

package com.vivo.email.io

import com.vivo.email.lang.NumberEx
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset

private val hexDigits = arrayOf('0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f')

/**
 * A null array yields an empty string; each byte becomes two lowercase digits, high nibble first.
 */
fun toHexString(bytes: ByteArray?): String {
    if (bytes == null) return ""
    val sb = StringBuilder(bytes.size * 2)
    for (b in bytes) {
        // Masking with 0xF drops the sign extension of negative bytes, so byte -1 gives 15 for
        // both nibbles and prints as ff.
        sb.append(hexDigits[(b.toInt() shr 4) and 0xF])
        sb.append(hexDigits[b.toInt() and 0xF])
    }
    return sb.toString()
}

/**
 * True when every odd-indexed byte is zero, the shape of ASCII text in UTF-16LE such as 41 00 42
 * 00; arrays shorter than two bytes are false.
 */
fun isUtf16Le(rawdata: ByteArray?): Boolean {
    if (rawdata == null) return false
    return try {
        val len = rawdata.size
        if (len < 2) return false
        var i = 1
        while (i < len) {
            if (rawdata[i] != 0.toByte()) break
            i += 2
        }
        // Without a break the loop overshoots the end: a length of 4 ends at i = 5 and a length of
        // 5 also ends at i = 5, hence both equalities.
        i == len ||
            i == len + 1
    } catch (e: Exception) {
        false
    }
}

/**
 * Counts the run of set bits from the most significant end, e.g. 0xE4 (1110 0100) gives 3 and 0xFF
 * gives 8.
 */
fun countLeadingOneBits(b: Byte): Int {
    var count = 0
    var i = 0
    var bits = 0x80.toByte()
    while (i < 8 && (b.toInt() and bits.toInt()) == bits.toInt()) {
        count++
        bits = (bits.toInt() and 0xFF ushr 1).toByte()
        i++
    }
    return count
}

fun decodeUtf8(from: ByteArray): String {
    return decodeWithCharset(from)
}

/**
 * Charset.decode replaces malformed input instead of throwing.
 */
fun decodeWithCharset(from: ByteArray, charset: Charset = Charsets.UTF_8): String {
    val byteBuffer = ByteBuffer.wrap(from)
    val charBuffer = charset.decode(byteBuffer)
    // The backing array can be longer than the decoded text, so only the first length chars are
    // copied.
    val charArray = charBuffer.array()
    val length = charBuffer.length
    return String(charArray, 0, length)
}

fun encodeUtf8(from: String): ByteArray {
    return encodeWithCharset(from)
}

fun encodeWithCharset(from: String, charset: Charset = Charsets.UTF_8): ByteArray {
    val charBuffer = CharBuffer.wrap(from)
    val outBuffer = charset.encode(charBuffer)
    // The encoded buffer starts at position 0 and its limit marks the end of the bytes; its
    // backing array may have spare room, so exactly limit bytes are copied.
    val result = ByteArray(outBuffer.limit())
    outBuffer.get(result)
    return result
}

/**
 * A null array passes neither test and yields ISO8859_1, as does any exception; pure ASCII passes
 * isUtf8 and is named UTF-8.
 */
fun detectCharsetName(rawdata: ByteArray?): String {
    val UTF8 = "UTF-8"
    val GBK = "GBK"
    val DEFAULT = "ISO8859_1"
    return try {
        // UTF-8 is tested first; most multi-byte UTF-8 sequences also fit the GBK byte ranges.
        if (isUtf8(rawdata)) {
            UTF8
        } else if (isGbk(rawdata)) {
            GBK
        } else {
            DEFAULT
        }
    } catch (e: Exception) {
        DEFAULT
    }
}

/**
 * Walks lead bytes and checks each has the right number of 10xxxxxx continuation bytes; a lead of
 * 0x80-0xBF or 0xF8 and above makes it false. An empty array and a sequence cut short at the end
 * both return true.
 */
fun isWellFormedUtf8(b: ByteArray): Boolean {
    val length = b.size
    var buffIdx = 0
    var bodyUtf8 = true
    // Stays true while only ASCII bytes have been seen
    var allAscii = true
    while (buffIdx < length) {
        // First byte structure | char 1
        // |     0xxx         1byte
        // |     110x         2byte
        // |     1110         3byte
        // |     11110        4byte
        // | char else
        // |         10xxxxxx nbyte
        val ch = NumberEx.toUnsignedInt(b[buffIdx])
        // ASCII bytes before the last are skipped and the last byte decides by allAscii, so 61 62
        // 63 is false while C3 A9 61 is true.
        if (ch < 0x80) {
            if (buffIdx < length - 1) {
                buffIdx++
                continue
            }
            bodyUtf8 = !allAscii
        } else {
            if (ch >= 0xC0) {
                if (ch < 0xE0) {
                    if (buffIdx >= length - 1) {
                        return bodyUtf8
                    }
                    if ((NumberEx.toUnsignedInt(b[buffIdx + 1]) and 0xC0) == 0x80) {
                        allAscii = false
                        buffIdx += 2
                        continue
                    }
                } else if (ch < 0xF0) {
                    if (buffIdx >= length - 2) {
                        return bodyUtf8
                    }
                    val second = NumberEx.toUnsignedInt(b[buffIdx + 1])
                    val third = NumberEx.toUnsignedInt(b[buffIdx + 2])
                    if ((second and 0xC0) == 0x80 && (third and 0xC0) == 0x80) {
                        allAscii = false
                        buffIdx += 3
                        continue
                    }
                } else if (ch < 0xF8) {
                    if (buffIdx >= length - 3) {
                        return bodyUtf8
                    }
                    val second = NumberEx.toUnsignedInt(b[buffIdx + 1])
                    val third = NumberEx.toUnsignedInt(b[buffIdx + 2])
                    val fourth = NumberEx.toUnsignedInt(b[buffIdx + 3])
                    if ((second and 0xC0) == 0x80 && (third and 0xC0) == 0x80 && (fourth and 0xC0) == 0x80) {
                        allAscii = false
                        buffIdx += 4
                        continue
                    }
                }
            }
            bodyUtf8 = false
        }
        break
    }
    return bodyUtf8
}

/**
 * Any exception, such as an unknown charset name or a charset without an encoder, gives false.
 */
fun canEncode(s: String, charsetName: String): Boolean {
    return runCatching {
        val charset = Charset.forName(charsetName)
        val encoder = charset.newEncoder()
        encoder.canEncode(s)
    }.getOrDefault(false)
}

/**
 * Accepts bytes below 0x7F singly and otherwise demands a lead of 0x81-0xFE followed by a trail of
 * 0x40-0xFE other than 0x7F, e.g. B0 A1; a lone 0x7F or 0xFF fails.
 */
fun isGbk(rawdata: ByteArray?): Boolean {
    if (rawdata == null) return false
    var i = 0
    while (i < rawdata.size) {
        val b = rawdata[i].toInt() and 0xFF
        if (b < 0x7F) {
            i++
            continue
        }
        if ((0x81 <= b && b < 0xFF) == false) {
            return false
        }
        // A lead byte in the final position has no trail byte, so the data is rejected.
        if (i + 1 >= rawdata.size) {
            return false
        }
        // This index is i + 1, the trail byte.
        val b2 = rawdata[2 + i - 1].toInt() and 0xFF
        if ((0x40 <= b2 && b2 < 0xFF && b2 != 0x7F) == false) {
            return false
        }
        i += 2
    }
    return !isUtf16Le(rawdata)
}

/**
 * Compares each UTF-16 char with 0x80; an empty string is true.
 */
fun isAscii(s: String): Boolean {
    var i = 0
    while (i < s.length) {
        if (s[i] >= 0x80.toChar()) return false
        i++
    }
    return true
}

/**
 * Classifies each non-ASCII lead byte by its leading ones and then expects ones - 1 continuation
 * bytes after it.
 */
fun isUtf8(rawdata: ByteArray?): Boolean {
    if (rawdata == null) return false
    var i = 0
    while (i < rawdata.size) {
        val b = rawdata[i]
        if ((b.toInt() and 0x80) == 0) {
            i++
            continue
        }
        val ones = countLeadingOneBits(b)
        // A single leading one means a continuation byte with no lead before it.
        if (ones < 2) {
            return false
        }
        i++
        for (j in 0 until ones - 1) {
            // A sequence cut off at the end keeps the verdict so far, as in isWellFormedUtf8.
            if (i == rawdata.size) break
            if ((rawdata[i].toInt() and 0xC0) != 0x80) {
                return false
            }
            i++
        }
    }
    // ASCII held in UTF-16LE passes the byte scan because its zero bytes are below 0x80, so that
    // shape is rejected here.
    return !isUtf16Le(rawdata)
}
