package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Checks on a downloaded apk before it is installed. */
public final class ApkUtils {
    private ApkUtils() {
    }

    /** The archive parses as a package and is an update of this app, not some other one. */
    public static boolean isApkSafe(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }
}
