/*
 * Reads platform system properties by reflection on android.os.SystemProperties, which is looked
 * up once when this class loads; each getter catches every failure and returns null or the
 * caller's default instead.
 */
package com.vivo.ai.gpt.kit.utils;

public class SystemPropertiesCompat {
    public static final Class<?> systemPropertiesClass;

    static {
        Class clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            // ignore
        }
        // When the lookup fails this stays null, so each getter's reflective call throws
        // NullPointerException inside its try and the fallback is returned.
        systemPropertiesClass = clazz;
    }

    /**
     * 获取android.os.SystemProperties的方法
     */
    public static String get(String key) {
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 获取android.os.SystemProperties的方法
     */
    public static String getWithDefault(String key, String def) {
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    /**
     * 获取android.os.SystemProperties的int方法
     */
    public static int getIntWithDefault(String key, int def) {
        try {
            // def is passed to the platform getInt and is also returned here if the method lookup
            // or the invocation throws.
            return (int) systemPropertiesClass.getMethod("getInt", String.class, int.class).invoke(null, key, def);
        } catch (Exception e) {
            // ignore
        }
        return def;
    }
}
