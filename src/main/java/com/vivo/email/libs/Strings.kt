/*
 * String helpers for email addresses and file names, built on substring-before/after-last calls
 * that return the given fallback when the delimiter is absent. Also provides address masking and
 * MD5 hex digests.
 */
package com.vivo.email.libs

import java.security.MessageDigest

inline fun getEmptyToNull(input: String?): String? {
    return if (input.isNullOrEmpty()) null else input
}

inline fun String.isIn0To9Only(): Boolean {
    return firstOrNull { (it in '0'..'9').not() } == null
}

inline fun String.splitLastBy(delimiter: Char): String = substringAfterLast(delimiter, "")

inline fun String.withoutFileExtensionName(): String = substringBeforeLast('.', this)

inline fun String.findFileExtensionName(): String = substringAfterLast('.', "")

inline fun String.findEmailAddressDomain(): String = substringAfterLast('@', "")

inline fun String.findEmailAddressUserName(): String = substringBeforeLast('@', this)

private val FORMAT_REGEX_ACCOUNT_STAR = Regex(".{1,5}@")

fun String.encryptUserAddress(): String = replace(FORMAT_REGEX_ACCOUNT_STAR, "******@")

/** 服务器的地址只保留二级以及一级的域名 */
inline fun String.findDomainFromServerAddress(): String {
    // "mail.example.com" gives "example.com", "x.com" is kept whole, and "localhost" (no dot)
    // gives "".
    return substringAfterLast('.', "").let { top ->
        if (top.isBlank()) null else top
    }?.let { top ->
        substringBeforeLast('.', "").substringAfterLast('.', "").let { it.ifBlank { null } }?.let { "$it.$top" } ?: this
    } ?: ""
}

/**
 * Hex-encodes the digest of the platform-default-charset bytes, high nibble first. If MD5 is
 * unavailable, the result is empty.
 */
inline fun String.extractMD5(uppercase: Boolean = true): String {
    val hexs = charArrayOf('0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F')
    val ret = StringBuilder(32)
    safe<MessageDigest?>(null) { MessageDigest.getInstance("MD5") }?.digest(toByteArray())?.forEach {
        ret.append(hexs[(it.toInt() and 0xF0) shr 4])
        ret.append(hexs[(it.toInt() and 0x0F)])
    }
    return ret.toString().let { if (uppercase) it else it.lowercase() }
}

inline fun String.extractLiteMD5(uppercase: Boolean): String {
    // Keeps the middle 16 hex characters, indices 8 through 23 inclusive.
    return extractMD5(uppercase).substring(8..23)
}

inline fun nonNull(input: String?): String {
    return input ?: ""
}
