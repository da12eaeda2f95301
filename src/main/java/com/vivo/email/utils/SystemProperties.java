/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class and caches many of them in static constants when the class loads, covering debug switches,
 * ROM and product identity, and operator checks. Each typed getter looks up the matching platform
 * method by name and logs rather than throws when the class or method cannot be reached. The ROM
 * version parser and the operator tests build on those cached strings. It also reads a night-mode
 * flag from system settings and calls a setNightMode(int) method on views through reflection.
 */
package com.vivo.email.utils;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.android.email.EmailApplication;
import com.android.mail.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vivo.util.VLog;

public class SystemProperties {
    /**
     * True when the build manufacturer equals "bbk" or "vivo", ignoring case; U_DISK_MODE below
     * reads it, so it must stay declared above that field, because static initializers run in
     * textual order.
     */
    public static final boolean isVivo = Build.MANUFACTURER.compareToIgnoreCase("bbk") == 0
            || Build.MANUFACTURER.compareToIgnoreCase("vivo") == 0;
   public static final boolean IS_UPGRADE_TEST =
           getBoolean("log.tag.email.upgradetest",false);
    public static final boolean CLOSE_PULL_FROM_DB =
            getBoolean("log.tag.email.noprovider", false);
    public static final boolean CLOSE_PULL_FROM_SERVER =
            getBoolean("log.tag.email.noserver", false);
    public static final boolean OPEN_DEBUG_VERSION =
            getBoolean("log.tag.email.debugver", false);

    public static final boolean OPEN_MANUAL_SETUP =
            getBoolean("log.tag.email.manualsetup", false);

    public static final boolean OPEN_WEBVIEW_DEBUG =
            getBoolean("log.tag.email.webviewdebug", false);

    public static final boolean OPEN_LEAKCANARY =
            getBoolean("dev.leakcanary.test", false);

    public static final String COUNTRY = getString("persist.sys.vivo.product.cust");

    public static final boolean LOG_OPEN = getBoolean("persist.sys.log.ctrl", false);

    /**
     * On vivo devices the emulate property is read with 0 as its default; any other manufacturer
     * gets 1 without a lookup.
     */
    public static final int U_DISK_MODE = isVivo ? getInt("persist.sys.primary.emulate", 0) : 1;

    public static final boolean IS_TEST = getBoolean("log.tag.email");

    public static final String MODEL_BBK = getString("ro.product.model.bbk");

    public static final String VERSION_BBK = getString("ro.build.version.bbk");

    public static final String VERSION_ROM = getString("ro.vivo.rom.version");

    public static final String VERSION_PRODUCT = getString("ro.vivo.product.model");

    public static final String OVERSEAVERSION = getString("ro.vivo.product.overseas");

    /**
     * Operator entry string read by the three IS_*_TEST flags below, so it must be initialized
     * before them; getString returns "unknown" rather than null, so their contains calls never
     * meet a null.
     */
    public static final String BBK_OP_NEW = getString("ro.vivo.op.entry");

    public static final String CUSTOMCOUNTRY = getString("ro.product.customize.bbk");

    public static final String OPERATOR = getString("ro.product.customize.comercial");

    /**
     * Matches the exact UNICOM names, or any value containing UNICOM_RW; for example "UNICOM_RWC"
     * is true through the contains test alone.
     */
    public static final boolean IS_CU_TEST = "UNICOM_SC".equals(BBK_OP_NEW)
            || "UNICOM".equals(BBK_OP_NEW)
            || "UNICOM_RWA".equals(BBK_OP_NEW)
            || "UNICOM_RWB".equals(BBK_OP_NEW)
            || BBK_OP_NEW.contains("UNICOM_RW");

    /**
     * Exact CMCC names, plus anything containing CMCC_RWA; "CMCC_RWC", for example, is false
     * because it passes none of the checks.
     */
    public static final boolean IS_CM_TEST = "CMCC_RWA".equals(BBK_OP_NEW)
            || "CMCC".equals(BBK_OP_NEW)
            || "CMCC_RWB".equals(BBK_OP_NEW)
            || BBK_OP_NEW.contains("CMCC_RWA");

    public static final boolean IS_CT_TEST = BBK_OP_NEW.contains("CTCC");
    /**
     * Parses a ROM version of the form rom_X.Y, e.g. rom_2.0.
     * @return float value of the rom version, or -1 if it can't be parsed
     */
    public static float parseRomVersion() {
        //1. get lower-case version
        String strVersion = VERSION_ROM.toLowerCase();
        //2. match it with the pattern
        Pattern pattern = Pattern.compile("^rom_(\\d{1}\\.\\d{1})");
        // matches() requires the whole lower-cased string to fit the pattern, so "ROM_3.1" gives
        // 3.1f, while "rom_3.1.2" or "rom_10.0" give -1.
        Matcher m = pattern.matcher(strVersion);
        if (m.matches()) {
            // get version and convert it to float
            String strNum = m.group(1);
            VLog.i("SystemProperties", "VERSION_ROM strNum " + strNum);
            try {
                return Float.parseFloat(strNum);
            } catch (Exception e) {
                VLog.e("SystemProperties", "parseDouble failed", e);
                return -1f;
            }
        }
        return -1f;
    }

    /**
     * @return true if the rom version is 2.0 or later
     */
    public static boolean isGreaterThanRom2() {
        // An unparseable version yields -1, so it counts as below 2.0.
        return parseRomVersion() >= 2.0;
    }

    /**
     * @return true if the operator customization is VODACOM
     */
    public static boolean isVODACOM() {
        return "VODACOM".equals(OPERATOR);
    }

    /**
     * @return true if it's an overseas product
     */
    public static boolean isExProduct() {
        return "yes".equalsIgnoreCase(OVERSEAVERSION);
    }

    /**
     * Calls the static get(String, String) with "unknown" as the platform default; the same value
     * comes back when reflection fails or the result is not a String, so the result is never null.
     */
    public static String getString(String key) {
        String optr = "unknown";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class<?>[]{
                    String.class, String.class
            });
            // Method.invoke ignores the receiver argument for a static method, so passing the
            // class object here works.
            Object ret = method.invoke(clazz, new Object[]{
                    key, optr
            });
            if (ret instanceof String) {
                optr = (String) ret;
            }
        } catch (Exception e) {
            VLog.e("SystemProperties", "getString failed", e);
        }
        return optr;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    /**
     * Boxes def for the reflective getBoolean(String, boolean) call and unboxes the returned
     * Boolean; exceptions from the lookup or the invocation are logged.
     */
    public static boolean getBoolean(String key, boolean def) {

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getBoolean", new Class<?>[]{
                    String.class, boolean.class
            });
            Object ret = method.invoke(clazz, new Object[]{
                    key, Boolean.valueOf(
                    def)
            });
            if (ret != null) {
                return (boolean) ret;
            }
        } catch (Exception e) {
            VLog.e("SystemProperties", "getString getBoolean", e);
        }
        return false;
    }

    /* ************************************************************************
    *                NightMode feature define start
    **************************************************************************/
    public static boolean isNightMode() {
        // Depends on EmailApplication.INSTANCE being set before this is called.
        ContentResolver contentResolver = EmailApplication.INSTANCE.getContentResolver();
        try {
            // Only the value 1 counts as night mode; a missing setting or any other error ends in
            // false.
            int nightMode = Settings.System.getInt(contentResolver, "vivo_nightmode_used");
            return nightMode == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.d("SystemProperties", "get nightMode err");
        }
        return false;
    }
    /**
     * Before Android Q, setNightMode(int) is looked up on VivoBaseView; from Q on it is looked up
     * on View itself. A missing class or method is only logged, and the view is left unchanged.
     */
    public static void setViewNotNightMode(View view, int mode) {
        try {
            Class<?> clazz;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                clazz = Class.forName("android.view.View");
            } else {
                clazz = Class.forName("android.view.VivoBaseView");
            }
            Method method = clazz.getMethod("setNightMode", new Class<?>[]{
                    int.class
            });
            method.invoke(view, new Object[]{mode});
        } catch (Exception e) {
            LogUtils.d("SystemProperties", "getInt getBoolean", e);
        }
    }
    /**
     * Looks the method up once and applies it to each object in order. An exception on one object
     * stops the loop, so later objects are left as they were. An empty argument list does nothing
     * after the lookup.
     */
    public static void setViewNotNightMode(int mode, Object... params) {
        try {
            Class<?> clazz;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                clazz = Class.forName("android.view.View");
            } else {
                clazz = Class.forName("android.view.VivoBaseView");
            }
            Method method = clazz.getMethod("setNightMode", new Class<?>[]{
                    int.class
            });
            for (Object object : params) {
                method.invoke(object, new Object[]{mode});
            }
        } catch (Exception e) {
            LogUtils.d("SystemProperties", "getInt getBoolean", e);
        }
    }
    /* ************************************************************************
     *                NightMode feature define end
     **************************************************************************/

    public static int getInt(String key, int def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", new Class<?>[]{
                    String.class, int.class
            });
            Object ret = method.invoke(clazz, new Object[]{
                    key, def
            });
            if (ret != null && ret instanceof Integer) {
                return (int) ret;
            }
        } catch (Exception e) {
            VLog.e("SystemProperties", "getInt getBoolean", e);
        }
        return def;
    }
}
