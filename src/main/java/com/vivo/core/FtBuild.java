/*
 * Looks up the android.os.FtBuild class and three of its no-argument methods by reflection, once,
 * when this class loads. Each result is kept in a static field, and that field stays null if its
 * lookup fails. getOsVersion calls the cached method and returns "unknown" when the method is
 * absent or the call throws, so callers need no platform check of their own.
 */
package com.vivo.core;

import android.annotation.TargetApi;

import com.vivo.core.logger.EasyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FtBuild {
    /**
     * Null when the class is not on the device; the three method lookups are then skipped, leaving
     * those fields null too.
     */
    public static Class<?> ftBuildClass;
    public static Method getRomVersionMethod;
    public static Method getOsNameMethod;
    public static Method getOsVersionMethod;

    public FtBuild() {
    }

    @TargetApi(30)
    public static String getOsVersion() {
        if (getOsVersionMethod != null) {
            try {
                // A null receiver makes this a static call.
                return (String)getOsVersionMethod.invoke((Object)null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                EasyLog.debug("FtBuild", "e = " + e);
            }
        }

        return "unknown";
    }

    static {
        //反射获取FtBuild
        try {
            ftBuildClass = Class.forName("android.os.FtBuild");
        } catch (ClassNotFoundException e) {
            EasyLog.debug("FtBuild", "ClassNotFound FtFeature");
        }

        if (ftBuildClass != null) {
            try {
                getRomVersionMethod = ftBuildClass.getDeclaredMethod("getRomVersion");
            } catch (NoSuchMethodException e) {
                EasyLog.debug("FtBuild", "NoSuchMethod : getRomVersion");
            }

            try {
                getOsNameMethod = ftBuildClass.getDeclaredMethod("getOsName");
            } catch (NoSuchMethodException e) {
                EasyLog.debug("FtBuild", "NoSuchMethod : getOsName");
            }

            try {
                getOsVersionMethod = ftBuildClass.getDeclaredMethod("getOsVersion");
            } catch (NoSuchMethodException e) {
                EasyLog.debug("FtBuild", "NoSuchMethod : getOsVersion");
            }
        }

    }
}
