package util;

import android.content.Context;

/** Keeps the application context the writing panel was first opened with. */
public final class ContextHolder {

    public static Context context;

    private ContextHolder() {
    }

    public static void init(Context context) {
        if (ContextHolder.context == null && context != null) {
            ContextHolder.context = context.getApplicationContext();
        }
    }
}
