/*
 * Holds the cached EAS hash, which counts as valid only if it is non-blank and starts with
 * Android.
 */
package com.android.emailcommon

internal data class DeviceId(var id: String) {
    companion object {
        fun isValidHash(hash: String?) = hash != null && hash.isNotBlank() && hash.startsWith("Android")
    }

    fun isValid(): Boolean = isValidHash(id)

}
