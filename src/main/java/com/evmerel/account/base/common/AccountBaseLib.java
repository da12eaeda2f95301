/*
 * Holds one process-wide Context for the library: init stores the application context once, and
 * getContext hands it to callers, failing fast if init was never called.
 */
package com.evmerel.account.base.common;

import android.content.Context;

public class AccountBaseLib {
    public static Context context;

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }
        // Only the first successful init is kept, and later calls with other contexts are ignored.
        if (AccountBaseLib.context == null) {
            Context tempContext = context.getApplicationContext();
            AccountBaseLib.context = (tempContext != null) ? tempContext : context;
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return context;
    }
}
