package com.android.emailcommon.utility;

import com.android.mail.utils.EmailLog;

/** Writes where the program is to the log, for states that should not happen. */
public final class StackTraceDumper {
    private StackTraceDumper() {
    }

    public static void dump(String message) {
        EmailLog.w("StackTraceDumper", message + "\n" + android.util.Log.getStackTraceString(new Throwable()));
    }
}
