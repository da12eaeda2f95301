/*
 * Base for byte serializers; toBase64String returns an empty string if encoding throws.
 */
package com.vivo.email.lang

abstract class ParcelWrite<V> {
    abstract fun toBytes(): ByteArray

    open fun toBase64String(): String {
        val bytes = toBytes()
        return runCatching { bytes.encodeBase64() }.getOrDefault("")
    }
}
