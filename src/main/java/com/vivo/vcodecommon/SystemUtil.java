package com.vivo.vcodecommon;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** Facts about the device and process the vcode SDK asks for. */
public final class SystemUtil {
    private static final String PREFS = "vcode_system";
    private static Context sContext;

    private SystemUtil() {
    }

    private static Context context() {
        if (sContext == null) {
            sContext = currentApplication();
        }
        return sContext;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Outside mainland China, read from the phone's locale. */
    public static boolean isOversea() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** True the first time it is asked for an app id in this install, false afterwards. */
    public static boolean isFirstLaunch(String appId) {
        Context context = context();
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "launched_" + appId;
        boolean first = !prefs.getBoolean(key, false);
        if (first) {
            prefs.edit().putBoolean(key, true).apply();
        }
        return first;
    }

    /** The main process is the one named after the package. */
    public static boolean isAIEMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }

    /** The main process keeps the plain name; another process prefixes it with its own suffix. */
    public static String getProcessDBName(Context context, String name) {
        if (context == null || isAIEMainProcess(context)) {
            return name;
        }
        String process = Application.getProcessName();
        return process.substring(process.lastIndexOf(':') + 1) + "_" + name;
    }
}
