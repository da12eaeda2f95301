/*
 * Derives a device id and the hash sent for EAS. getDeviceId picks its source by SDK level.
 * getCompatDeviceHash caches its result in one lazily created DeviceId under a synchronized
 * function, trying a file first, then preferences, then a new hash of the device id that it saves
 * to preferences.
 */
@file:JvmName("Device")

package com.android.emailcommon

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.android.mail.utils.EmailLog
import com.vivo.email.content.CommonPreferences
import com.vivo.email.io.openReader
import com.vivo.email.io.readLineOrNull
import com.vivo.email.lang.nullIfEmpty
import com.vivo.email.secure.md5HexShort
import com.vivo.email.util.SystemUtils
import java.io.File

/**
 * An empty id fails isValid, so the first hash request fills it.
 */
private val deviceIdLazy = lazy { DeviceId("") }

fun getDeviceId(context: Context): String {
    return when {
        Build.VERSION.SDK_INT > 28 -> {
            SystemUtils.getVaid(context).orEmpty()
        }
        Build.VERSION.SDK_INT == 28 -> {
            // An empty readUfsId result falls back to readEmmcId.
            deviceInfoHolder.readUfsId().nullIfEmpty() ?: deviceInfoHolder.readEmmcId()
        }
        else -> {
            readFirstLine("sys/ufs/ufsid").nullIfEmpty()
                    ?: readFirstLine("sys/block/mmcblk0/device/cid")
        }
    }
}

private fun readFirstLine(path: String): String {
    return File(path).openReader()?.use { it.readLineOrNull() } ?: ""
}

/**
 * Get device hash text for eas protocol.
 */
@Synchronized
fun getCompatDeviceHash(context: Context): String {
    with(deviceIdHolder) {
        if (!isValid()) {
            // Any line read from this file is used as is, without isValidHash; only a null read
            // falls through to preferences.
            id = context.getFileStreamPath("deviceName").openReader()?.use { it.readLineOrNull() } ?: run {
                var name = CommonPreferences.getPreferences(context).getString("device_hash_eas", null).orEmpty()
                if (!DeviceId.isValidHash(name)) {
                    // A blank or throwing getDeviceId falls back to the elapsed-realtime millis as
                    // text, and the text is hashed behind the Android prefix so isValidHash
                    // accepts it.
                    name = runCatching {
                        getDeviceId(context).also { require(it.isNotBlank()) }
                    }.onFailure {
                        EmailLog.i("DeviceCommon", "get device id ::getCompatDeviceHash failure.", it)
                    }.getOrElse { SystemClock.elapsedRealtime().toString() }.run {
                        "Android" + md5HexShort(toByteArray())
                    }
                    CommonPreferences.getPreferences(context).edit().putString("device_hash_eas", name).apply()
                }
                name
            }
        }
        return id
    }
}

private val deviceIdHolder: DeviceId
    get() = deviceIdLazy.value

private val deviceInfoLazy = lazy { DeviceInfo() }
private val deviceInfoHolder: DeviceInfo
    get() = deviceInfoLazy.value
