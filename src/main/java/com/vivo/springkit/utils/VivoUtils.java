package com.vivo.springkit.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/** Device facts the spring kit reads: the display refresh rate and system properties. */
public class VivoUtils {

    /** The display's refresh rate in frames per second, 60 when it cannot be read. */
    public static int getRefreshRate(Context context) {
        Display display = null;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm == null ? null : wm.getDefaultDisplay();
        }
        int rate = display == null ? 0 : Math.round(display.getRefreshRate());
        return rate > 0 ? rate : 60;
    }

    /** A system property through android.os.SystemProperties, or the default. */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
