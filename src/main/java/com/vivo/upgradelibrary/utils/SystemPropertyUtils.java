package com.vivo.upgradelibrary.utils;

import java.lang.reflect.Method;

/** Reads a system property (android.os.SystemProperties is hidden from apps, so it is reached by reflection). */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
