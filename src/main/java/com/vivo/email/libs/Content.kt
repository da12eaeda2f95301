/*
 * Uri and ContentResolver helpers that read a numeric id from a path segment, count rows by
 * projecting count(*), and wrap a Cursor in CursorAccess.
 */
package com.vivo.email.libs

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/**
 * 从Uri 获取 内容ID（一般按照路由顺序）
 * @param index 按照路由截取内容ID
 * @return -1->没有匹配到，未找到id
 */
fun Uri.parseSegmentAsId(index: Int): Long {
    if (index < 0) return -1
    // Only URIs matching Patterns.NormalUriHavingSegments are read, and a missing or non-numeric
    // segment at index also yields -1.
    val normalUri = Patterns.NormalUriHavingSegments.matcher(this.toString()) ?: return -1
    return if (normalUri.matches()) {
        try {
            return this.pathSegments[index].toLong()
        } catch (e: Exception) {
            -1
        }
    } else {
        -1
    }
}

//获取数据条数
fun ContentResolver?.queryDataCount(uri: Uri, selection: String? = null, selectionArgs: Array<String>? = null): Int {
    return try {
        val count = Array(1) { "count(*)" }
        // A null resolver, a null cursor, an empty result or a thrown error each give 0, and use
        // closes the cursor.
        this?.query(uri, count, selection, selectionArgs, null)?.use { c -> if (c.moveToFirst()) c.getInt(0) else 0 } ?: 0
    } catch (e: Exception) {
        0
    }
}

/**
 * 包装为CursorAccess
 */
fun Cursor.access(): CursorAccess {
    return CursorAccess(this)
}

/** The number of accounts in the email provider. */
fun queryAccountCount(): Int =
    application.contentResolver.queryDataCount(Uri.parse("content://com.vivo.email.provider/account"))
