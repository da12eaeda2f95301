/*
 * Both methods look up another package through the PackageManager and return a fallback instead of
 * throwing when the lookup fails with an exception they catch.
 */
package com.vivo.ai.gpt.kit.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

object AppInfoUtils {
    private const val TAG = "AppInfoUtils"
    /**
     * Returns defaultValue when the package is not found, it has no meta-data bundle, or the key
     * is absent. Any exception is logged and swallowed.
     */
    fun getMetaDataBool(context: Context, pkg: String, metaName: String, defaultValue: Boolean = false): Boolean {
        try {
            val applicationInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData
            if (bundle != null) {
                return bundle.getBoolean(metaName, defaultValue)
            }
        } catch (e: Exception) {
            KitLogUtils.error(TAG, "getMetaDataBool $pkg:$metaName error, ${e.message}")
        }
        return defaultValue
    }

    fun isPackageInstalled(pkg: String?, context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            // Only whether this call throws matters. The returned package info is discarded.
            packageManager.getPackageInfo(pkg!!, 1)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
