/*
 * A static logging front that forwards to a replaceable ILogger, always under the tag
 * "LinkLogger". Any caller tag is folded into the message in brackets. Each method has a fixed
 * level and drops the message when that level is below the shared threshold. The static
 * initializer logs one line when the class loads.
 */
package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.util.DefaultLogger;

/**
 * 日志
 */

public class LinkLogger {
    private static final String TAG = "LinkLogger";
    private static ILogger logger = new DefaultLogger();

    static {
        // Static initializers run in textual order. This call needs the logger field above it
        // already assigned, or it would throw a NullPointerException. At this point level is still
        // 0, so the message passes the check.
        i(TAG, "SHOW_BUSINESS_DATA:" + LinkLogger.SHOW_BUSINESS_DATA);

    }

    private static final int ERROR_LEVEL = 9;
    private static final int WARN_LEVEL = 7;
    private static final int INFO_LEVEL = 5;
    private static final int DEBUG_LEVEL = 3;
    private static final int VERBOSE_LEVEL = 1;


    /**
     * A call emits only when its own level is at least this value. The default 1 passes
     * everything. For example, setLevel(7) keeps w and e but drops i and d.
     */
    private static int level = VERBOSE_LEVEL;

    /**
     * 是否显示业务数据
     */
    public static final  boolean SHOW_BUSINESS_DATA = false;
    public  static final boolean UI_SHOW_LOG = false;

    private static void addDebugShowMsg(String msg) {
    }

    public static void d(String msg) {
        if(DEBUG_LEVEL < level){
            return;
        }
        logger.d(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void e(String msg) {
        if(ERROR_LEVEL < level){
            return;
        }
        logger.e(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void i(String msg) {
        if(INFO_LEVEL < level){
            return;
        }
        logger.i(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void setLevel(int level) {
        // Logged before the assignment, so the old threshold decides whether this line appears.
        e(TAG, "setLevel:"+level);
        LinkLogger.level = level;
    }

    public static void setLogger(ILogger newLogger){
        // The announcement goes to the outgoing logger. newLogger must be non-null, since every
        // later call dereferences it.
        e(TAG, "setLogger:"+newLogger);
        logger = newLogger;
    }

    public static void w(String msg) {
        if(WARN_LEVEL < level){
            return;
        }
        logger.w(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void d(String tag, String msg) {
        if(DEBUG_LEVEL < level){
            return;
        }
        // Unlike the other tagged methods, this adds a comma: d("Version","x") logs "[Version],x".
        tag = "[" + tag + "],";
        logger.d(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void e(String tag, String msg) {
        if(ERROR_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        logger.e(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void i(String tag, String msg) {
        if(INFO_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        logger.i(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void w(String tag, String msg) {
        if(WARN_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        logger.w(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if(ERROR_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        logger.e(TAG, tag + msg, throwable);
        addDebugShowMsg(msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if(WARN_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        logger.w(TAG, tag + msg, throwable);
        addDebugShowMsg(msg);
    }

    public static void e(String msg, Throwable throwable) {
        if(ERROR_LEVEL < level){
            return;
        }
        // A newline is appended so the throwable's trace starts on its own line.
        logger.e(TAG,msg+"\n",throwable);
        addDebugShowMsg(msg);
    }


}
