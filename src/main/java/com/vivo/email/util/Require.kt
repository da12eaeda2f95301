package com.vivo.email.util

object Require {

    /**
     * Checks that the specified index [index] is in the given target range: [min] is less than or equal to [index] and [index] is less than or equal to [max].
     * 
     * @param index The index to check.
     * @param min The minimum index of the range.
     * @param max The maximum index of the range.
     */
    @JvmStatic
    inline fun checkIndex(index: Int, min: Int, max: Int) {
        // Both bounds are inclusive, e.g. min 0 and max 4 accept 0 through 4 and reject 5.
        if (min > index || index > max) {
            throw IndexOutOfBoundsException("Required index in $min..$max but $index given.")
        }
    }

    /**
     * Throws [IllegalStateException] if the specified value [value] is `null`, otherwise returns this value.
     */
    @JvmStatic
    inline fun <T : Any> requireNotNullValue(value: T?): T {
        if (value == null) {
            throw IllegalStateException("Required value was null.")
        }
        return value
    }

    /**
     * Throws [IllegalStateException] with the string form of [info] if the specified value [value] is `null` otherwise returns this value.
     */
    @JvmStatic
    inline fun <T : Any> requireNotNullWithInfo(value: T?, info: Any): T {
        if (value == null) {
            // The message is info's toString(), so a null info gives the message "null".
            throw IllegalStateException("$info")
        }
        return value
    }

    /**
     * Throws an [IllegalArgumentException] if the [value] is false.
     */
    @JvmStatic
    inline fun requireCondition(value: Boolean) {
        if (!value) {
            throw IllegalArgumentException("Failed requirement.")
        }
    }

    /**
     * This throws IllegalArgumentException with info's string form when value is false.
     */
    @JvmStatic
    inline fun requireConditionWithInfo(value: Boolean, info: Any) {
        if (!value) {
            throw IllegalArgumentException("$info")
        }
    }
}
