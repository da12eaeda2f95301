/*
 * Stores key/value pairs as rows of the tb_ipc table behind a ContentProvider URI, with every
 * value kept as text in the "value" column. The typed put methods convert values with toString,
 * and the typed getters parse the first matching row back. Writes through put either insert or
 * update, then call notifyChange on the same URI, which reaches observers added by
 * registerContentObserver. getAll rebuilds each row as a Boolean, Int or String by inspecting its
 * text.
 */
package com.vivo.ai.gpt.kit.ipc

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils

class IPCInvokerManager private constructor(private val mContext: Context) {

    /**
     * Every query, write and observer registration uses this one URI, and rows are told apart only
     * by their "key" column.
     */
    private val selectUri: Uri = Uri.parse("content://com.vivo.ai.doctor/tb_ipc")

    companion object {
        // Each call builds a new manager holding the given context; no instance is cached.
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): IPCInvokerManager = IPCInvokerManager(context)
    }

    /**
     * notifyForDescendants is true, so changes reported on paths under selectUri also reach the
     * observer. A null observer is ignored.
     */
    fun registerContentObserver(observer: ContentObserver?) {
        observer?.let {
            mContext.contentResolver.registerContentObserver(
                selectUri, true, it
            )
        }
    }

    fun unregisterContentObserver(observer: ContentObserver?) {
        observer?.let {
            mContext.contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * Always inserts a fresh row, even when the key already exists, whereas put updates instead.
     * Repeated calls can therefore leave several rows for one key, and getStringList returns them
     * together. An empty key returns false without writing.
     */
    fun addString(key: String, value: String): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val contentResolver = mContext.contentResolver
        val contentValues = ContentValues()
        contentValues.put("key", key)
        contentValues.put("value", value)
        contentResolver.insert(selectUri, contentValues)
        contentResolver.notifyChange(selectUri, null)
        return true
    }

    /**
     * True when at least one row has this key. A null cursor counts as absent, and use closes the
     * cursor.
     */
    fun contains(key: String): Boolean {
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        val result = cursor?.use {
            it.count > 0
        } ?: false
        return result
    }

    /**
     * Removes every row but sends no notifyChange, so registered observers are not told.
     */
    fun deleteAll() {
        mContext.contentResolver.delete(selectUri, null, null)
    }

    /**
     * Rows with an empty key or value are skipped, and a null cursor yields an empty map. A later
     * row with the same key overwrites an earlier one.
     */
    fun getAll(): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        val cursor = mContext.contentResolver.query(selectUri, null, null, null, null)
            ?: return map
        while (cursor.moveToNext()) {
            val keyIndex = cursor.getColumnIndex("key")
            val valueIndex = cursor.getColumnIndex("value")
            val key = cursor.getString(keyIndex)
            val value = cursor.getString(valueIndex)
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue
            }
            // Exact "true" and "false" become Booleans. The regex only needs a digit run somewhere
            // in the text, so toInt decides: "42" gives Int 42, while "1.5", "v2" and "5000000000"
            // (beyond Int range) throw and stay Strings.
            if (value == "true" || value == "false") {
                map[key] = value.toBoolean()
            } else if (value.contains("-?\\d+(\\.\\d+)?".toRegex())) {
                try {
                    val int = value.toInt()
                    map[key] = int
                } catch (e: NumberFormatException) {
                    map[key] = value
                }
            } else {
                map[key] = value
            }
        }
        cursor.close()
        return map
    }

    /**
     * Reads only the first matching row. toBoolean yields true for "true" in any letter case and
     * false for any other text. An empty or null key, a null cursor, or no row returns defValue.
     */
    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        var result = defValue
        if (TextUtils.isEmpty(key)) {
            return result
        }
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return result
            }
            val columnIndex = it.getColumnIndex("value")
            result = it.getString(columnIndex).toBoolean()
            it.close()
        } ?: return result
        return result
    }

    /**
     * Has no key check, unlike getBoolean. Text that is not a valid float makes toFloat throw
     * NumberFormatException out of this method, while putFloat(1.5f) stores "1.5", which parses
     * back to 1.5f.
     */
    fun getFloat(key: String, defValue: Float): Float {
        var result = defValue
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return result
            }
            val columnIndex = it.getColumnIndex("value")
            result = it.getString(columnIndex).toFloat()
            it.close()
        } ?: return result
        return result
    }

    /**
     * A stored "1.5", or a number outside Int range, makes toInt throw NumberFormatException out
     * of this method.
     */
    fun getInt(key: String, defValue: Int): Int {
        var result = defValue
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return result
            }
            val columnIndex = it.getColumnIndex("value")
            result = it.getString(columnIndex).toInt()
            it.close()
        } ?: return result
        return result
    }

    /**
     * Uses the same lookup with toLong, so "5000000000" written by putLong reads back here, though
     * getAll keeps it as a String.
     */
    fun getLong(key: String, defValue: Long): Long {
        var result = defValue
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return result
            }
            val columnIndex = it.getColumnIndex("value")
            result = it.getString(columnIndex).toLong()
            it.close()
        } ?: return result
        return result
    }

    /**
     * Returns the first row's text for the key, or def when the cursor is null or empty.
     */
    fun getString(key: String, def: String): String {
        var result = def
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return result
            }
            val columnIndex = it.getColumnIndex("value")
            result = it.getString(columnIndex)
            it.close()
        }
        return result
    }

    /**
     * Collects the value of every row with this key, in cursor order. No rows or a null cursor
     * give an empty list.
     */
    fun getStringList(key: String): ArrayList<String> {
        val cursor: Cursor? =
            mContext.contentResolver.query(selectUri, null, "key=?", arrayOf(key), null)
        val list = ArrayList<String>()
        cursor?.let {
            if (!it.moveToFirst()) {
                it.close()
                return list
            }
            while (!it.isAfterLast) {
                list.add(it.getString(it.getColumnIndex("value")))
                it.moveToNext()
            }
            it.close()
        } ?: return list
        return list
    }

    /**
     * All typed puts store text via toString, so getAll later reads "true" and "false" as Booleans
     * but float text such as "1.5" as a String.
     */
    fun putBoolean(key: String, value: Boolean): Boolean {
        return put(key, value.toString())
    }

    fun putFloat(key: String, value: Float): Boolean {
        return put(key, value.toString())
    }

    fun putInt(key: String, value: Int): Boolean {
        return put(key, value.toString())
    }

    fun putLong(key: String, value: Long): Boolean {
        return put(key, value.toString())
    }

    fun putString(key: String, value: String): Boolean {
        return put(key, value)
    }

    /**
     * Updates the existing row when contains finds the key and otherwise inserts one, so a key
     * written only through put keeps a single row. notifyChange follows every write.
     */
    private fun put(key: String, value: String): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val contentResolver = mContext.contentResolver
        val contentValues = ContentValues()
        contentValues.put("key", key)
        contentValues.put("value", value)
        if (!contains(key)) {
            contentResolver.insert(selectUri, contentValues)
        } else {
            contentResolver.update(selectUri, contentValues, "key=?", arrayOf(key))
        }
        contentResolver.notifyChange(selectUri, null)
        return true
    }

    /**
     * ContentResolver.delete returns the count of rows removed, so this is true even when no row
     * matched (0). No change notification is sent.
     */
    fun remove(key: String): Boolean {
        val delete =
            mContext.contentResolver.delete(selectUri, "key=?", arrayOf(key))
        return delete != -1
    }
}
