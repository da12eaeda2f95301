/*
 * Caches the ActivityManager low-RAM answer inside the object after the first lookup that
 * succeeds.
 */
package com.vivo.email.rom

import android.app.ActivityManager
import android.content.Context
import com.vivo.email.lang.NoValue

object DeviceHw {
    /**
     * NoValue means the service has not yet been asked, and once a Boolean is stored, later calls
     * skip the system service. If ActivityManager is unavailable, the result is false and nothing
     * is cached, so the next call asks again.
     */
    private var cachedLowRam: Any? = NoValue

    @JvmStatic
    fun isLowRamDevice(context: Context): Boolean {
        return if (cachedLowRam == NoValue) {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
                isLowRamDevice.also {
                    cachedLowRam = it
                }
            } ?: false
        } else {
            cachedLowRam as Boolean
        }
    }
}
