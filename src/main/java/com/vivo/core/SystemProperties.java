/*
 * Reads device identity and platform settings once, in the static initializer, and keeps them in
 * static fields. Values come from Build constants, from android.os.SystemProperties called by
 * reflection through getString and getBoolean, and from two reflected platform helpers: the device
 * type and FtBuild's OS version. The brand flags are computed first because later fields branch on
 * them, and romVersion is set before getRomVersionNumber parses it. A missing property reads as
 * "unknown" or false instead of failing.
 */
package com.vivo.core;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.appsdk.text.TextBuilder;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemProperties {
    /**
     * Set when Build.MANUFACTURER equals either of two fixed names, ignoring case; several later
     * reads are gated on it.
     */
    public static final boolean isVivo;
    /**
     * This flag and the next four compare Build.BRAND, not the manufacturer, with fixed names,
     * ignoring case, so at most one of the five is true.
     */
    public static final boolean isGoogle;
    public static final boolean isHonorOrHuawei;
    public static final boolean isXiaomi;
    public static final boolean isOppo;
    public static final boolean isSamsung;
    public static final boolean hasSdCardSupport;
    public static String phonePropertiesClassName = "com.vivo.easyshare.gson.PhoneProperties";
    public static final String hardware;
    public static final boolean hasVivoInputMonitor;
    public static final boolean isSamsungSolution;
    public static final boolean supportsPcShare;
    public static final boolean isAndroidTenOrLater;
    public static final Class<?> systemPropertiesClass;
    /**
     * 1 unless the manufacturer flag is set and external storage is not emulated; it is also 0 if
     * that storage check throws.
     */
    public static final int uDiskMode;
    public static final boolean isEasyShareLogTag;
    public static final boolean isEasyShareFileSaveLogTag;
    public static String modelName;
    public static boolean isPad;
    public static final String customizeBbk;
    public static final String bbkVersion;
    public static final String romVersion;
    /**
     * 0.0 whenever romVersion does not fit the pattern in getRomVersionNumber.
     */
    public static final float romVersionNumber;
    /**
     * Still null after the brand branches on other devices, until the fallback to Build.MODEL
     * replaces it.
     */
    public static String marketingName;
    public static String displayVersion;
    public static final String doubleInstance;
    /**
     * "no" on the manufacturer's devices when the property is unset or empty, and an empty string
     * on every other device.
     */
    public static String overseas;

    public SystemProperties() {
    }

    /**
     * Asks a reflected device-info class for the device type and returns true only for the exact
     * string "tablet". Any reflection failure, including a missing class, is logged and gives
     * false. The static block calls it once to fill the field of the same name.
     */
    public static boolean isPad() {
        boolean result = false;
        String deviceTypeStr = "";
        try {
            Class<?> c = Class.forName("android.util.FtDeviceInfo");
            Method method = c.getDeclaredMethod("getDeviceType");
            deviceTypeStr = (String)method.invoke((Object)null);
        } catch (Exception e) {
            EasyLog.debugWithThrowable("SystemProperties", "getDeviceType exception", e);
        }

        if (!TextUtils.isEmpty(deviceTypeStr) && "tablet".equals(deviceTypeStr)) {
            result = true;
        }

        EasyLog.debug("hos", "getDeviceTypeIsPad:" + result);
        return result;
    }

    /**
     * Calls getBoolean(key, false) on the platform class by reflection, so an unset key, a null
     * result or any reflection error all give false.
     */
    public static boolean getBoolean(String key) {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getBoolean", String.class, Boolean.TYPE);
            Object value = get.invoke(c, key, false);
            if (value != null) {
                result = (Boolean)value;
            }
        } catch (Exception e) {
            EasyLog.debugWithThrowable("SystemProperties", "getBoolean failed", e);
        }

        return result;
    }

    /**
     * Uses the same reflective route as getBoolean but passes "unknown" as the default, so an
     * unset property and a failed lookup both return "unknown". A non-String result is ignored.
     * Callers test for that literal to detect absence.
     */
    public static String getString(String key) {
        String result = "unknown";

        try {
            Class<?> objectClass = Class.forName("android.os.SystemProperties");
            Method get = objectClass.getMethod("get", String.class, String.class);
            Object obj = get.invoke(objectClass, key, "unknown");
            if (obj != null && obj instanceof String) {
                result = (String)obj;
            }
        } catch (Exception e) {
            EasyLog.debugWithThrowable("SystemProperties", "getString failed", e);
        }

        return result;
    }

    /**
     * Lowercases romVersion and requires the whole string to be an optional run of the letters r,
     * o, m and underscore, then digits, a dot and exactly one digit. For example "ROM_12.5"
     * becomes "rom_12.5", group 1 is "12.5" and the result is 12.5f. Both "12.5.1" and "unknown"
     * fail to match and give 0.0.
     */
    public static float getRomVersionNumber() {
        float version = 0.0F;

        String regex = "^[rom_]*(\\d{1,}\\.\\d{1})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(romVersion.toLowerCase());
        if (matcher.matches()) {
            String strNum = matcher.group(1);
            EasyLog.debug("SystemProperties", "VERSION_ROM strNum " + strNum);
            if (!TextUtils.isEmpty(strNum)) {
                try {
                    version = Float.parseFloat(strNum);
                } catch (Exception e) {
                    EasyLog.debugWithThrowable("SystemProperties", "parseDouble failed", e);
                }
            }
        }

        return version;
    }

    static {
        // The brand flags must be set first, because several later fields branch on them.
        String mf = Build.MANUFACTURER;
        isVivo = mf.compareToIgnoreCase("bbk") == 0 || mf.compareToIgnoreCase("vivo") == 0;
        String brand = Build.BRAND;
        isGoogle = brand.compareToIgnoreCase("google") == 0;
        isHonorOrHuawei = brand.compareToIgnoreCase("honor") == 0 || brand.compareToIgnoreCase("huawei") == 0;
        isXiaomi = brand.compareToIgnoreCase("xiaomi") == 0;
        isOppo = brand.compareToIgnoreCase("oppo") == 0;
        isSamsung = brand.compareToIgnoreCase("samsung") == 0;
        boolean hasVInput = false;
        // The input-monitor class is probed only when the manufacturer flag is set. Throwable is
        // caught, so a linkage error also leaves the flag false.
        if (isVivo) {
            try {
                Class.forName("vivo.util.FtInputMonitorUtil");
                hasVInput = true;
            } catch (Throwable e) {
                hasVInput = false;
            }
        }

        hasVivoInputMonitor = hasVInput;
        // An unset solution property reads "unknown", which fails the comparison.
        isSamsungSolution = isVivo && "SAMSUNG".equalsIgnoreCase(getString("ro.vivo.product.solution"));
        // True only for the exact string "1".
        supportsPcShare = "1".equals(getString("persist.vivo.support.pcshare"));
        isAndroidTenOrLater = Build.VERSION.SDK_INT >= 29;

        Class tmpClass = null;

        // Stays null when the class is missing; getString and getBoolean do their own lookup and
        // do not read this field.
        try {
            tmpClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            EasyLog.info("SystemProperties", TextBuilder.newBuilder("getSystemPropertiesClass: ").append(e.toString()).toString());
        }

        systemPropertiesClass = tmpClass;
        int uDisk = 0;

        try {
            // 0 only on a vivo device whose external storage is not emulated
            uDisk = isVivo && !Environment.isExternalStorageEmulated() ? 0 : 1;
        } catch (Exception e) {
            EasyLog.debugWithThrowable("SystemProperties", "get U_DISK_MODE error", e);
        }

        uDiskMode = uDisk;
        isEasyShareLogTag = getBoolean("log.tag.easyshare");
        isEasyShareFileSaveLogTag = getBoolean("log.tag.easyshare.file_save");
        // When the first model property is empty or reads "unknown", the second is used, and that
        // one may itself be "unknown".
        modelName = getString("ro.product.model.bbk");
        if (TextUtils.isEmpty(modelName) || TextUtils.equals("unknown", modelName)) {
            modelName = getString("ro.vivo.product.model");
        }

        isPad = isPad();
        customizeBbk = getString("ro.product.customize.bbk");
        bbkVersion = getString("ro.build.version.bbk");
        String romTmp = "unknown";
        // On API levels above 29 the OS version comes from FtBuild first. FtBuild returns
        // "unknown" when its method is missing, and that result, like an empty or null one, falls
        // back to the ROM property.
        if (Build.VERSION.SDK_INT > 29) {
            romTmp = FtBuild.getOsVersion();
        }

        romVersion = !TextUtils.isEmpty(romTmp) && !"unknown".equals(romTmp) ? romTmp : getString("ro.vivo.rom.version");
        // Must follow the romVersion assignment, because getRomVersionNumber reads that field.
        romVersionNumber = getRomVersionNumber();
        // Only three brands get a market-name read; on other devices the value stays null here and
        // the check below replaces it with Build.MODEL.
        if (isVivo) {
            marketingName = getString("ro.vivo.market.name");
        } else if (isHonorOrHuawei) {
            marketingName = getString("ro.config.marketing_name");
        } else if (isOppo) {
            marketingName = getString("ro.oppo.market.name");
        }

        if ("unknown".equals(marketingName) || TextUtils.isEmpty(marketingName)) {
            marketingName = Build.MODEL;
        }

        // Each brand reads its own version property. Two branches prepend a fixed label, so an
        // unset property yields that label followed by "unknown". The final else reads the same
        // property as the manufacturer branch.
        if (isVivo) {
            displayVersion = getString("ro.vivo.os.build.display.id");
        } else if (isHonorOrHuawei) {
            displayVersion = getString("ro.build.version.emui");
        } else if (isXiaomi) {
            displayVersion = TextBuilder.newBuilder("MIUI ").append(getString("ro.miui.ui.version.name")).append(" ").append(getString("ro.build.version.incremental")).toString();
        } else if (isOppo) {
            displayVersion = TextBuilder.newBuilder("ColorOS ").append(getString("ro.build.version.opporom")).toString();
        } else if (isSamsung) {
            displayVersion = getString("ro.build.version.incremental");
        } else {
            displayVersion = getString("ro.vivo.os.build.display.id");
        }

        hasSdCardSupport = getBoolean("persist.sys.sd_card_support");
        hardware = Build.HARDWARE;
        doubleInstance = getString("persist.vivo.doubleinstance");
        if (isVivo) {
            overseas = getString("ro.vivo.product.overseas");
            if (TextUtils.isEmpty(overseas) || TextUtils.equals("unknown", overseas)) {
                overseas = "no";
            }
        } else {
            overseas = "";
        }

    }
}
