/*
 * Gathers device facts: two ROM and OS properties read once at class load, a ROM version parsed
 * from them and cached, a product name fetched on first use, and SDK-level checks against
 * Build.VERSION.SDK_INT.
 */
package com.vivo.ai.gpt.kit.websocket.utils;

import android.os.Build;
import android.os.FtBuild;

import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat;

public class DeviceUtils {
    /**
     * Falls back to "unknown" when the property cannot be read, and getRomVersion treats that
     * value as having no version.
     */
    private static final String PROP_ROM_VERSION = SystemPropertiesCompat.getWithDefault("ro.vivo.rom" +
            ".version", "unknown");

    private static final String FUNTOUCH_OS_VERSION = SystemPropertiesCompat.getWithDefault("ro.vivo.os.build" +
            ".display.id", "unknown");

    private static final String CTS_TEST = SystemPropertiesCompat.get("persist.vivo.cts.adb.enable");

    /**
     * Cache for getRomVersion; null means not yet computed.
     */
    private static Float mRomVer = null;

    private static final String TAG = "DeviceUtils";

    /**
     * Evaluated once, when DeviceUtils is first loaded.
     */
    public static boolean AT_LEAST_ROM_13 = FtBuild.getRomVersion() >= 13.0f;

    private static String productName = null;

    /**
     * Filled through init on the first call; if init stores null, later calls fetch again.
     */
    public static String getProductName() {
        if (productName == null) {
            init();
        }
        return productName;
    }

    public static float getRomVersion() {
        Float romVer = mRomVer;
        if (mRomVer != null) {
            return romVer;
        }
        final String version = PROP_ROM_VERSION;
        if (null != version && !version.equals("unknown")) {
            // With an underscore the second piece is parsed, otherwise the whole value. For
            // example "x_3.1" splits to {"x", "3.1"} and gives 3.1f, while a plain "3.1" also
            // gives 3.1f.
            String[] versions = version.split("_");
            try {
                if (versions.length >= 2) {
                    mRomVer = Float.valueOf(versions[1]).floatValue();
                } else {
                    mRomVer = Float.valueOf(version).floatValue();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // No parsable version gives 1.0f. An OS display id containing 2.5.1 sets 2.6f whatever was
        // parsed, so a parsed 4.0 becomes 2.6.
        if (mRomVer == null) {
            mRomVer = 1.0f;
        } else if (mRomVer == 2.5f && FUNTOUCH_OS_VERSION.contains("2.5.1")) {
            mRomVer = 2.6f;
        }

        if (FUNTOUCH_OS_VERSION.contains("2.5.1")) {
            mRomVer = 2.6f;
        }
        return mRomVer;
    }

    public interface DeviceType {
        String sFlip = "flip";
        String sFoldable = "foldable";
        String sPhone = "phone";
        String sTablet = "tablet";
    }

    public static final int ANDROID_M = 23;
    public static final int ANDROID_N = 24;
    public static final int ANDROID_8_0 = 26;
    public static final int ANDROID_8_1 = 27;
    public static final int ANDROID_9_0 = 28;
    public static final int ANDROID_10_0 = 29;
    public static final int ANDROID_11_0 = 30;
    public static final int ANDROID_12_0 = 31;
    public static final int ANDROID_13_0 = 33;
    public static final int ANDROID_14_0 = 34;
    /**
     * These two return true without consulting the SDK level.
     */
    public static boolean isAndroidN(){
        return true;
    }
    public static boolean isAndroidO(){
        return true;
    }
    public static boolean isAndroidP(){
        return Build.VERSION.SDK_INT >= ANDROID_9_0;
    }
    public static boolean isAndroidQ(){
        return  Build.VERSION.SDK_INT >= ANDROID_10_0;
    }

    public static boolean isAndroidR(){
        return Build.VERSION.SDK_INT >= ANDROID_11_0;
    }

    public static boolean isAndroidS(){
        return  Build.VERSION.SDK_INT >= ANDROID_12_0;
    }

    public static boolean isAndroidT(){
        return Build.VERSION.SDK_INT >= ANDROID_13_0;
    }

    public static boolean isAndroidU(){
        return Build.VERSION.SDK_INT >= ANDROID_14_0;
    }
    /**
     * Overwrites productName on every call, so calling it again refreshes the cached value.
     */
    public static void init() {
        productName = FtBuild.getProductName();
    }

}
