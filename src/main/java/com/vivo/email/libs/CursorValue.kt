package com.vivo.email.libs

import android.database.Cursor

/**
 * The default value is a null column.
 */
data class CursorValue(val type: Int = Cursor.FIELD_TYPE_NULL, val value: Any? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CursorValue

        if (type != other.type) return false
        if (value == null) return other.value == null
        // Blob values are compared by content.
        if (type == Cursor.FIELD_TYPE_BLOB) {
            // Blob values are assumed to be ByteArray on both sides; any other value type throws
            // here.
            return (value as ByteArray).contentEquals(other.value as ByteArray)
        }
        return value == other.value
    }

    override fun hashCode(): Int {
        var result = type
        // Blob hashes come from array content, so equal-content blobs hash alike.
        result = 31 * result + ((value as? ByteArray)?.contentHashCode() ?: value?.hashCode() ?: 0)
        return result
    }
}
