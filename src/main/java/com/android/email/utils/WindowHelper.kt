/*
 * Classifies the current Activity window as full screen, as one of several split sizes by its
 * share of the display, or as a freeform small window, and answers layout questions from that.
 * getWindowState is the core: it checks freeform mode by reflection, then multi-window mode, then
 * compares the window's display metrics with the display's real size, using the docked side from
 * getDockedSide in some cases. getWindowStateIndex turns the state into an index from 0 to 8. Most
 * predicates, such as column count, portrait, small window and phone state, test sets of those
 * indices, so the enum order and the index table must stay in step. The other helpers read system
 * settings or window insets, and no state is kept between calls.
 */
package com.android.email.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.view.DisplayInfo
import android.view.Window
import android.view.WindowManager
import com.android.mail.utils.EmailLog
import com.vivo.email.base.BaseSplitActivity
import com.vivo.email.util.OsProperties
import java.lang.reflect.Method

/**
 * Description: Activity窗口有关工具类.
 */
object WindowHelper {

    // 停靠方向, 由 getDockedSide 返回.
    private const val DOCKED_LEFT = 1
    /**
     * getDockedSide returns -1 when the bounds give no clear side or reading them fails, so a
     * comparison against any of these constants is false in that case.
     */
    private const val DOCKED_TOP = 2
    private const val DOCKED_RIGHT = 3
    private const val DOCKED_BOTTOM = 4

    /**
     * getWindowStateIndex maps these values in declaration order to indices 0 to 8, and several
     * predicates test raw index sets, so reordering or inserting a value means updating those sets
     * too.
     */
    enum class ActivityWindowState {
        /**
         * 横屏三分屏状态.
         */
        LANDSCAPE_ONE_THIRD,
        /**
         * 横屏半屏状态.
         */
        LANDSCAPE_ONE_SECOND,
        /**
         * 横屏分屏状态.
         */
        LANDSCAPE_TWO_THIRDS,
        /**
         * 横屏全屏状态.
         */
        LANDSCAPE_FULL_SCREEN,
        /**
         * 竖屏三分屏状态.
         */
        PORTRAIT_ONE_THIRD,
        /**
         * 竖屏半屏状态.
         */
        PORTRAIT_ONE_SECOND,
        /**
         * 竖屏分屏状态.
         */
        PORTRAIT_TWO_THIRDS,
        /**
         * 竖屏全屏状态.
         */
        PORTRAIT_FULL_SCREEN,
        /**
         * 画中画模式
         */
        PICTURE_MODE
    }

    /**
     * Reports true only for the six split states (indices 0, 1, 2, 4, 5, 6), never for full screen
     * or picture mode. A null activity skips the fold check and yields PORTRAIT_FULL_SCREEN, so
     * the result is false.
     */
    @JvmStatic
    fun isPartialScreen(activity: Activity?): Boolean {
        // On an unfolded foldable the window is never treated as partial, whatever its size.
        if (activity != null && EmailOsProperties.isFoldableUnfold(activity)) {
            return false
        }
        return when (getWindowStateIndex(activity)) {
            0, 1, 2, 4, 5, 6 -> true
            else -> false
        }
    }

    /**
     * Resolves the state in a fixed order: null activity, then freeform, then not in multi-window
     * (orientation decides), then ratio buckets. Any ratio at or below 20 or at or above 80
     * reaches the final fallback of PORTRAIT_FULL_SCREEN, even in landscape.
     */
    @JvmStatic
    fun getWindowState(activity: Activity?): ActivityWindowState {
        if (activity == null) {
            return ActivityWindowState.PORTRAIT_FULL_SCREEN
        }
        // 画中画模式.
        if (isFreeformMode(activity)) {
            return ActivityWindowState.PICTURE_MODE
        }
        if (!activity.isInMultiWindowMode) {
            return if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityWindowState.PORTRAIT_FULL_SCREEN
            } else {
                ActivityWindowState.LANDSCAPE_FULL_SCREEN
            }
        }

        val totalBounds = Rect()
        var realSize =
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        var p = Point()
        realSize.getRealSize(p)
        totalBounds.set(0, 0, p.x, p.y)

        // The real display size is normalised so totalWidth is the long side and totalHeight the
        // short side, whatever the current rotation.
        val totalWidth = Math.max(totalBounds.width(), totalBounds.height())
        val totalHeight = Math.min(totalBounds.width(), totalBounds.height())
        // currentWindowWidth is read from heightPixels and currentWindowHeight from widthPixels,
        // so the comparisons below use these crossed values.
        val currentWindowWidth = activity.resources.displayMetrics.heightPixels
        val currentWindowHeight = activity.resources.displayMetrics.widthPixels
        // Example: real size 2400x1080 and window metrics of 1080 wide by 1200 high give
        // currentWindowHeight 1080, which equals totalHeight, and a ratio of 1200 / 2400 * 100 =
        // 50, so the result is PORTRAIT_ONE_SECOND.
        if (currentWindowHeight == totalHeight) {
            val ratio = currentWindowWidth / totalWidth.toFloat() * 100
            if (ratio > 20 && ratio <= 40) {
                return ActivityWindowState.PORTRAIT_ONE_THIRD
            } else if (ratio > 40 && ratio <= 60) {
                return ActivityWindowState.PORTRAIT_ONE_SECOND
            } else if (ratio > 60 && ratio < 80) {
                return ActivityWindowState.PORTRAIT_TWO_THIRDS
            }
        } else {
            val dockedSide = getDockedSide(activity)
            // Top or bottom docking measures heightPixels against the short side, and left, right
            // or undecided docking measures widthPixels against the long side. For example,
            // widthPixels 800 on a 2400 long side gives 33.3, which is LANDSCAPE_ONE_THIRD.
            val ratio = if (dockedSide == DOCKED_BOTTOM || dockedSide == DOCKED_TOP) {
                currentWindowWidth / totalHeight.toFloat() * 100
            } else {
                currentWindowHeight / totalWidth.toFloat() * 100
            }
            if (ratio > 20 && ratio <= 40) {
                return ActivityWindowState.LANDSCAPE_ONE_THIRD
            } else if (ratio > 40 && ratio <= 60) {
                return ActivityWindowState.LANDSCAPE_ONE_SECOND
            } else if (ratio > 60 && ratio < 80) {
                return ActivityWindowState.LANDSCAPE_TWO_THIRDS
            }
        }
        return ActivityWindowState.PORTRAIT_FULL_SCREEN
    }

    /**
     * <ul>
     *     <li><b>0</b>:横屏三分屏</li>
     *     <li><b>1</b>:横屏半屏</li>
     *     <li><b>2</b>:横屏分屏</li>
     *     <li><b>3</b>:横屏全屏</li>
     *     <li><b>4</b>:竖屏三分屏</li>
     *     <li><b>5</b>:竖屏半屏</li>
     *     <li><b>6</b>:竖屏分屏</li>
     *     <li><b>7</b>:竖屏全屏</li>
     *     <li><b>8</b>:画中画模式</li>
     * </ul>
     */
    @JvmStatic
    fun getWindowStateIndex(context: Context?): Int {
        // The cast requires an Activity or null: any other non-null Context throws
        // ClassCastException here.
        return when (getWindowState(context as Activity?)) {
            ActivityWindowState.LANDSCAPE_ONE_THIRD -> {
                0
            }

            ActivityWindowState.LANDSCAPE_ONE_SECOND -> {
                1
            }

            ActivityWindowState.LANDSCAPE_TWO_THIRDS -> {
                2
            }

            ActivityWindowState.LANDSCAPE_FULL_SCREEN -> {
                3
            }

            ActivityWindowState.PORTRAIT_ONE_THIRD -> {
                4
            }

            ActivityWindowState.PORTRAIT_ONE_SECOND -> {
                5
            }

            ActivityWindowState.PORTRAIT_TWO_THIRDS -> {
                6
            }

            ActivityWindowState.PORTRAIT_FULL_SCREEN -> {
                7
            }

            ActivityWindowState.PICTURE_MODE -> {
                8
            }

        }
    }

    /**
     * Landscape states give 2 columns, portrait states give 1, and picture mode (index 8) gives 0.
     */
    @JvmStatic
    fun getColumnCount(context: Context?): Int {
        return when (getWindowStateIndex(context)) {
            0, 1, 2, 3 -> {
                2
            }

            4, 5, 6, 7 -> {
                1
            }

            else -> 0
        }
    }

    /**
     * Looks up a public no-argument method by class and method name and calls it on obj. Any
     * failure, including a null or unknown name or an exception thrown by the call, is swallowed
     * and yields null.
     */
    private fun invokeMethodReflectively(
        obj: Any?, className: String?,
        methodName: String?
    ): Any? {
        try {
            val method = Class.forName(className).getMethod(methodName)
            if (method != null) {
                method.setAccessible(true)
                return method.invoke(obj)
            }
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * 判断当前Activity是否在全屏或者分屏状态。
     */
    @JvmStatic
    fun isInMultiWindowLayout(activity: Activity): Boolean {
        // When unfolded the answer depends only on freeform mode, and otherwise it is true only
        // when getWindowState reports a full-screen state.
        if (EmailOsProperties.isFoldableUnfold(activity)) {
            return if (isFreeformMode(activity)) false else true
        }
        return if (!isFullScreen(activity)) false else true
    }

    /**
     * 是否为画中画模式,包括假画中画
     */
    @JvmStatic
    fun isFreeformMode(activity: Activity?): Boolean {
        var ret = false
        // From Android R on, the check walks the window's superclass for a method that returns a
        // window controller callback, invokes it, then looks up a method by name on the callback's
        // own class and invokes that. Any reflection failure or failed Boolean cast is caught and
        // leaves ret false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window: Window? = activity?.getWindow()
            var viewControllerCallback: Method? = null
            var invokeResult: Any? = null
            try {
                val viewGroupInstance = window?.javaClass;
                // 获取Window本身的方法get
                if (viewGroupInstance?.superclass != null) {
                    val publicMethods = viewGroupInstance.superclass.getDeclaredMethods()
                    for (m in publicMethods) {
                        if (m != null && m.name == "getWindowControllerCallback") {
                            viewControllerCallback = m;
                            invokeResult = viewControllerCallback;
                        }
                    }
                }

                if (invokeResult != null) {
                    val windowControllerCallback = viewControllerCallback?.invoke(window);
                    if (windowControllerCallback != null) {
                        val windowControllerCallbackPublicMethods =
                            windowControllerCallback.javaClass.declaredMethods
                        for (m in windowControllerCallbackPublicMethods) {
                            if (m != null && m.name == "isInVivoFreeformMode") {
                                viewControllerCallback = m;
                                invokeResult = viewControllerCallback;
                            }
                        }
                        ret = (viewControllerCallback?.invoke(windowControllerCallback) as Boolean)
                    }
                } else {
                    EmailLog.i(
                        "WindowHelper",
                        "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                    );
                }
            } catch (e: Exception) {
                EmailLog.i(
                    "WindowHelper",
                    "<isWindowModeFreeForm> registerActivityObserver-e = ",
                    e
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P up to R, a named Activity method is invoked reflectively, and a null result
            // (method absent or call failed) counts as false.
            val mode = if (activity is Any) invokeMethodReflectively(
                activity,
                "android.app.Activity",
                "isInVivoFreeformMode"
            ) else null
            ret = (mode ?: false) as Boolean
        } else {
            // Below P, the reflected window stack id is compared with 2, and a null id gives
            // false.
            val windowStackId =
                if (activity is Any) invokeMethodReflectively(
                    activity,
                    "android.app.Activity",
                    "getWindowStackId"
                ) else null
            if (windowStackId as Int? == 2) {
                ret = true
            }
        }
        return ret
    }

    /**
     * 判断当前应用是否正在以全屏模式运行。
     */
    @JvmStatic
    fun isFullScreen(activity: Activity): Boolean {
        val windowState = getWindowState(activity)
        return windowState == ActivityWindowState.PORTRAIT_FULL_SCREEN
                || windowState == ActivityWindowState.LANDSCAPE_FULL_SCREEN
    }

    /** 判断当前窗口是否为竖屏. */
    @JvmStatic
    fun isPortraitWindow(context: Context?): Boolean {
        if (context != null) {
            return when (getWindowStateIndex(context)) {
                4, 5, 6, 7 -> {
                    true
                }

                else -> false
            }
        }
        return false
    }

    /**
     * 判断layout是否处于Phone布局.
     * 满足以下条件之一,则layout为Phone布局:
     * <ul>
     *     <li>1.当前Activity不是全屏模式</li>
     *     <li>2.当前Activity是画中画模式</li>
     * </ul>
     */
    @JvmStatic
    fun isPhoneLayout(activity: Activity): Boolean {
        // Non-foldable devices use the phone layout whenever the window is not full screen.
        // Foldables use it in freeform mode, or when folded and not full screen.
        if (!OsProperties.isFoldableDevice()) {
            return !isFullScreen(activity)
        }
        return (isFreeformMode(activity) || (!EmailOsProperties.isFoldableUnfold(activity) && !isFullScreen(
            activity
        )))
    }

    /**
     * 是否处于画中画模式或画中画之外的多窗口模式.
     */
    @JvmStatic
    fun isFreeformOrMultiWindow(activity: Activity?): Boolean {
        return activity != null
                && (isFreeformMode(activity) || isInNonFreeformMultiWindow(activity))
    }

    /**
     * 是否未停靠在左右两侧且不是全屏模式.
     */
    @JvmStatic
    fun isNotDocked(activity: Activity): Boolean {
        // An undecided or failed docked side (-1) also counts as not docked, as do top and bottom
        // docking.
        val dockedSide = getDockedSide(activity)
        return dockedSide != DOCKED_RIGHT && dockedSide != DOCKED_LEFT
                && !isFullScreen(activity)
    }

    /**
     * 获取导航栏高度.
     */
    @JvmStatic
    fun getNavBarHeight(activity: Activity?): Int {
        // The height is the display's long side minus the window's heightPixels. For example, 2400
        // - 2280 = 120. The long side is used regardless of orientation, and a null activity
        // yields 0.
        var navBarHeight = 0
        activity?.let {
            val totalBounds = Rect()
            var realSize =
                (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            var p = Point()
            realSize.getRealSize(p)
            totalBounds.set(0, 0, p.x, p.y)
            var totalHeight =
                Math.max(totalBounds.width(), totalBounds.height())
            val currentWindowHeight = activity.resources.displayMetrics.heightPixels
            navBarHeight = totalHeight - currentWindowHeight
        }
        return navBarHeight
    }

    /**
     * 判断当前窗口状态是否为小窗或者画中画.
     */
    @JvmStatic
    fun isSmallWindowState(context: Context?): Boolean {
        // Indices 0, 1 and 8 are LANDSCAPE_ONE_THIRD, LANDSCAPE_ONE_SECOND and PICTURE_MODE.
        val windowStateIndex = getWindowStateIndex(context)
        return windowStateIndex == 0 || windowStateIndex == 1 || windowStateIndex == 8
    }

    /**
     * Infers the docked side from which gap between the app bounds and the logical display bounds
     * is smaller, checking left against right before top against bottom. Example: display
     * 2400x1080 and app bounds 0,0,1200,1080 give a left gap of 0 and a right gap of 1200, so the
     * result is DOCKED_LEFT. Equal gaps on both axes, as in full screen, give -1.
     */
    fun getDockedSide(context: Context?): Int {
        val appBounds = Rect()
        val displayBounds = Rect()
        val displayInfo = DisplayInfo()
        var res: Int = -1
        try {
            val configuration = context?.getResources()?.getConfiguration()
            val windowConfiguration = configuration?.windowConfiguration
            val bounds = windowConfiguration?.getBounds()
            // Null bounds make this throw, which the catch turns into the result -1.
            appBounds.set(bounds!!)
            context?.getDisplay()?.getDisplayInfo(displayInfo)
            displayBounds.set(0, 0, displayInfo.logicalWidth, displayInfo.logicalHeight)

            var dockSide2 = -1
            val leftChange = appBounds.left - displayBounds.left
            val rightChange = displayBounds.right - appBounds.right
            val topChange = appBounds.top - displayBounds.top
            val bottomChange = displayBounds.bottom - appBounds.bottom

            if (leftChange < rightChange) {
                dockSide2 = DOCKED_LEFT
            } else if (leftChange > rightChange) {
                dockSide2 = DOCKED_RIGHT
            } else if (topChange < bottomChange) {
                dockSide2 = DOCKED_TOP
            } else if (topChange > bottomChange) {
                dockSide2 = DOCKED_BOTTOM
            }
            EmailLog.e("WindowHelper", "getCurrentDockedSide displayBounds = "
                        + displayBounds + " ,appBounds = "
                        + appBounds + " ,dockSide = " + dockSide2)
            return dockSide2
        } catch (e: Exception) {
            EmailLog.i("WindowHelper", "getCurrentDockedSide failed, ", e.message)
            return res
        }
    }

    fun hasVivoFreeformTasks(context: Context?): Boolean {
        // A null context or resolver, or a missing setting, falls back to 0, so only a stored
        // value of exactly 1 gives true.
        val data = context?.contentResolver?.let {
            Settings.System.getInt(
                it,
                "smartmultiwindow_freeform",
                0
            )
        } ?: 0
        EmailLog.i("WindowHelper", "hasVivoFreeformTasks:" + data);
        return data as Int == 1
    }

    fun isLittleVExist(context: Context?): Boolean {
        // This reads the secure settings table rather than the system table, with the same default
        // of 0 and the same exactly-1 test.
        val data = context?.contentResolver?.let {
            Settings.Secure.getInt(
                it,
                "copilot_visibility_normal_setting",
                0
            )
        } ?: 0
        EmailLog.e("WindowHelper", "isLittleVExist:" + data)
        return data == 1
    }

    fun isMultiWindow(context: Context?): Boolean {
        var mIsMultiWindow = false
        context?.let {
            mIsMultiWindow =
                try {
                    // This getInt overload has no default, so a missing setting throws
                    // SettingNotFoundException and is treated as false. Any nonzero value counts
                    // as multi-window.
                    if (Settings.System.getInt(
                            it.getContentResolver(),
                            "in_multi_window"
                        ) != 0
                    ) {
                        true
                    } else {
                        false
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    EmailLog.i("WindowHelper", "isMultiWindow:" + e.message)
                    false
                }
        }
        return mIsMultiWindow
    }

    /**
     * Non-foldable devices always report phone state. On foldables the result is false only when
     * the window is not small (index not 0, 1 or 8) and the split is shown.
     */
    fun isPhoneState(activity: Activity?): Boolean {
        if (!OsProperties.isFoldableDevice()) return true
        val windowStateIndex = getWindowStateIndex(activity)
        val currentWindowStatus =
            windowStateIndex == 0 ||
                    windowStateIndex == 1 ||
                    windowStateIndex == 8
        // Activities that are not BaseSplitActivity count as showing the split. For example, a
        // full-screen index of 3 on such an activity gives false.
        val isSplitShow = if (activity is BaseSplitActivity) {
            activity.isSplitShow
        } else true
        val res = !(!currentWindowStatus && isSplitShow)
        EmailLog.e(
            "WindowHelper",
            "isPhoneState = " + res +
                    " currentWindowStatus = " + currentWindowStatus +
                    " isSplitShow = " + isSplitShow
        )
        return res
    }

    /**
     * 是否处于画中画模式之外的另一种多窗口模式.
     */
    fun isInNonFreeformMultiWindow(activity: Activity): Boolean {
        // Freeform windows can also report isInMultiWindowMode, so they are excluded here to keep
        // this disjoint from isFreeformMode.
        return activity.isInMultiWindowMode && !isFreeformMode(activity)
    }

    /**
     * 当前窗口是否不显示导航栏: 小窗, 或窗口的 insets 里导航栏不可见.
     */
    @JvmStatic
    fun isNavigationBarHidden(activity: Activity): Boolean {
        // WindowInsets.isVisible needs API 30, hence the version guard. Null insets, as before the
        // decor view is attached, count as visible unless the window is freeform.
        val insets = activity.window?.decorView?.rootWindowInsets
        return isFreeformMode(activity) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && insets != null &&
                        !insets.isVisible(android.view.WindowInsets.Type.navigationBars()))
    }

    /**
     * 底部不留导航栏空白: 小窗, 或分屏时停靠在上半屏 (下面还有另一个窗口).
     */
    @JvmStatic
    fun isBottomPaddingIgnored(activity: Activity): Boolean {
        // Only DOCKED_TOP qualifies, and a failed docked-side lookup (-1) gives false for a
        // multi-window activity that is not freeform.
        return isFreeformMode(activity) || (activity.isInMultiWindowMode && getDockedSide(activity) == DOCKED_TOP)
    }
}
