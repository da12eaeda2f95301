/*
 * Reports the screen size in pixels through an implementation chosen once, so every call after
 * that uses the same path.
 */
package com.vivo.email.app

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import com.android.email.EmailApplication
import com.vivo.email.util.TargetSdkAdapter

/**
 * 屏幕指标兼容：目标 SDK ≥ 30 且系统版本 ≥ 30 时使用 WindowMetrics，否则使用 getRealMetrics。
 */
object ScreenMetricsCompat {

    /**
     * Both checks must pass. A device on API 30 running an app that targets below 30 still takes
     * the legacy path. The app context must be available by the time the object is first used.
     */
    private val impl: ScreenMetricsCompat.Api = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        TargetSdkAdapter.isTargetSdkAtLeast(EmailApplication.getAppContext(), 30)) {
        ApiLevel30()
    } else {
        Api()
    }

    /**
     * The implementation is chosen once, when the object is first used, from the app's target SDK
     * and the running device's API level.
     */
    fun getScreenSize(context: Context): Size = impl.getScreenSize(context)

    private open class Api {
        open fun getScreenSize(context: Context): Size {
            // The !! throws if the context cannot supply a WindowManager.
            val wm = context.getSystemService(WindowManager::class.java)!!
            val display = wm.defaultDisplay
            // If there is no default display, the size comes from the system Resources metrics
            // instead of the real display metrics.
            val metrics = if (display != null) {
                DisplayMetrics().also { display.getRealMetrics(it) }
            } else {
                Resources.getSystem().displayMetrics
            }
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

    }

    private class ApiLevel30 : Api() {
        override fun getScreenSize(context: Context): Size {
            val wm = context.getSystemService(WindowManager::class.java)!!
            // These are the bounds of the current window, which can be smaller than the full
            // display when the app runs in a split or floating window.
            val metrics = wm.currentWindowMetrics
            val bounds = metrics.bounds
            return Size(bounds.width(), bounds.height())
        }
    }
}
