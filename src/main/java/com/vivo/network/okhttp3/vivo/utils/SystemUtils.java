package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The lock field is not used in the code shown.
 */
public class SystemUtils {
    private static final byte[] lock = new byte[0];
    private static Method getPropertyMethod;
    private static String propertyValue;

    /**
     * The reflected call is not synchronized.
     * Each call keeps its result in a local variable.
     */
    public static String getSystemProperty(String key, String defVal) {
        String value = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            getPropertyMethod = classType.getMethod("get", new Class[]{String.class});
            value = (String) getPropertyMethod.invoke((Object) null, new Object[]{key});
        } catch (ClassNotFoundException e) {
            LogUtils.error("ProxySystemUtils", "ClassNotFoundException, e is " + e);
        } catch (Exception e) {
            LogUtils.error("ProxySystemUtils", "Exception, e is " + e);
        }

        // If the reflection fails or the value is empty, defVal is returned.
        if (TextUtils.isEmpty(value)) {
            value = defVal;
        }

        return value;
    }
}
