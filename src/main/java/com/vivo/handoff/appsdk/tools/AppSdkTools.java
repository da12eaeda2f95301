/*
 * Reads facts about the calling app and the device pair from the Android package manager: a
 * numeric app id from manifest meta-data, the package name, the version code and whether the app
 * carries the system flag. It also compares two device uids to pick which side counts as master.
 * Each method is static and keeps no state. Most lookups return a fallback value on a null context
 * or a failed lookup, but getAppId lets the package lookup exception reach its caller.
 */
package com.vivo.handoff.appsdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.handoff.appsdk.text.TextBuilder;

public final class AppSdkTools {
    private static final String APP_PACKAGE_KEY = "vivo.handoff.app.id";

    /**
     * 获取AppId
     */
    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        // The package is looked up by the caller's own name, and a NameNotFoundException here is
        // not caught, so it reaches the caller.
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String packageName = packageInfo.packageName;
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(APP_PACKAGE_KEY)) {
            Object obj = applicationInfo.metaData.get(APP_PACKAGE_KEY);
            if (obj != null) {
                // The meta-data value is stringified first, so a bundle integer 12345 becomes
                // "12345" and passes matchInt; "-5", "12a" or "" fail the digit check, give -1 and
                // lead to the null return below.
                long appId = matchInt(String.valueOf(obj), -1);
                if (appId >= 0) {
                    return String.valueOf(appId);
                }
            }
        }
        return null;
    }

    /**
     * 获取app包名
     */
    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        // Stays "" when the context is null or the package lookup fails, so callers cannot tell
        // those two cases apart from the result.
        String ret = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ret = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取app版本号
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        // -1 is the fallback for a null context or a failed lookup.
        int ret = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ret = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes every lowercase letter from g to z, then parses what remains as base 16; null or
     * empty input counts as 0.
     */
    private static long hex2desc(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return 0L;
        }
        return Long.parseLong(hex.replaceAll("[g-z]", ""), 16);
    }

    /**
     * 判断连接设备为主设备
     */
    public static boolean isMasterDevice(String peerUid, String localUid) {
        // Compares the uids as numbers, for example peer "1a" (26) against local "0f" (15) gives
        // true; equal values give false.
        if (hex2desc(peerUid) > (hex2desc(localUid))) {
            return true;
        }
        return false;
    }

    /**
     * 是否为系统应用
     */
    public static boolean isSystemApp(Context context) {
        boolean isSystemApp = false;
        if (context != null) {
            int flag = context.getApplicationInfo().flags;
            // 系统应用
            if ((flag & ApplicationInfo.FLAG_SYSTEM) > 0) {
                isSystemApp = true;
            }
        }
        return isSystemApp;
    }

    private static int matchInt(String str, int defValue) {
        // The pattern is built from the input's own length, so "123" is checked against
        // ^[0-9]{3}$, which passes only when every character is a digit.
        if (str != null && !str.isEmpty() && str.matches(TextBuilder.newBuilder("^[0-9]{").append(str.length()).append("}$").toString())) {
            return Integer.parseInt(str);
        }
        return defValue;
    }
}
