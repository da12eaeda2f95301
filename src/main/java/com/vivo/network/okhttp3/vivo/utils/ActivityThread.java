/*
 * Reaches the hidden platform class android.app.ActivityThread by reflection to return the
 * process's current Application without needing a Context. The class and its currentApplication
 * method are looked up once, when this class loads. If that lookup or a later invocation fails,
 * the stack trace is printed and currentApplication returns null, so callers must handle null.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.app.Application;

import java.lang.reflect.Method;

public final class ActivityThread {
    private static Class<?> activityThreadClass = null;
    private static Method currentApplicationMethod = null;

    static {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            activityThreadClass = cls;
            currentApplicationMethod = cls.getMethod("currentApplication", new Class[0]);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static Application currentApplication() {
        Method method;
        Class<?> cls = activityThreadClass;
        if (cls == null || (method = currentApplicationMethod) == null) {
            return null;
        }
        try {
            return (Application) method.invoke(null, new Object[0]);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
