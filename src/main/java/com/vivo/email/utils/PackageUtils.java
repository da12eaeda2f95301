/*
 * Reports whether a package is installed by asking the package manager for its application info; a
 * null or empty name or a null context gives false without a lookup.
 */
package com.vivo.email.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.mail.utils.EmailLog;

public class PackageUtils {

    private static String TAG = "PackageUtils";

    /***
     * check whether the package associated with $packageName is installed
     * @param context
     * @param packageName
     * @return true if installed, otherwise false.
     */
    @SuppressLint("SecDev_Quality_DR_28")
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName) || context == null)
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            EmailLog.i(TAG, "error NameNotFoundException packageName = " + packageName);
            return false;
        } catch (Exception e) {
            EmailLog.i(TAG, "checkPackage error", e);
            return false;
        }
    }
}
