/*
 * Reads the host application's manifest meta-data through the PackageManager.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Facts about the host package. */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** The application's manifest meta-data, or null. */
    public static Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without the flag
            // the bundle is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught, so callers must handle a null result.
            return null;
        }
    }
}
