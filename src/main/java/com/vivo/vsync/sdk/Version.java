/*
 * Holds the SDK's version and function-code constants. logcat writes them with a build description
 * through LinkLogger.
 */
package com.vivo.vsync.sdk;

public class Version {
    /**
    * 版本号
    */
    public static final String VERSION = "1.2.3.1";

    private static final String TAG = "Version";

    /**
     * 功能代码
     */
    public static final int FUNCTION_CODE = 1110;

    public void logcat(){
        StringBuilder builder = new StringBuilder()
                .append("VSync version:"+VERSION+" g49a04415a")
                .append("\nBUILD_FINGER_PRINT:")
                .append("os:windows 10 hostname:build-host.example buildDate:2024_01_31_17_14_32");


            // Sent at debug level, so nothing appears once LinkLogger's threshold is above 3.
            LinkLogger.d(TAG,builder.toString());



    }

}
