/*
 * Reports whether the active network declares internet capability.
 */
package com.vivo.ai.gpt.kit.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object NetWorkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = cm.activeNetwork
        // This is null when there is no active network, and false is then returned. Only the
        // declared INTERNET capability is checked, not validated reachability.
        val capabilities: NetworkCapabilities? = activeNetwork?.let { cm.getNetworkCapabilities(it) }
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true
        }
        return false
    }
}
