/*
 * Read the host app's package name, version code and version name from its own PackageManager
 * entry.
 */
package com.vivo.ai.gpt.kit.ktx

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * Facts of the host app the kit puts into its requests.
 */
fun getPackageName(context: Context?): String? = context?.packageName

/**
 * Returns -1 when the package info cannot be found; getVersionName returns null in the same case.
 */
fun Context.getVersionCode(): Long = try {
    PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
} catch (e: PackageManager.NameNotFoundException) {
    -1L
}

fun Context.getVersionName(): String? = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    null
}
