/*
 * Each check reads the active network's capabilities fresh through the application context. When
 * the manager, the active network or its capabilities cannot be had, every check answers false.
 * All the dialog helpers pass through showDialog and differ only in the type and the click
 * listener they hand on.
 */
package com.vivo.email.net

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.widget.Toast
import com.android.email.EmailApplication
import com.vivo.email.R

/**
 * The state of the device's network as the app sees it, and the prompts shown when it is missing.
 * The dialogs are ConnectionAlertDialog: type 1 cannot connect, 2 asks before using mobile data,
 * 3 network error.
 */
object NetworkConnectivity {

    /**
     * Any exception from the system service becomes null here, which the callers turn into false.
     */
    private fun capabilities(): NetworkCapabilities? = runCatching {
        val manager = EmailApplication.appContext.getSystemService(ConnectivityManager::class.java)
        manager?.getNetworkCapabilities(manager.activeNetwork)
    }.getOrNull()

    @JvmStatic
    fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    @JvmStatic
    fun isWifiConnected(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isMobileConnected(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** Large downloads go ahead without asking unless they would run over mobile data. */
    @JvmStatic
    fun isDataAllowed(): Boolean = isWifiConnected() || !isMobileConnected()

    @JvmStatic
    fun openNetworkSettings(context: Context) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK. A failure to start, such as no matching settings screen, is
        // ignored.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    @JvmStatic
    fun openSettings(context: Context) = openNetworkSettings(context)

    @JvmStatic
    fun showNoNetworkToast(context: Context) {
        Toast.makeText(context, R.string.unable_to_connect, Toast.LENGTH_SHORT).show()
    }

    private fun showDialog(activity: Activity, type: Int, listener: DialogInterface.OnClickListener?) {
        // A finishing or destroyed activity can no longer show a dialog fragment, so nothing is
        // shown.
        if (activity.isFinishing || activity.isDestroyed) return
        ConnectionAlertDialog.newInstance(type, listener).show(activity.fragmentManager, "ConnectionAlertDialog")
    }

    @JvmStatic
    fun showNetworkError(context: Context) {
        // Without an activity there is no fragment manager for the dialog, so a short toast shows
        // instead.
        if (context is Activity) showDialog(context, 1, null) else showNoNetworkToast(context)
    }

    @JvmStatic
    fun showNetworkUnavailable(activity: Activity) = showDialog(activity, 1, null)

    @JvmStatic
    fun showNoNetworkDialog(activity: Activity) = showDialog(activity, 1, null)

    @JvmStatic
    fun notifyNoNetwork(activity: Activity) = showDialog(activity, 1, null)

    @JvmStatic
    fun showErrorDialog(activity: Activity, type: Int) = showDialog(activity, type, null)

    @JvmStatic
    fun showNetworkErrorDialog(activity: Activity, type: Int) = showDialog(activity, type, null)

    /**
     * The listener is passed to the dialog together with the type. Apart from showDataDialog,
     * every other helper passes null.
     */
    @JvmStatic
    fun showMobileDataDialog(activity: Activity, type: Int, next: DialogInterface.OnClickListener?) =
        showDialog(activity, type, next)

    @JvmStatic
    fun showDataDialog(activity: Activity, type: Int, next: DialogInterface.OnClickListener?) =
        showDialog(activity, type, next)
}
