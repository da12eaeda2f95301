/*
 * Reads the charset parameter from a Content-Type value and maps it to a Charset; utf-8 gives
 * UTF-8, the GBK family all share one GB18030 instance, and anything else or a null or blank input
 * gives null.
 */
@file:JvmName("CharsetCompat")

package com.vivo.email.io

import java.nio.charset.Charset

@JvmField
val gb18030Charset: Charset = Charset.forName("GB18030")

fun charsetFromContentType(contentType: String?): Charset? {
    if (contentType.isNullOrBlank()) return null

    // Everything after the first "charset=" is compared whole, so with no such marker the name is
    // empty and the result is null.
    val charsetName = contentType
        .substringAfter("charset=", "")

    return when {
        charsetName.equals("utf-8", ignoreCase = true) -> Charsets.UTF_8
        charsetName.equals("gbk", ignoreCase = true) ||
        charsetName.equals("gb2312", ignoreCase = true) ||
        charsetName.equals("gb18030", ignoreCase = true) -> gb18030Charset
        else -> null
    }
}
