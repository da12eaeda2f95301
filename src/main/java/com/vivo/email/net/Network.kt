/*
 * Checks connectivity for a given context and encodes form bodies. isConnected asks the active
 * network whether it has internet capability. A missing manager or network, or any exception,
 * counts as offline.
 */
package com.vivo.email.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri

object Network {
    @JvmStatic
    fun isConnected(context: Context): Boolean = runCatching {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        manager?.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }.getOrDefault(false)

    /**
     * isNetworkAvailable and isAvailable give exactly the answer of isConnected.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context) = isConnected(context)

    @JvmStatic
    fun isAvailable(context: Context) = isConnected(context)

    /** An application/x-www-form-urlencoded body: key=value pairs joined by '&'. */
    @JvmStatic
    fun encodeForm(form: Map<String, String?>): String =
        form.entries.joinToString("&") { "${Uri.encode(it.key)}=${Uri.encode(it.value.orEmpty())}" }
}
