/*
 * Reads device region settings once from Android system properties, through reflection on
 * android.os.SystemProperties, and keeps them in a lazily built singleton. The constructor
 * resolves countryCode through a chain of properties with "SG" as the last fallback. It then
 * forces "CN" unless the overseas property reads "yes". AccountUtils.getDefaultLocale maps that
 * code to a locale.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class EnvironmentUtils {

    public static volatile EnvironmentUtils instance;

    public boolean  overseas;
    public String countryCode;
    public String series;

    /**
     * An empty result and any reflection failure both give defaultVal, so callers cannot tell an
     * unset property from one equal to the default.
     */
    public static String getSystemProperty(String param, String defaultVal) {
        String result = defaultVal;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object object = get.invoke(null, param);
            result =  (String) object;
            if (TextUtils.isEmpty(result)) {
                result = defaultVal;
            }
        } catch (Exception e) {
            AccountLog.logErrorWithThrowable("AccountSystemProperties", "", e);
        }
        return result;
    }

    /**
     * The static synchronized method already holds the class lock that the inner block takes
     * again.
     */
    public synchronized static EnvironmentUtils getInstance() {
        if (instance == null) {
            synchronized (EnvironmentUtils.class) {
                if (instance == null) {
                    instance = new EnvironmentUtils();
                }
            }
        }
        return instance;
    }

    public EnvironmentUtils() {
        // "N" acts as a sentinel, so a property whose real value is exactly "N" is handled like an
        // unset one and moves to the next fallback.
        String overseasDef = "N";
        countryCode = getSystemProperty("ro.product.country.region", overseasDef);

        if (overseasDef.equals(countryCode)) {
            // 判断具体地区的属性  "ro.product.customize.bbk"
            countryCode = getSystemProperty("ro.product.customize.bbk", overseasDef);
        }
        if (overseasDef.equals(countryCode)) {
            // 判断到   "ro.product.customize.bbk" 这个属性也没取到，就 给个默认  SG
            countryCode = "SG";
        }

        // "ro.vivo.product.overseas"属性  yes  ==>  海外
        boolean overseas = "yes".equals(getSystemProperty("ro.vivo.product.overseas", "no"));
        this.overseas = overseas;
        // E.g. with the overseas property unset, "no" is read, overseas is false, and countryCode
        // becomes "CN" whatever the region properties held.
        if (overseas == false){
            countryCode = "CN";
        }

        // "" when the property is unset.
        series = getSystemProperty("ro.vivo.product.series", "");
    }

    public String getCountryCode() {
        // Logs on every call.
        AccountLog.logDebug("AccountSystemProperties", "countryCode : " + countryCode);
        return countryCode;
    }

}
