/*
 * Pairs a type code with a value and compares and hashes them by content. The code treats a type 4
 * value as a ByteArray, and the no-argument constructor makes type 0 with a null value.
 */
package com.vivo.email.content

class CursorValue(val type: Int, val value: Any?) {

    constructor() : this(0, null)

    fun getTypeCode(): Int {
        return type
    }

    fun getObjectValue(): Any? {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CursorValue
        if (type != other.type) return false
        // A null value equals only a null of the same type. Type 4 compares array contents, and
        // other types use equals.
        return when {
            value == null -> other.value == null
            type == 4 -> {
                (value as ByteArray).contentEquals(other.value as ByteArray)
            }
            else -> {
                value == other.value
            }
        }
    }

    /**
     * Hashing a ByteArray uses its content, so type 4 values that are equal by content hash the
     * same.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (if (type == 4 && value is ByteArray) value.contentHashCode() else value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CursorValue(type=$type, value=$value)"
    }

}
