package com.vivo.email.lang

fun Int.addFlag(flag: Boolean): Int = this + flag.select(1, 0)
fun Int.isGreater(another: Int = 0) = this > another
fun Int.hasRemainder(value: Int): Boolean = !(this % value == 0)
/**
 * Masking keeps negative bytes in 0..255, so -1 becomes 255.
 */
fun Byte.toUnsignedInt(): Int = 0xFF and toInt()
fun Byte.toPaddedString(radix: Int) = toUnsignedInt().and(0xFF).toString(radix).padStart(2, '0')
/**
 * Rounds up, for example 7 ceilDivide 2 is 3; a zero divisor throws.
 */
fun Int.ceilDivide(value: Int): Int {
    return (this / value).addFlag(this.hasRemainder(value))
}

/** The count of chunks of each elements that hold value elements, the last one partly filled. */
fun divide(value: Int, each: Int) = value.ceilDivide(each)

object NumberEx {
    @JvmStatic
    fun toUnsignedInt(b: Byte) = b.toUnsignedInt()
}
