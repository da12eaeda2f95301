/*
 * Reads device and system information by reflecting on hidden platform classes. Every method
 * catches reflection failures, logs them through LogUtils and falls back to an empty string or
 * false. getSystemProperty also strips spaces from its result. isPad and getFtDeviceInfoDeviceType
 * query the same device-type source.
 */
package com.vivo.rxui.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for system properties and device info
 *
 */
public class SystemProUtils {

    private static final String TAG = "SystemProUtils";

    /**
     * Reads the device type from android.util.FtDeviceInfo
     */
    public static String getFtDeviceInfoDeviceType() {
        String mFeatureType = "";
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getDeclaredMethod("getDeviceType");
            // getDeviceType is an instance method, so a fresh instance is made with the
            // no-argument constructor; if the class or method is missing, the empty string is
            // returned.
            mFeatureType = (String) method.invoke(clazz.newInstance());
        } catch (Throwable e) {
            LogUtils.e(TAG, "getFtDeviceInfoDeviceType", e);
        }
        LogUtils.d(TAG, "getFtDeviceInfoDeviceType mFeatureType : " + mFeatureType);
        return mFeatureType;
    }


    /**
     * Reads the device type from the system property ro.vivo.device.type
     */
    public static String getSystemPropertiesDeviceType() {
        String mFeatureType = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
            // get is static, so the Class passed as receiver is ignored by invoke.
            mFeatureType = (String) method.invoke(clazz, new Object[]{"ro.vivo.device.type"});
        } catch (Throwable e) {
            LogUtils.e(TAG, "getSystemPropertiesDeviceType", e);
        }
        LogUtils.d(TAG, "getSystemPropertiesDeviceType  mFeatureType : " + mFeatureType);
        return mFeatureType;
    }

    public static String getSystemProperty(String property, String defaultValue) {
        String zero = "";
        try {
            final Class<?> clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            // A null receiver invokes the static method; the platform returns defaultValue when
            // the property is unset.
            zero = (String) method.invoke(null, new Object[]{property, defaultValue});
        } catch (Exception e) {
            LogUtils.e(TAG, "[getSystemProperty] string e = " + e.toString());
        }
        if (zero != null) {
            // All spaces are removed, so "1 " compares equal to "1". On any exception the empty
            // string is returned, not defaultValue.
            return zero.replace(" ", "");
        }
        return "";
    }

    /**
     * Whether the device reports itself as a tablet
     */
    public static boolean isPad() {
        boolean mFeatureType = false;
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getDeclaredMethod("getDeviceType");
            String result = (String) method.invoke(clazz.newInstance());
            mFeatureType = TextUtils.equals(result, "tablet");
            // Only the exact string "tablet" counts; any other type, or a reflection failure,
            // yields false.
            if(mFeatureType){
                LogUtils.d(TAG, "isPad:true");
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG,"isPad",e);
        }
        LogUtils.d(TAG, "isPad:false");
        return mFeatureType;
    }
}
