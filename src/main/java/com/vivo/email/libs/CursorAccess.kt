/*
 * Wraps a Cursor so that rows are read as CursorLine maps from column name to CursorValue.
 * isAccessable is computed once at construction by moving to the first row, and it gates every
 * read. close releases the cursor.
 */
package com.vivo.email.libs

import android.database.Cursor
import java.io.Serializable

/**
 * 对游标的简便操作类
 * 一次性操作时使用此类
 * 使用方法：使用use方法自动关闭,
 * cursor.access().use which -> if (which.isAccessable)//是否可用，查询内容是否存在
 */
class CursorAccess(private val mCursor: Cursor) : AutoCloseable {

    val isAccessable: Boolean = try { mCursor.moveToFirst() } catch (e: Exception) { false }

    fun size() = if (isAccessable) mCursor.count else 0

    @Synchronized
    operator fun get(index: Int): CursorLine? {
        if (!isAccessable) return null
        // Valid indices run from 0 to size()-1, and an empty or failed cursor returns null instead
        // of throwing.
        if (index < 0 || size() <= index) throw IndexOutOfBoundsException("Invalid $index of ${size()}")
        mCursor.moveToPosition(index)
        return getCurrent()
    }

    /**
     * 从首行开始遍历，遍历完后位置在最后一行
     */
    @Synchronized
    fun forEachLine(action: (CursorLine) -> Unit) {
        if (!isAccessable) return
        mCursor.moveToFirst()//保证首行
        while (true) {
            val line = getCurrent() ?: break
            action(line)
            if (!mCursor.moveToNext()) break
        }
    }

    private fun getCurrent(): CursorLine? {
        // Returns null past the end, which stops the forEachLine loop, and a position before the
        // first row is moved to the first row.
        if (mCursor.position >= mCursor.count) return null//已经越界，返回空就可以
        if (mCursor.position < 0) mCursor.moveToFirst()//在最前
        val linemap = LinkedHashMap<String, CursorValue>(mCursor.columnCount)
        repeat(mCursor.columnCount) {
            val type = mCursor.getType(it)
            // Blobs keep their bytes, and every other type, including numbers and nulls, is read
            // with getString.
            val data: Serializable? = if (type == Cursor.FIELD_TYPE_BLOB) mCursor.getBlob(it) as Serializable? else mCursor.getString(it)
            val key = mCursor.getColumnName(it)
            linemap[key] = CursorValue(type, data)
        }
        return CursorLine(linemap)
    }

    override fun close() {
        try {
            mCursor.close()
        } catch (e: Exception) {
        }
    }

}
