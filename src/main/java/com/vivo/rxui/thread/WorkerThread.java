/*
 * Supplies a shared background-priority Handler on a HandlerThread named "WorkerThread_" plus the
 * generation counter sId. getHandler creates it lazily with double-checked locking. reset drops
 * pending messages, calls HandlerThreadFactory.quitSafely with the current name, and increments
 * sId so the next getHandler builds under a new name. getLooper returns the Looper of the thread
 * made under the current name and caches no Handler.
 */
package com.vivo.rxui.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.vivo.rxui.util.LogUtils;

public class WorkerThread {

    private static final String TAG = "WorkerThread";
    private static volatile Handler sHandler;
    /**
     * Generation counter that only reset changes. reset holds the class lock, the same lock
     * getHandler uses while creating.
     */
    private static int sId = 0;

    @SuppressWarnings("ConstantConditions")
    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (WorkerThread.class) {
                if (sHandler == null) {
                    HandlerThread handlerThread = HandlerThreadFactory.makeHandlerThread(
                            "WorkerThread_" + sId,
                            Process.THREAD_PRIORITY_BACKGROUND);
                    Looper looper = handlerThread.getLooper();
                    sHandler = new Handler(looper);
                    LogUtils.i(TAG, "getHandler: sHandler = " + sHandler.hashCode());
                }
            }
        }
        return sHandler;
    }

    @SuppressWarnings("ConstantConditions")
    public static Looper getLooper() {
        HandlerThread handlerThread = HandlerThreadFactory.makeHandlerThread(
                "WorkerThread_" + sId,
                Process.THREAD_PRIORITY_BACKGROUND);
        return handlerThread.getLooper();
    }

    public static synchronized void reset() {
        LogUtils.d(TAG, "reset");
        if (sHandler != null) {
            LogUtils.i(TAG, "reset: sHandler = " + sHandler.hashCode());
            // The null token removes every pending callback and message before the reference is
            // dropped.
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        HandlerThreadFactory.quitSafely("WorkerThread_" + sId);
        sId++;
    }

}
