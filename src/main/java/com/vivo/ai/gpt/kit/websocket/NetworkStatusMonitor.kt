/*
 * Keeps one monitor per process, built lazily from the application context, and it registers a
 * default-network callback with ConnectivityManager when constructed. When the default network is
 * lost, it waits 300 ms on a Handler and then tells every registered Callback
 * onStatusChanged(false). No Callback is ever told that a network became available. Callbacks are
 * kept in a list that ignores duplicate registrations, and removing one that was never added does
 * nothing.
 */
package com.vivo.ai.gpt.kit.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler

import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.util.ArrayList

class NetworkStatusMonitor private constructor(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val netWorkCallbackList = ArrayList<Callback>()

    companion object {
        private var INSTANCE: NetworkStatusMonitor? = null

        const val TAG = "NetworkStatusMonitor"

        // Double-checked creation: the unlocked read is repeated inside the lock, so two threads
        // that race still create only one instance.
        fun getInstance(context: Context): NetworkStatusMonitor = INSTANCE ?: synchronized(this) {
            INSTANCE ?: NetworkStatusMonitor(context.applicationContext).also { INSTANCE = it }

        }
    }

    private val netWorkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            LogUtils.e(TAG, "NetworkCallback:onLost")
            Handler().postDelayed({
                netWorkCallbackList.forEach { it.onStatusChanged(false) }
            }, 300)
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(netWorkCallback)
    }

    fun registerNetworkCallback(callback: Callback) {
        if (!netWorkCallbackList.contains(callback)) {
            netWorkCallbackList.add(callback)
        }
    }

    fun unregisterNetworkNetworkCallback(callback: Callback) {
        if (netWorkCallbackList.contains(callback)) {
            netWorkCallbackList.remove(callback)
        }
    }

    interface Callback {
        fun onStatusChanged(connected: Boolean)
    }
}
