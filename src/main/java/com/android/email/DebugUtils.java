package com.android.email;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The debug switch of the mail code: raw data is logged only in a debuggable build. */
public class DebugUtils {
    public static boolean DEBUG = false;

    public static void init(Context context) {
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
