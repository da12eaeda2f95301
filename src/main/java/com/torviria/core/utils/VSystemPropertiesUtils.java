/*
 * Reads Android system properties through the hidden android.os.SystemProperties class, which each
 * getter looks up by reflection on its first run and keeps in static fields. Any failure, from
 * class lookup to invocation, is logged at debug level and the caller's default is returned.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * @hide 封装api
 */
public class VSystemPropertiesUtils {
    private static Class<?> systemPropertiesClass = null;
    private static Method getIntMethod = null;

    /**
     * 根据某个属性名获取属性值
     */
    @SuppressLint("PrivateApi")
    public static int getInt(String key, int defaultValue) {
        try {
            // The Method is looked up once and reused afterwards; systemPropertiesClass is shared
            // with getString, and both assign the same class to it.
            if (getIntMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }
            // The target method is static, so the receiver passed to invoke is ignored.
            defaultValue = (Integer) getIntMethod.invoke(systemPropertiesClass, key, defaultValue);
        } catch (Exception e) {
            VLogUtils.logDebug("SystemProperties", "get(<int>), e = " + e);
        }
        return defaultValue;
    }

    private static Method getStringMethod = null;

    /**
     * 根据某个属性名获取属性值
     */
    @SuppressLint("PrivateApi")
    public static String getString(String key, String defaultValue) {
        try {
            if (getStringMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getStringMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            }
            defaultValue = (String) getStringMethod.invoke(systemPropertiesClass, key, defaultValue);
        } catch (Exception e) {
            VLogUtils.logDebug("SystemProperties", "get(<String>), e = " + e);
        }
        return defaultValue;
    }

    public static String getProperty(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
}
