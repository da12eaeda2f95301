package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** Platform support of the dialog's night look. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A dark theme the system applies to apps came with Android 10. */
    public static boolean isSupportNightModeDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // The phone's connection as the update check sees it.

    /** 1 on Wi-Fi, 0 on mobile data, -1 without a connection. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != -1;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == 0;
    }

    /** A download may go on by itself on Wi-Fi; on mobile data it waits to be resumed by hand. */
    public static boolean isDownloadAllowed(Context context) {
        return getNetworkType(context) == 1;
    }

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // What the phone's notification shade can show about a download.

    /** The download notification shows "done/total" sizes next to the bar; every release the library runs on can. */
    public static boolean isProgressSizeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** ROM generations the dialog's look follows (none on a plain Android phone). */
    public static boolean isOs20() {
        return UpgradeUtils.isOs20();
    }

    public static boolean isOs12() {
        return android.os.FtBuild.getRomVersion() >= 12f;
    }

    /** Chinese text takes a full-width colon after a label. */
    public static boolean isChineseLanguage() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    /** The back key may close the dialog on every device. */
    public static boolean isSupportCancelable() {
        return true;
    }
}
