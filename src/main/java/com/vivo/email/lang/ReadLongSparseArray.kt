/*
 * Decodes a Base64 string into a Parcel and reads it back as a LongSparseArray, with subclasses
 * such as IntValues supplying readValue. A decoding failure yields an empty map, and a failure
 * partway through reading clears any entries already read.
 */
package com.vivo.email.lang

import android.os.Parcel
import android.util.LongSparseArray

open class ReadLongSparseArray<V : Any>(source: String) : ParcelRead<V, LongSparseArray<V>>() {
    private val source: Any = source

    open fun parseParcel(): Parcel = if (source is String) {
        source.decodeBase64()
    } else {
        (source as ByteArray)
    }.let {
        Parcel.obtain().apply {
            unmarshall(it, 0, it.size)
            setDataPosition(0)
        }
    }

    override fun read(): LongSparseArray<V> {
        val map = LongSparseArray<V>()
        kotlin.runCatching { parseParcel() }.getOrNull()?.also { parcel ->
            runCatching {
                // Each entry is a long key, then its value, then an int that is 1 while another
                // entry follows; the first entry is read unconditionally.
                do {
                    map.put(parcel.readLong(), readValue(parcel))
                } while (parcel.readInt() == 1)
            }.onFailure {
                map.clear()
            }
            parcel.recycle()
        }

        return map
    }

    class IntValues(source: String) : ReadLongSparseArray<Int>(source) {
        override fun readValue(parcel: Parcel): Int {
            return parcel.readInt()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    open fun readValue(parcel: Parcel): V {
        throw NullPointerException()
    }
}
