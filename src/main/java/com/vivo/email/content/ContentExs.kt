/*
 * Extends ContentResolver, Cursor and Uri so that failed queries yield fallback values instead of
 * exceptions: null, an empty CursorRow, 0 or -1. Row limits and paging ride on a "limit" query
 * parameter that the provider has to honour. queryFirstRow chains appendLimit, queryAccess and
 * CursorAccess.getRow, then closes the cursor. Several one-line Cursor extensions all lead to
 * toAccess.
 */
@file:JvmName("ContentExs")

package com.vivo.email.content

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import java.io.InputStream

fun ContentResolver.queryAccess(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?
): CursorAccess? {
    // Any exception from the query, such as a provider refusing access, becomes null rather than
    // reaching the caller.
    return runCatching {
        query(uri, projection, selection, selectionArgs, sortOrder)
    }.getOrNull()?.toAccess()
}

fun Cursor.toAccess(): CursorAccess {
    return CursorAccess(this)
}

fun ContentResolver.queryFirstRow(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?
): CursorRow {
    val access = queryAccess(
        uri = uri.appendLimit(1),
        projection = projection,
        selection = selection,
        selectionArgs = selectionArgs,
        sortOrder = sortOrder
    )
    // getRow(0) gives null when the cursor has no rows. A cursor that has rows holds at least one,
    // so index 0 cannot throw here.
    val row = access?.getRow(0)
    // The row's values were already copied into a map, so closing the cursor does not affect them.
    access?.close()
    return row ?: CursorRow()
}

fun Uri.appendLimit(
    limit: Int
): Uri {
    return this.buildUpon().appendQueryParameter("limit", limit.toString()).build()
}

fun Uri.appendLimitOffset(
    limit: Int,
    page: Int
): Uri {
    // The offset is packed into the limit value. For example, limit 20 and page 2 give "20 OFFSET
    // 40".
    return this.buildUpon().appendQueryParameter("limit", "$limit OFFSET ${page * limit}").build()
}

fun Uri.openInputStream(
    contentResolver: ContentResolver
): InputStream? {
    return contentResolver.openInputStream(this)
}

fun Uri.getId(): Long = parseId()

fun Uri.parseId(i: Int = -1): Long {
    // Only uris that match Patterns.uriWithId are parsed; all others give -1.
    if (!Patterns.uriWithId.matcher(this.toString()).matches()) {
        return -1
    }
    return runCatching {
        // When i is 0 or less the last segment is used. Otherwise segment i is used; for
        // "attachment/17/RAW" with i = 1, the segments are [attachment, 17, RAW] and the result is
        // 17. A non-numeric segment or a bad index gives -1.
        if (i <= 0) lastPathSegment?.toLong() ?: -1 else pathSegments[i].toLong()
    }.getOrDefault(-1)
}

fun count(
    resolver: ContentResolver?,
    uri: Uri,
    where: String? = null,
    selectionArgs: Array<String>? = null
): Int {
    return runCatching {
        // Reads the first column of the first row of a count(*) projection. A null resolver, a
        // null cursor or an empty result gives 0.
        resolver
            ?.query(uri, arrayOf("count(*)"), where, selectionArgs, null)
            ?.use { cursor ->
                return@use if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } ?: 0
    }.getOrDefault(0)
}

fun Cursor.toCursorAccess() = toAccess()

fun Cursor.toRows() = toAccess()

fun Cursor.toRowReader() = toAccess()

fun Cursor.asContentExs() = toAccess()

fun Cursor.wrap() = toAccess()

/** Walks the cursor row by row, handing out the cursor itself at each position. */
fun Cursor.cursorRows(): Sequence<Cursor> = sequence {
    // Each element is the same cursor, moved to the next row. Read it before advancing; the
    // sequence never closes it.
    if (moveToFirst()) do yield(this@cursorRows) while (moveToNext())
}

/** Page index counts from 0, page size rows to a page. */
fun Uri.buildPageableUri(pageSize: Int, index: Int) = appendLimitOffset(pageSize, index)

fun Uri.withAccountId(accountId: Int): Uri = ContentUris.withAppendedId(this, accountId.toLong())

/** The attachment id at path segment i, as in "attachment/17/RAW"; -1 when there is none. */
fun Uri.queryAttachmentId(i: Int) = parseId(i)

/** The number of rows the provider answers for the uri; 0 when the query fails. */
fun ContentResolver.queryCount(
    uri: Uri,
    selection: String? = null,
    selectionArgs: Array<out String>? = null
): Int = runCatching { query(uri, null, selection, selectionArgs, null)?.use { it.count } }.getOrNull() ?: 0

/**
 * Unlike the top-level count, this fetches all columns and returns the cursor's row count.
 */
fun ContentResolver.count(uri: Uri) = queryCount(uri)
