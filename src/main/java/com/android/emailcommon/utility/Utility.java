package com.android.emailcommon.utility;

import android.os.Handler;
import android.os.Looper;

/** Small helpers shared by the mail code. */
public final class Utility {
    private static Handler sMainThreadHandler;

    private Utility() {
    }

    /** A handler of the main thread, made once. */
    public static synchronized Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }
}
