/*
 * Reads the gesture navigation setting and derives a navigation bar height from it.
 * getNavigationGestureMode returns the raw setting value, or -1. The height is the system
 * navigation_bar_height dimension in mode 0, the cached bottom bar size in dp for modes 1 and 2,
 * and 0 otherwise.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 获取手势导航栏底部提示类
 */
public class VNavigationBarUtils {

    public static int getNavigationGestureMode(Context context) {
        if (context == null) {
            return -1;
        }
        int deviceGestureNaviStatus;
        try {
            // Any failure of the plain read falls back to the hidden per-user getter by
            // reflection, with a default of -1 and 0 as the last argument; a result castInt cannot
            // use also gives -1.
            deviceGestureNaviStatus = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on");
        } catch (Exception e) {
            deviceGestureNaviStatus = VStringUtils.castInt(VReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                    new Class[]{ContentResolver.class, String.class, int.class, int.class},
                    new Object[]{context.getContentResolver(), "navigation_gesture_on", -1, 0}), -1);
        }
        return deviceGestureNaviStatus;
    }

    /**
     * 获取导航的高度
     *
     * @return
     */
    public static int getNavigationBarHeight(final Activity activity) {
        return getNavigationBarHeightV2(activity);
    }

    /**
     * 获取导航的高度
     *
     * @return 导航栏高度
     */
    public static int getNavigationBarHeightV2(final Context context) {
        int result = 0;
        int gestureModel = getNavigationGestureMode(context);
        VResUtils.dpToPxWithContext(context, 1);
        if (0 == gestureModel) {
            int identifier = VResUtils.getIdentifier(context, "navigation_bar_height", "dimen", "android");
            result = VResUtils.getDimensionPixelSizeRes(context, identifier);
        } else if (1 == gestureModel) {
            result = VResUtils.dpToPxWithContext(context, getBottomBarPortraitSize());
        } else if (2 == gestureModel) {
            result = VResUtils.dpToPxWithContext(context, getBottomBarPortraitSize());
        }
        StringBuffer sb = new StringBuffer();
        sb.append("gestureMode  = " + gestureModel + ";");
        VLogUtils.logDebug("NavigationBarUtils", "getNavigationBarHeightV2: sb = " + sb);
        return result;
    }


    /**
     * Null until the first getBottomBarPortraitSize call. A cached 0 is kept too, so an
     * unsupported feature is not checked again.
     */
    private static Integer cachedBottomBarSize;

    public static int getBottomBarPortraitSize() {
        if (cachedBottomBarSize != null) {
            return cachedBottomBarSize;
        }
        // When the platform reports the feature, the size comes from a system property with 18 as
        // its default, and callers pass it to dpToPxWithContext; otherwise it is 0.
        cachedBottomBarSize = VStringUtils.castBoolean(VReflectionUtils.invokeStaticMethod("android.util.FtFeature", "isFeatureSupport",
                new Class[]{String.class}, new Object[]{"vivo.software.immersive.v2"}), false) ? VSystemPropertiesUtils.getInt("persist.vivo.bottom.bar.portrait.size", 18) : 0;
        return cachedBottomBarSize;
    }

    /**
     * 手势导航：判断是否开启全面屏手势
     *
     * @param activity
     * @return true 开启全面屏手势， false 关闭全面屏手势
     */
    public static boolean isFullScreenGestureMode(final Activity activity) {
        return isFullScreenGestureMode((Context) activity);
    }

    /**
     * 手势导航：判断是否开启全面屏手势
     *
     * @param context
     * @return true 开启全面屏手势， false 关闭全面屏手势
     */
    public static boolean isFullScreenGestureMode(final Context context) {
        int deviceGestureNaviStatus = getNavigationGestureMode(context);
        // Modes 1 and 2 count as full-screen gesture mode. A null context or an unreadable setting
        // gives -1, which returns false.
        return deviceGestureNaviStatus == 1 || deviceGestureNaviStatus == 2;
    }
}
