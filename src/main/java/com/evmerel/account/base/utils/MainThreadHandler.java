/*
 * A lazily created singleton Handler on the main looper, so anything posted to it runs on the main
 * thread; getHandler returns that same instance typed as Handler.
 */
package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

/** The handler of the main thread, where account callbacks are delivered. */
public class MainThreadHandler extends Handler {
    private static volatile MainThreadHandler instance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                // Checked again under the lock, so only one instance is made.
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler() {
        return getInstance();
    }
}
