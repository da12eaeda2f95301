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
     * The reflected call, and the read from the shared static field, are not synchronized.
     * Concurrent calls can overwrite each other's value.
     */
    public static String getSystemProperty(String key, String defVal) {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            getPropertyMethod = classType.getMethod("get", new Class[]{String.class});
            propertyValue = (String) getPropertyMethod.invoke((Object) null, new Object[]{key});
        } catch (ClassNotFoundException e) {
            LogUtils.error("ProxySystemUtils", "ClassNotFoundException, e is " + e);
        } catch (Exception e) {
            LogUtils.error("ProxySystemUtils", "Exception, e is " + e);
        }

        // If the reflection fails, the value from the previous call stays in propertyValue and is
        // returned in place of defVal, unless that value is empty.
        if (TextUtils.isEmpty(propertyValue)) {
            propertyValue = defVal;
        }

        return propertyValue;
    }
}
