/*
 * Reads device identity values from Android system properties through
 * SystemUtils.getSystemProperty and keeps each one in a static field. Later calls return the
 * stored value without reading the properties again. Each string getter re-reads only while its
 * stored value is empty, so a getter whose lookups all yield empty tries again on every call. The
 * name and model getters fall back through several property keys and then Build.MODEL, and the
 * region getter falls back to a second key. The version code comes from the PackageManager for the
 * calling context's own package and is stored the same way.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class ProductInfo {
    private static String internetName;
    private static String netModel;
    private static String region;
    private static String productVersion;
    /**
     * -1 means not read yet. It stays -1 after a null context, a missing PackageManager or a
     * failed lookup, so getVersionCode tries again on the next call.
     */
    private static int cachedVersionCode = -1;

    public static String getInternetName() {
        if (!TextUtils.isEmpty(internetName)) {
            return internetName;
        }
        // getSystemProperty substitutes the default "unknown" when the property is empty or cannot
        // be read, so the comparison with "unknown" below is what detects a missing value.
        internetName = SystemUtils.getSystemProperty("ro.vivo.internet.name", "unknown");
        if ("unknown".equals(internetName) || TextUtils.isEmpty(internetName)) {
            internetName = SystemUtils.getSystemProperty("ro.vivo.market.name", "unknown");
            if (TextUtils.isEmpty(internetName) || "unknown".equals(internetName)) {
                // Build.MODEL is stored as returned, without the prefix check that the property
                // values get.
                internetName = Build.MODEL;
            } else if (!internetName.toLowerCase().contains("vivo")) {
                internetName = "vivo " + internetName;
            }
        } else if (!internetName.toLowerCase().contains("vivo")) {
            internetName = "vivo " + internetName;
        }

        return internetName;
    }

    public static String getNetModel() {
        if (!TextUtils.isEmpty(netModel)) {
            return netModel;
        }
        // Two property keys and Build.MODEL are tried in turn before the literal "unknown", so the
        // result is never empty or null. Once "unknown" is stored it counts as non-empty and is
        // returned from then on without reading the properties again.
        netModel = SystemUtils.getSystemProperty("ro.vivo.product.net.model", "");
        if (TextUtils.isEmpty(netModel)) {
            netModel = SystemUtils.getSystemProperty("ro.product.model", "");
        }

        if (TextUtils.isEmpty(netModel)) {
            netModel = Build.MODEL;
        }
        if (TextUtils.isEmpty(netModel)) {
            netModel = "unknown";
        }
        return netModel;
    }

    public static int getVersionCode(Context mContext) {
        // The stored value is checked first, so after one successful read even a null context gets
        // the stored code. With nothing stored, a null context yields -1.
        if (cachedVersionCode != -1 || mContext == null) {
            return cachedVersionCode;
        }

        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager != null) {
            PackageInfo packageInfo;
            try {
                // Any exception from the lookup, such as the package name not being found, is
                // printed and leaves the stored code at -1.
                packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    cachedVersionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cachedVersionCode;
    }

    public static String getRegion() {
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        // When the first key is empty, the second is read with default "N". That default is
        // non-empty, so it gets stored and neither key is read again.
        region = SystemUtils.getSystemProperty("ro.product.country.region", "");
        if (TextUtils.isEmpty(region)) {
            region = SystemUtils.getSystemProperty("ro.product.customize.bbk", "N");
        }
        return region;
    }

    public static String getProductVersion() {
        if (!TextUtils.isEmpty(productVersion)) {
            return productVersion;
        }
        // The default here is empty, and an empty result fails the check at the top, so every call
        // reads the property again until it has a value.
        productVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", "");

        return productVersion;
    }
}
