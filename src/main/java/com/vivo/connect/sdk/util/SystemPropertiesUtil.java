/*
 * Reads Android system properties by loading the hidden android.os.SystemProperties class through
 * the context's class loader and calling its static get methods by reflection.
 */
package com.vivo.connect.sdk.util;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {

    public static String getSystemProperty(Context context, String key) {
        String str = "";
        try {
            // Failures other than IllegalArgumentException yield an empty string, including a null
            // key or context and errors inside get, which arrive wrapped in
            // InvocationTargetException.
            Class<?> cls = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class});
            String str2 = (String) method.invoke(cls, new Object[]{new String(key)});
            return str2;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
            return str;
        }
    }

    public static String getSystemPropertyOrDefault(Context context, String key, String defaultValue) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.os.SystemProperties");
            // A null default causes a caught NullPointerException, so null is returned.
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            String str = (String) method.invoke(cls, new Object[]{new String(key), new String(defaultValue)});
            return str;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
            return defaultValue;
        }
    }

}
