/*
 * Wraps a cursor and copies its rows into CursorRow maps that pair each column name with a
 * CursorValue holding the column type and a blob or string. Whether the cursor is usable is
 * decided once, by whether moveToFirst succeeds. An empty or failing cursor reads as count 0, a
 * null row and an empty list. All reads move the one shared cursor, so forEachRow and getRow are
 * synchronized. getRows collects through forEachRow. The caller closes the cursor through close.
 */
package com.vivo.email.content

import android.database.Cursor
import java.io.Closeable

class CursorAccess(private val cursor: Cursor) : Closeable {


    /**
     * Computed on first use, and as a side effect it moves the cursor to its first row.
     */
    private val _isAccessable by lazy {
        runCatching { cursor.moveToFirst() }.getOrDefault(false)
    }

    private fun readCurrentRow(): CursorRow? {
        // Past the last row it returns null, which ends the loop in forEachRow.
        if (cursor.position >= cursor.count) {
            return null
        } else if (cursor.position < 0) {
            cursor.moveToFirst()
        }
        val size = cursor.columnCount
        val data = LinkedHashMap<String, CursorValue>(size).apply {
            for (i in 0 until size) {
                val columnType = cursor.getType(i)
                // Blobs are kept as bytes; every other type, numbers included, is read as a
                // string.
                val value = if (columnType == Cursor.FIELD_TYPE_BLOB) {
                    cursor.getBlob(i)
                } else {
                    cursor.getString(i)
                }
                val columnName = cursor.getColumnName(i)
                // With duplicate column names, the later column overwrites the earlier one in the
                // map.
                this[columnName] = CursorValue(columnType, value)
            }
        }
        return CursorRow(data)
    }

    private fun checkAccessible() = _isAccessable

    override fun close() {
        cursor.close()
    }

    @Synchronized
    fun forEachRow(action: (row: CursorRow) -> Unit) {
        if (checkAccessible()) {
            cursor.moveToFirst()
            do {
                val row = readCurrentRow() ?: break
                action(row)
            } while (cursor.moveToNext())
        }
    }

    @Synchronized
    fun getRow(position: Int): CursorRow? {
        return if (!checkAccessible()) {
            null
        } else if (position < 0 || position > count
                - 1
        ) {
            // With 3 rows, position 3 or -1 throws, whereas an empty cursor already returned null
            // above.
            throw IndexOutOfBoundsException("Invalid $position of size $count")
        } else {
            cursor.moveToPosition(position)
            readCurrentRow()
        }
    }

    fun getRows(): Iterable<CursorRow> {
        return if (checkAccessible()) {
            mutableListOf<CursorRow>().apply {
                forEachRow { row -> add(row) }
            }
        } else {
            emptyList()
        }
    }

    val isAccessible get() = checkAccessible()

    val count get() = if (checkAccessible()) cursor.count else 0

    fun rows() = getRows()

    fun toIterable() = getRows()
}
