/*
 * Fetches a resource string and swaps WLAN and Wi-Fi wording either way, depending on useWifi.
 */
@file:JvmName("ResourceStringsCompat")

package com.vivo.email.util

import android.content.res.Resources

/**
 * 根据参数在 WLAN 与 Wi-Fi 文案间替换
 **/
@JvmName("getString")
fun getLocalizedWifiString(res: Resources, resId: Int, useWifi: Boolean): String {
    // Replaces every occurrence, case-sensitively.
    val s = res.getString(resId)
    return if (useWifi) {
        s.replace("WLAN","Wi-Fi")
    } else {
        s.replace("Wi-Fi","WLAN")
    }
}
