/*
 * Sorts the current activity window into full screen, a split fraction or a floating window, and
 * reports it as an enum, an integer code or a coarse category. getWindowState does the sorting.
 * Outside multi-window it goes by orientation, a floating window becomes PICTURE_MODE, and any
 * other window is classed by comparing the activity's display metrics with the real screen size.
 * getWindowStateCode turns the enum into 0 to 8, and getWindowCategory and isPhoneState test those
 * numbers, so the enum order and the codes must stay in step. isFreeForm finds methods by name
 * through reflection and picks its route by SDK level.
 */
package com.vivo.email.app

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import com.android.mail.utils.EmailLog
import com.vivo.email.base.BaseSplitActivity
import java.lang.reflect.Method
import kotlin.math.max
import kotlin.math.min
import com.vivo.email.util.OsProperties

object WindowHelper {

    private const val TAG = "WindowHelper"

    enum class ActivityWindowState {
        /**
         * 横屏1/3状态
         */
        LANDSCAPE_ONE_THIRD,

        /**
         * 横屏1/2状态
         */
        LANDSCAPE_ONE_SECOND,

        /**
         * 横屏2/3状态
         */
        LANDSCAPE_TWO_THIRDS,

        /**
         * 横屏全屏状态
         */
        LANDSCAPE_FULL_SCREEN,

        /**
         * 竖屏1/3状态
         */
        PORTRAIT_ONE_THIRD,

        /**
         * 竖屏1/2状态
         */
        PORTRAIT_ONE_SECOND,

        /**
         * 竖屏2/3状态
         */
        PORTRAIT_TWO_THIRDS,

        /**
         * 竖屏全屏状态
         */
        PORTRAIT_FULL_SCREEN,

        /**
         * 画中画模式
         */
        PICTURE_MODE
    }

    /**
     * @return true 折叠的手机屏幕状态。
     */
    fun isPhoneState(activity: Activity?): Boolean {
        // A device that is not foldable always counts as phone layout, and the window is not
        // examined.
        if (!OsProperties.isFoldableDevice()) {
            return true
        }
        val windowStateCode = getWindowStateCode(activity)
        // Codes 0, 1 and 8 are landscape one-third, landscape half and floating window, and any of
        // them counts as phone layout.
        val isCurrentWindowStatus = windowStateCode == 0
                || windowStateCode == 1
                || windowStateCode == 8
        // An activity that is not a BaseSplitActivity counts as showing its split, so only the
        // window code decides for it.
        val isSplitShow = if (activity is BaseSplitActivity) {
            activity.isSplitShow()
        } else true
        // 折叠屏手机分屏大屏才是分屏模式，其他模式等同于手机情况
        val isPhone = isCurrentWindowStatus || !isSplitShow
        EmailLog.d(TAG, "isPhoneState = $isPhone currentWindowStatus = $isCurrentWindowStatus isSplitShow = $isSplitShow")
        return isPhone
    }

    @JvmStatic
    fun getWindowStateCode(context: Context?): Int {
        // The context must be an Activity or null. A null context maps to PORTRAIT_FULL_SCREEN,
        // which gives code 7.
        val state = getWindowState(context as Activity?)
        var code = -1
        if (state != null) {
            // Codes follow the enum's declaration order, 0 to 8, and getWindowCategory and
            // isPhoneState depend on these exact numbers.
            when (state) {
                ActivityWindowState.LANDSCAPE_ONE_THIRD -> {
                    code = 0
                }
                ActivityWindowState.LANDSCAPE_ONE_SECOND -> {
                    code = 1
                }
                ActivityWindowState.LANDSCAPE_TWO_THIRDS -> {
                    code = 2
                }
                ActivityWindowState.LANDSCAPE_FULL_SCREEN -> {
                    code = 3
                }
                ActivityWindowState.PORTRAIT_ONE_THIRD -> {
                    code = 4
                }
                ActivityWindowState.PORTRAIT_ONE_SECOND -> {
                    code = 5
                }
                ActivityWindowState.PORTRAIT_TWO_THIRDS -> {
                    code = 6
                }
                ActivityWindowState.PORTRAIT_FULL_SCREEN -> {
                    code = 7
                }
                ActivityWindowState.PICTURE_MODE -> {
                    code = 8
                }
            }
        }
        return code
    }

    fun isFullScreen(activity: Activity): Boolean {
        val windowState = getWindowState(activity)
        return windowState == ActivityWindowState.PORTRAIT_FULL_SCREEN
                || windowState == ActivityWindowState.LANDSCAPE_FULL_SCREEN
    }

    /**
     * 横屏状态返回2，竖屏状态返回1，其他情况返回0
     * @see getWindowStateCode
     */
    @JvmStatic
    fun getWindowCategory(context: Context?): Int {
        // For example, LANDSCAPE_TWO_THIRDS gives code 2 and category 2, while PICTURE_MODE gives
        // code 8 and category 0.
        return when (getWindowStateCode(context)) {
            0 ,1 ,2 ,3 -> 2
            4 ,5 ,6 ,7 -> 1
            else -> 0
        }
    }

    @JvmStatic
    fun getWindowState(activity: Activity?): ActivityWindowState? {
        if (activity == null) {
            return ActivityWindowState.PORTRAIT_FULL_SCREEN
        } else if (!activity.isInMultiWindowMode) {
            val resources = activity.resources
            return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityWindowState.PORTRAIT_FULL_SCREEN
            } else {
                ActivityWindowState.LANDSCAPE_FULL_SCREEN
            }
        } else if (isFreeForm(activity)) {
            return ActivityWindowState.PICTURE_MODE
        }
        // This default is returned whenever the computed percentage falls outside the 20 to 80
        // bands below.
        var result: ActivityWindowState? = ActivityWindowState.PORTRAIT_FULL_SCREEN
        val rect = Rect()
        val systemService = activity.getSystemService(Context.WINDOW_SERVICE)
        val defaultDisplay = (systemService as WindowManager).defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        rect.set(0, 0, point.x, point.y)
        // screenWidth is the longer real display side and screenHeight the shorter one, whatever
        // the current rotation.
        val screenWidth = max(rect.width(), rect.height())
        val screenHeight = min(rect.width(), rect.height())
        val activityHeight = activity.resources.displayMetrics.heightPixels
        val activityWidth = activity.resources.displayMetrics.widthPixels // 可视区域宽度
        // An activity exactly as wide as the short side is treated as a top/bottom split, so its
        // height as a share of the long side picks the portrait state.
        if (activityWidth == screenHeight) {
            // Example: on a 1080x2400 display, an activity 1080 wide and 1200 high gives 50, which
            // is PORTRAIT_ONE_SECOND.
            val v = (activityHeight.toFloat() / screenWidth * 100).toDouble()
            if (v > 20 && v <= 40) {
                result = ActivityWindowState.PORTRAIT_ONE_THIRD
            } else if (v > 40 && v <= 60) {
                result = ActivityWindowState.PORTRAIT_ONE_SECOND
            } else if (v > 60 && v < 80) {
                result = ActivityWindowState.PORTRAIT_TWO_THIRDS
            }
        } else {
            // Otherwise the width as a share of the long side decides. For example, 800 of 2400
            // gives about 33.3, which is LANDSCAPE_ONE_THIRD, and 80 or more leaves the default.
            val v = (activityWidth.toFloat() / screenWidth * 100).toDouble()
            if (v > 20 && v <= 40) {
                result = ActivityWindowState.LANDSCAPE_ONE_THIRD
            } else if (v > 40 && v <= 60) {
                result = ActivityWindowState.LANDSCAPE_ONE_SECOND
            } else if (v > 60 && v < 80) {
                result = ActivityWindowState.LANDSCAPE_TWO_THIRDS
            }
        }
        return result
    }

    /**
     * 判断Activity是否切换为 freeform 模式
     * @param activity Activity
     * @return 是否是 freeform 模式
     */
    fun isFreeForm(activity: Activity): Boolean {
        // On API 30 and later, getWindowControllerCallback is looked up on the window's
        // superclass, and the object it returns is asked for its freeform flag.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                val window: Any = activity.window
                var windowControllerClass: Class<*>? = null
                val windowClass: Class<*> = window.javaClass
                if (windowClass.superclass != null) {
                    windowControllerClass = windowClass.superclass
                }
                // If several declared methods share the name, lastOrNull takes the last one.
                val getWindowControllerCallbackMethod = windowControllerClass?.declaredMethods?.let { declaredMethods ->
                    declaredMethods.lastOrNull { it != null && "getWindowControllerCallback" == it.name }
                }
                if (getWindowControllerCallbackMethod != null) {
                    // A null callback object is read as not freeform.
                    val windowUtils = getWindowControllerCallbackMethod.invoke(window) ?: return false
                    val windowProperty: Class<*> = windowUtils.javaClass
                    // 找不到时沿用上一个方法对象
                    val isInFreeformMethod: Method = windowProperty.declaredMethods
                        .lastOrNull { it != null && "isInVivoFreeformMode" == it.name }
                        ?: getWindowControllerCallbackMethod
                    // The result is cast to Boolean. Any exception thrown on this path is caught
                    // below and yields false.
                    return isInFreeformMethod.invoke(windowUtils) as Boolean
                } else {
                    EmailLog.e(TAG, "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager")
                }
            } catch (e: Exception) {
                EmailLog.e(TAG, "<isWindowModeFreeForm> registerActivityObserver-e = ", e)
            }
            return false
        } else if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and 29 the Activity method is called by name through invokeMethod. A null
            // result, from a missing method or a failed call, is read as false.
            val invokeB = invokeMethod(activity, "android.app.Activity", "isInVivoFreeformMode") as Boolean?
            return invokeB ?: false
        } else {
            // 栈 id 为 2 时是 freeform 模式
            val invokeI = invokeMethod(activity, "android.app.Activity", "getWindowStackId")
            return invokeI != null && invokeI as Int == 2
        }
    }

    fun isInSplitScreen(activity: Activity): Boolean {
        return if (activity.isInMultiWindowMode) {
            // Multi-window mode counts as split screen only when the window is not floating.
            !isFreeForm(activity)
        } else {
            false
        }
    }

    /**
     * invoke method
     */
    private fun invokeMethod(activity: Any?, className: String, methodName: String): Any? {
        // Looks up a public no-argument method by class and method name and calls it on the given
        // object. Any exception from the lookup or the call returns null.
        return try {
            val cls = Class.forName(className)
            val getStackIdMethod = cls.getMethod(methodName)
            if (getStackIdMethod != null) {
                getStackIdMethod.isAccessible = true
                getStackIdMethod.invoke(activity)
            } else {
                null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
