/*
 * Keeps one private SharedPreferences file, named after the package, in a file-level field that is
 * opened on first use; every read and write below goes through getPreferences. A first-launch flag
 * defaults to true until setAppFirstLaunch stores false. Until then the CommonPreferences gates
 * report a permission statement as needed, privacy as not agreed, and access, broadcasts and
 * upgrades as off. EAS ping counters live under one key per type.
 */
package com.vivo.email.content

import android.content.Context
import android.content.SharedPreferences
import com.android.mail.utils.EmailLog

private lateinit var _PackagePreference: SharedPreferences

@Synchronized
fun getPreferences(context: Context): SharedPreferences {
    // Synchronized so two threads cannot both open and store the instance; later calls return the
    // cached one and ignore the context.
    return if (!::_PackagePreference.isInitialized) {
        context.packageName.run {
            context.getSharedPreferences(this, Context.MODE_PRIVATE)
        }.also {
            _PackagePreference = it
        }
    } else {
        _PackagePreference
    }
}

// number of recorded eas pings for the given type
fun getEasPingNum(context: Context, type: String): Long {
    // Gives 0 until incrementEasPingNum has stored a value under this type's key.
    return getPreferences(context).getLong("eas_ping_num_$type", 0)
}

fun isAppFirstLaunch(context: Context): Boolean {
    // Defaults to true, so a fresh install with nothing stored counts as a first launch.
    val isFirstLaunch = getPreferences(context).getBoolean("key_is_first_launch", true)
    EmailLog.e("ContentEx", "isAppFirstLaunch: $isFirstLaunch")
    return isFirstLaunch
}


fun setAppFirstLaunch(context: Context, isFirstLaunch: Boolean) {
    EmailLog.e("ContentEx", "setAppFirstLaunch: $isFirstLaunch")
    getPreferences(context).edit().putBoolean("key_is_first_launch", isFirstLaunch).apply()
}

// increments the eas ping counter for the given type
@Synchronized
fun incrementEasPingNum(context: Context, type: String) {
    // The read and the write form one read-modify-write under the function's lock, so in-process
    // increments are not lost. apply updates the in-memory map at once, so the next read already
    // sees num + 1.
    val num = getPreferences(context).getLong("eas_ping_num_$type", 0)
    getPreferences(context).edit().putLong("eas_ping_num_$type", num + 1).apply()
}

/**
 * Until the user agrees to the permission statement on the first launch, the app keeps its network
 * access, broadcasts and upgrade checks off.
 */
object CommonPreferences {
    @JvmStatic
    fun getPreferences(context: Context) = com.vivo.email.content.getPreferences(context)

    @JvmStatic
    fun getLong(context: Context, key: String) = getPreferences(context).getLong(key, 0)

    @JvmStatic
    fun needPermissionStatement(context: Context) = isAppFirstLaunch(context)

    /**
     * The inverse of needPermissionStatement; both read the same first-launch flag.
     */
    @JvmStatic
    fun hasAgreedPrivacy(context: Context) = !isAppFirstLaunch(context)

    @JvmStatic
    fun isAccessDisabled(context: Context) = isAppFirstLaunch(context)

    @JvmStatic
    fun shouldIgnoreBroadcasts(context: Context) = isAppFirstLaunch(context)

    @JvmStatic
    fun isUpgradeDisabled(context: Context) = isAppFirstLaunch(context)

    @JvmStatic
    fun hasPendingPermissions(context: Context) = com.vivo.email.app.PermissionManager.hasPendingPermissions(context)
}
