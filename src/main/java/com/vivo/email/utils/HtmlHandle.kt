/*
 * Turns HTML into plain text. It parses the source with HtmlParser and sends the parsed document
 * to an HtmlTreeBuilder, whose tree supplies the text. Null or blank input returns an empty
 * string.
 */
@file:JvmName("HtmlHandle")

package com.vivo.email.utils

import com.google.android.mail.common.html.parser.HtmlParser
import com.google.android.mail.common.html.parser.HtmlTree
import com.google.android.mail.common.html.parser.HtmlTreeBuilder

fun extractPlainText(source: String?): String {
    return if (source.isNullOrBlank()) "" else treeOf(source).plainText
}

fun treeOf(
    source: String,
    parser: HtmlParser = HtmlParser(),
    builder: HtmlTreeBuilder = HtmlTreeBuilder()
): HtmlTree {
    parser.parse(source).accept(builder)
    return builder.tree
}
