package com.vivo.email.util

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vivo.email.os.Android

object ViewProperties {
    @JvmStatic
    fun resetNightMode(view: View?) = resetNightModeRecursive(view)
    @JvmStatic
    fun resetNightModeRecursive(view: View?, invert :Boolean = false) {
        // When night mode is disabled, every method here returns without touching the views.
        if (Android.nightModeDisabled) {
            return
        }
        // Any Throwable from setNightMode is swallowed, so a failure leaves the views as they were
        // and never reaches the caller.
        try {
            view?.run {
                setNightMode(0)
                if (view is ViewGroup && invert) {
                    for (index in 0 until view.childCount) {
                        view.getChildAt(index)?.setNightMode(0)
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }
    /** Clickable icons and texts keep their own colours: the system night mode is reset on them. */
    @JvmStatic
    fun applyClickableStyle(view: View?) = resetNightMode(view)

    /** Views that draw their own state colours start from the default (reset) night mode. */
    @JvmStatic
    fun applyDefaultState(view: View?) = resetNightMode(view)

    /** Edit fields get night mode [type] (0 unless given) on themselves only. */
    @JvmStatic
    @JvmOverloads
    fun applyEditTextStyle(type: Int = 0, view: View?) = setNightMode(type, view)

    @JvmStatic
    fun isRtl(context: Context): Boolean {
        val config = context.resources.configuration
        return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = isRtl(context)

    /** Mirrors a direction arrow (drawn pointing right) in a right-to-left layout. */
    @JvmStatic
    fun rotateForLayoutDirection(view: ImageView) {
        view.rotation = if (isRtl(view.context)) 180f else 0f
    }

    @JvmStatic
    fun resetNightModes(vararg viewsList: View) {
        if (Android.nightModeDisabled) {
            return
        }
        try {
            for (iv in viewsList) {
                iv.setNightMode(0)
            }
        } catch (e: Throwable) {
        }
    }
    @JvmStatic
    fun setCanvasNightMode(type: Int, canvas: Canvas?) {
        if (Android.nightModeDisabled) {
            return
        }
        try {
            canvas?.run {
                setNightMode(type)
            }
        } catch (e: Throwable) {
        }
    }
    @JvmStatic
    fun setNightMode(type: Int, view: View?) = setNightModeRecursive(type, view)
    @JvmStatic
    fun setNightModeRecursive(type: Int, view: View?, invert :Boolean = false) {
        if (Android.nightModeDisabled) {
            return
        }
        try {
            view?.run {
                setNightMode(type)
                if (view is ViewGroup && invert) {
                    for (index in 0 until view.childCount) {
                        view.getChildAt(index)?.setNightMode(type)
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }
    @JvmStatic
    fun setNightModes(type: Int, vararg viewsList: View?) {
        if (Android.nightModeDisabled) {
            return
        }
        try {
            for (iv in viewsList) {
                iv?.run {
                    setNightMode(type)
                }

            }
        } catch (e: Throwable) {
        }
    }
}

// setNightMode(int) is declared on the vendor framework's View and Canvas only, so it is reached by reflection.
private fun Any.setNightMode(mode: Int) {
    javaClass.getMethod("setNightMode", Int::class.javaPrimitiveType).invoke(this, mode)
}
