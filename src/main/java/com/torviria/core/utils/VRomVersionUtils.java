/*
 * Reports the device ROM name and version, and merges the version with a floor read from the app's
 * own manifest meta-data. getMergedRomVersion computes that merged value once and keeps it in
 * static fields for later calls. The version checks below only compare a float against fixed
 * thresholds.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

public class VRomVersionUtils {
    private static float mergedRomVersion = -1.0f;
    private static boolean romVersionResolved = false;

    public static String getRomName() {
        return VReflectionUtils.getOsName();
    }

    public static float getRomVersion() {
        return VReflectionUtils.getRomVersion();
    }

    /**
     * The value -1.0f marks the cache as empty, so a computed result is reused on every later
     * call. Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
     */
    public static float getMergedRomVersion(Context context) {
        float version;
        float cached = mergedRomVersion;
        if (cached != -1.0f) {
            return cached;
        }
        try {
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle != null) {
                Object value = bundle.get("torviria.version.limit");
                if (value != null) {
                    String limit = value.toString();
                    if (!TextUtils.isEmpty(limit)) {
                        // A limit of -1 lifts the floor to Float.MAX_VALUE. Otherwise a limit of
                        // 13.5 on ROM 14 gives 14, except on overseas builds whose ROM name is not
                        // "vos", which get 1.0.
                        if (Float.parseFloat(limit) == -1.0f) {
                            mergedRomVersion = Float.MAX_VALUE;
                        } else {
                            if (VReflectionUtils.isOverSeas() && !TextUtils.equals(getRomName(), "vos")) {
                                VLogUtils.logInfoWithCaller("overseas is not vos");
                                version = 1.0f;
                            } else {
                                version = Math.max(Float.parseFloat(limit), getRomVersion());
                            }
                            mergedRomVersion = version;
                        }
                        romVersionResolved = true;
                        VLogUtils.logInfoWithCaller("getMergedRomVersion sMergedRomVersion : " + mergedRomVersion + " , vcore_5.0.2.4");
                        return mergedRomVersion;
                    }
                }
            }
        } catch (Exception e) {
            VLogUtils.logErrorWithException("VRomVersionUtils", "getMergedRomVersion error = ", e);
        }
        // Reached when the meta-data or key is missing or empty, or when the limit is not a number
        // (the NumberFormatException is caught above); the plain ROM version is then cached.
        romVersionResolved = false;
        mergedRomVersion = getRomVersion();
        return mergedRomVersion;
    }

    @Deprecated
    public static boolean isOldRomDeprecated(float version) {
        return isOldRomVersion(version);
    }

    public static boolean isOldRomVersion(float version) {
        // A 14.x version counts as old here yet passes isSupportedRomVersion, so both checks can
        // be true at once.
        return ((double) version) < 15.0d;
    }

    public static float getSystemRomVersion() {
        return getRomVersion();
    }

    public static float getRomVersion(Context context) {
        return getMergedRomVersion(context);
    }

    /** ROM 14 and later draw the blurred, rounded system style. */
    public static boolean isSupportedRomVersion(float version) {
        return version >= 14.0f;
    }

    public static boolean isRomVersionAdapted(float version) {
        return isSupportedRomVersion(version);
    }
}
