/*
 * Exposes a fixed version code and name, plus a process-wide debug flag that stays false until
 * setDebug changes it.
 */
package com.vivo.ic.webview;

public class BuildInfo {

    private static final int VERSION_CODE = 41301;
    private static final String VERSION_NAME = "4.1.3.1";
    private static boolean sDebug = false;

    public static int getVersionCode(){
        return VERSION_CODE;
    }

    public static String getVersionName(){
        return VERSION_NAME;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
