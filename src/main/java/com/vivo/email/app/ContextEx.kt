@file:JvmName("ContextEx")

package com.vivo.email.app

import android.content.Context
import com.vivo.email.lang.NoValue
import com.vivo.email.rom.Android
import com.vivo.email.rom.DeviceHw

/**
 * Checks whether an app is installed.
 *
 * @param pkg the app's package name to search for.
 * @return true if the app is installed.
 */
inline fun Context.isPackageExists(pkg: String) = try {
    // Blank names return false without a lookup; any exception, such as a missing package, also
    // yields false.
    if (pkg.isBlank()) false else packageManager?.getApplicationInfo(pkg, 0) != null
} catch (e: Throwable) { false }

/**
 * 是否是低运行内存的设备
 */
inline fun Context.isLowRamDevice() = DeviceHw.isLowRamDevice(this)

private var versionCodeCache: Any = NoValue

// The version code is looked up once and then served from the cache.
fun Context.versionCode(): Long {
    // NoValue marks "not yet looked up", so any real version code, including 0, can be cached.
    return if (versionCodeCache == NoValue) {
        packageManager?.getPackageInfo(packageName, 0).let {
            // longVersionCode exists from Pie on; older releases only offer the int versionCode.
            if (Android.isAtLeastPie) {
                it?.longVersionCode
            } else {
                it?.versionCode?.toLong()
            }
        }?.also {
            // The cache is set only on success; a failed lookup returns 0 and is retried on the
            // next call.
            versionCodeCache = it
        } ?: 0L
    } else {
        versionCodeCache as Long
    }
}
