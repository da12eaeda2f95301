package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/** Build and connection facts sent with, or checked before, an update request. */
public final class NetworkUtils2 {
    private NetworkUtils2() {
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /** Data saver is on for this app: nothing may be downloaded in the background. */
    public static boolean isRestricted(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getRestrictBackgroundStatus() == android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** Running as the system user, which may install without asking. */
    public static boolean isSystemUid(Context context) {
        return Process.myUid() == Process.SYSTEM_UID;
    }

    /** "phone", "tablet" or "foldable", as the phone's system tells. */
    public static String getDeviceType() {
        return android.util.FtDeviceInfo.getDeviceType();
    }

    /**
     * A value of the system's global theme (getSystemColorMode, getSystemPrimaryColor, getSystemFillet), asked of the
     * hidden ThemeIconManager by reflection; the default when the system has none.
     */
    public static Integer getSystemValue(String method, int defaultValue) {
        try {
            Class<?> manager = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
            Object instance = manager.getMethod("getInstance").invoke(null);
            return (Integer) manager.getMethod(method).invoke(instance);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
