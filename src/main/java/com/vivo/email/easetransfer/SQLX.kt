/*
 * Builds and reads a binary record in an Android Parcel: a head string, a type, then optional
 * sign, tag, cmd and extra sections. Each section starts with its flag int, and the record ends
 * with -1. The builder constructor writes the record into a lazily obtained parcel, and marshall
 * hands out its bytes and recycles it. parse or fromParcel read bytes back into an immutable
 * Parser, giving Parser.empty for anything malformed. Empty sign or extra and blank tag or cmd are
 * left out when writing and read back as empty values.
 */
package com.vivo.email.easetransfer

import android.os.Parcel

/**
 * Parcel-backed container for a typed command with optional sign, tag, cmd and extra data.
 */
data class SQLX(val mType: Int = TYPE_EMPTY) {

    companion object {

        // empty
        const val TYPE_EMPTY = 0

        private const val TRIGGER = 0x10

        private const val NON_BASE = 0x10

        const val FLAG_HEAD = "SQLX-PARCEL"

        const val FLAG_TYPE = 0x01
        const val FLAG_SIGN = 0x02
        const val FLAG_TAG = 0x04
        const val FLAG_CMD = 0x08
        const val FLAG_EXT = 0x10

        // type of insert
        const val TYPE_INSERT = 0x01
        // type of delete
        const val TYPE_DELETE = 0x02
        // type of update
        const val TYPE_UPDATE = 0x04
        // type of select
        const val TYPE_SELECT = 0x08

        // types of trigger
        const val TYPE_TRIGGER = NON_BASE + 0x01
        const val TYPE_TRIGGER_DROP = NON_BASE + 0x02

        /**
         * True only for types 0 through 15, because the mask clears the low four bits. TYPE_UPDATE
         * 0x04 gives 0, while TYPE_TRIGGER 0x11 leaves 0x10.
         */
        @JvmStatic
        fun isBaseType(type: Int): Boolean =
            type and (NON_BASE - 0x01).inv() == 0

        @JvmStatic
        fun parse(data: ByteArray): Parser {
            return if (data.isEmpty()) {
                Parser.empty
            } else {
                // unmarshall leaves the read position after the data; fromParcel rewinds it before
                // reading.
                val parcel = Parcel.obtain()
                parcel.unmarshall(data, 0, data.size)
                fromParcel(parcel)
            }
        }

        /**
         * Recycles the given parcel in every case, so callers must not use it afterwards. Any
         * exception, including a wrong head or a missing type flag, yields Parser.empty.
         */
        @JvmStatic
        fun fromParcel(parcel: Parcel): Parser {
            val result = try {
                parcel.setDataPosition(0)
                if (FLAG_HEAD != parcel.readString()) {
                    throwParcel<Unit>()
                }
                val type = if (FLAG_TYPE == parcel.readInt()) {
                    parcel.readInt()
                } else throwParcel<Int>()

                var sign = getEmptyBytes()
                var tag = ""
                var cmd = ""
                var extra = getEmptyBytes()

                // unknown flags are skipped, -1, a read failure or no data left ends the data
                while (parcel.dataAvail() > 0) {
                    when (runCatching { parcel.readInt() }.getOrDefault(-1)) {
                        FLAG_SIGN -> {
                            sign = readSizedBytes(parcel)
                        }
                        FLAG_TAG -> {
                            tag = parcel.readString().orEmpty()
                        }
                        FLAG_CMD -> {
                            cmd = parcel.readString().orEmpty()
                        }
                        FLAG_EXT -> {
                            extra = readSizedBytes(parcel)
                        }
                        -1 -> break
                    }
                }

                Parser(type, tag, cmd, sign, extra)
            } catch (e: Throwable) {
                Parser.empty
            }

            parcel.recycle()
            return result
        }

        private fun <T> throwParcel(): T {
            throw IllegalArgumentException("Parcel invalid.")
        }

        /**
         * The stored size comes before the array that writeByteArray writes. A negative size, or
         * one larger than the bytes left, throws and so ends in Parser.empty.
         */
        private fun readSizedBytes(parcel: Parcel): ByteArray {
            val size = parcel.readInt()
            if (size < 0 || size > parcel.dataAvail()) {
                throwParcel<Unit>()
            }
            return ByteArray(size).apply {
                parcel.readByteArray(this)
            }
        }

    }

    /**
     * Set by the first marshall; after that the parcel is gone and marshall returns empty bytes.
     */
    private var mRecycled = false
    /**
     * Obtained on first use, whether by create or by marshall.
     */
    private val mData: Parcel by lazy {
        Parcel.obtain()
    }

    constructor(type: Int, build: Builder.() -> Unit) : this(type) {
        // An empty type writes nothing and never runs the build block.
        if (type != TYPE_EMPTY) {
            Builder().apply(build).apply { create(this) }
        }
    }

    /**
     * Order matters: fromParcel expects the head, then FLAG_TYPE with the type, before any
     * optional section. It stops at the trailing -1.
     */
    private fun create(builder: Builder) {
        mData.writeString(FLAG_HEAD)
        mData.writeInt(FLAG_TYPE)
        mData.writeInt(mType)
        if (builder.sign.isNotEmpty()) {
            mData.writeInt(FLAG_SIGN)
            mData.writeInt(builder.sign.size)
            mData.writeByteArray(builder.sign)
        }
        if (builder.tag.isNotBlank()) {
            mData.writeInt(FLAG_TAG)
            mData.writeString(builder.tag)
        }
        if (builder.cmd.isNotBlank()) {
            mData.writeInt(FLAG_CMD)
            mData.writeString(builder.cmd)
        }
        if (builder.extra.isNotEmpty()) {
            mData.writeInt(FLAG_EXT)
            mData.writeInt(builder.extra.size)
            mData.writeByteArray(builder.extra)
        }
        mData.writeInt(-1)
    }

    /**
     * A failure while marshalling gives empty bytes. Either way the parcel is recycled once, so
     * only the first call returns the record.
     */
    fun marshall(): ByteArray {
        val result = runCatching {
            if (mRecycled) error("$this@SQLX has recycled.")
            mData.marshall()
        }.getOrDefault(getEmptyBytes())
        if (mRecycled.not()) {
            mData.recycle()
            mRecycled = true
        }
        return result
    }

    class Builder {
        var tag = ""
        var cmd = ""
        /**
         * Apart from its empty start, set only through sign(), so it holds bytes marshalled from a
         * parcel.
         */
        var sign = getEmptyBytes()
            private set
        var extra = getEmptyBytes()

        /**
         * Lets [set] fill a fresh parcel and keeps its marshalled bytes as the sign.
         */
        fun sign(set: (Parcel) -> Unit) {
            val data = Parcel.obtain()
            set(data)
            sign = data.marshall()
            data.recycle()
        }
    }

    data class Parser(
        val type: Int,
        val tag: String,
        val cmd: String,
        val sign: ByteArray,
        val extra: ByteArray
    ) {

        /**
         * True only when every field is filled: a non-empty type, tag and cmd with text, and
         * non-empty sign and extra.
         */
        fun fullCheck(): Boolean =
            type != TYPE_EMPTY &&
                    tag.isNotBlank() &&
                    cmd.isNotBlank() &&
                    sign.isNotEmpty() &&
                    extra.isNotEmpty()

        companion object {

            // A getter, so each access builds a new Parser with fresh empty arrays.
            @JvmStatic
            val empty: Parser
                get() = Parser(
                    TYPE_EMPTY,
                    "",
                    "",
                    getEmptyBytes(),
                    getEmptyBytes()
                )

        }

        /**
         * Compares sign by content, since arrays otherwise compare by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Parser

            if (type != other.type) return false
            if (tag != other.tag) return false
            if (cmd != other.cmd) return false
            if (!sign.contentEquals(other.sign)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + tag.hashCode()
            result = 31 * result + cmd.hashCode()
            result = 31 * result + sign.contentHashCode()
            return result
        }

    }


}
