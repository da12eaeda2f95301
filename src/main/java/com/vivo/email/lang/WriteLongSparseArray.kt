/*
 * Serializes a LongSparseArray into Parcel bytes, writing each entry as a long key, then the value
 * through writeElement, then an int that is 1 before another entry follows and 0 after the last.
 * An empty array, or any failure while writing, yields a zero-length array. Subclasses supply
 * writeElement for their value type; IntValues writes ints.
 */
package com.vivo.email.lang

import android.os.Parcel
import android.util.LongSparseArray

open class WriteLongSparseArray<V>(
    private val src: LongSparseArray<V>
) : ParcelWrite<V>() {
    class IntValues(
        src: LongSparseArray<Int>
    ) : WriteLongSparseArray<Int>(src) {
        override fun Parcel.writeElement(value: Int) {
            writeInt(value)
        }
    }

    override fun toBytes(): ByteArray {
        return src.run {
            takeIf {
                it.size() > 0
            }?.run {
                // This is the last index, so the loop covers every entry and index < size is true
                // for all but the last. For {5→7, 9→3} in IntValues the ints written are 5L, 7, 1,
                // 9L, 3, 0.
                val size = size() - 1
                var ret: ByteArray? = null
                Parcel.obtain().apply {
                    val parcel = this
                    runCatching {
                        for (index in 0..size) {
                            val key = keyAt(index)
                            val value = valueAt(index)
                            // 写入Long类型的键。
                            writeLong(key)
                            // 由子类写入对应的值
                            parcel.writeElement(value)
                            // 非最后一个元素写1，最后一个元素写0
                            if (index < size) {
                                writeInt(1)
                            } else {
                                writeInt(0)
                            }
                        }
                        ret = marshall()
                    }
                    // The parcel is recycled even when writing failed, because runCatching catches
                    // the failure first.
                    recycle()
                }
                ret
            }
        } ?: ByteArray(0)
    }

    /**
     * The default throws NotImplementedError, which runCatching in toBytes turns into an empty
     * result.
     */
    open fun Parcel.writeElement(value: V) {
        TODO()
    }
}
