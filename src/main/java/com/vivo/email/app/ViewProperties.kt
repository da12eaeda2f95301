/*
 * Switches vendor night-mode rendering on or off, without animation, for single views, view groups
 * and canvases, and clears it again with mode 0. Every entry point first returns early when
 * Android.isNightModeUnsupported is set. It then calls the private setNightMode extension, which
 * finds the method by reflection. Each call runs inside runCatching, so a missing method or an
 * invocation error is ignored.
 */
package com.vivo.email.app

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.vivo.email.os.Android

/**
 * 一些系统view属性，做成单例化方便统一调用。
 *
 */
object ViewProperties {

    /**
     * 针对单个view的无动画的瞬时的夜间模式
     * @param nightModeStatus 状态
     * @param view 应用夜间模式的view
     * @param includeChildren 应用夜间模式的时候是否包括子view。
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    @JvmOverloads
    fun applyNightModeToView(nightModeStatus: Int, view: View?, includeChildren: Boolean = false) {
        if (Android.isNightModeUnsupported) return
        runCatching {
            view?.setNightMode(nightModeStatus)
            // Only direct children change, and grandchildren keep their mode. The whole block
            // shares one runCatching, so a failure on one child skips the children after it.
            if (includeChildren && view is ViewGroup) {
                val count = view.childCount
                for (i in 0 until count) {
                    val child = view.getChildAt(i)
                    child?.setNightMode(nightModeStatus)
                }
            }
        }
    }

    /**
     * 针对多个view的无动画的瞬时的夜间模式
     * @param nightModeStatus 状态
     * @param viewsList 应用夜间模式的view列表
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun applyNightModeToViews(nightModeStatus: Int, vararg viewsList: View?) {
        if (Android.isNightModeUnsupported) return
        runCatching {
            // Null entries are skipped, and an exception on one view ends the loop for the views
            // after it.
            for (view in viewsList) {
                view?.setNightMode(nightModeStatus)
            }
        }
    }

    /**
     * 针对单个canvas的无动画的瞬时的夜间模式
     * @param nightModeStatus 状态
     * @param canvas 应用夜间模式的canvas
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun applyNightModeToCanvas(nightModeStatus: Int, canvas: Canvas?) {
        if (Android.isNightModeUnsupported) return
        runCatching {
            canvas?.setNightMode(nightModeStatus)
        }
    }

    /**
     * 针对单个view的重置夜间模式
     * @param view 重置夜间模式的view
     * @param includeChildren 重置夜间模式的时候是否包括子view。
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    @JvmOverloads
    fun resetNightModeForView(view: View?, includeChildren: Boolean = false) {
        if (Android.isNightModeUnsupported) return
        runCatching {
            // Mode 0 is the value these reset functions use to clear night mode.
            view?.setNightMode(0)
            if (includeChildren && view is ViewGroup) {
                val count = view.childCount
                for (i in 0 until count) {
                    val child = view.getChildAt(i)
                    child?.setNightMode(0)
                }
            }
        }
    }

    /**
     * 针对多个view的重置夜间模式
     * @param viewsList 重置夜间模式的view列表
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun resetNightModeForViews(vararg viewsList: View) {
        if (Android.isNightModeUnsupported) return
        runCatching {
            for (view in viewsList) {
                view.setNightMode(0)
            }
        }
    }

}

// setNightMode(int) is declared on the vendor framework's View and Canvas only, so it is reached by reflection.
private fun Any.setNightMode(mode: Int) {
    // getMethod searches public methods, including inherited ones, so subclasses find the base
    // declaration. A missing method or an invocation error is thrown to the caller's runCatching.
    javaClass.getMethod("setNightMode", Int::class.javaPrimitiveType).invoke(this, mode)
}
