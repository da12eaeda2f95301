/*
 * Public entry point that initializes the SDK from any Context: it resolves the application
 * context, records the app's native library directory, renames the manager's log tag with the
 * package name and hands a default Configuration to MobileAgentManager. initialize always passes
 * initJVQ as true; a null context returns false without touching shared state.
 */
package com.vivo.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * SDK初始化类，主入口类
 *
 */
public class SecurityInit {

    public static String libDir = "";

    /**
     * <pre>
     * 初始化：首选初始化调用
     *
     * @param context Application Context
     * @return true 初始化成功，false 初始化失败
     * @throws JVQException
     * </pre>
     */
    public static boolean initialize(Context context) throws JVQException {
        return initTimed(context, true);
    }

    public static boolean initTimed(Context context, boolean initJVQ) throws JVQException {
        boolean result = false;
        long beforeInit = System.currentTimeMillis();
        result = doInit(context,initJVQ);
        long afterInit = System.currentTimeMillis();

        return result;
    }

    public static boolean doInit(Context context, boolean initJVQ) throws JVQException {
        boolean ret = false;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            ApplicationInfo appInfo = appContext.getApplicationInfo();
            // libDir is static, so each call overwrites it for the whole process.
            libDir = appInfo.nativeLibraryDir;
            MobileAgentManager.TAG = "MobileAgentManager-" + appContext.getPackageName();
            Configuration configuration = new Configuration.Builder(appContext).build();
            ret = MobileAgentManager.getInstance().initialize(configuration ,initJVQ);
        }
        return ret;
    }

}
