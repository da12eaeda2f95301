/*
 * Reads the system setting user_experience_improve_plan as a boolean and caches it in a static
 * field. A content observer, once registered, clears that cache on any change, so the next read
 * goes back to Settings. Callers pair registerUxObserver with unregisterUxObserver on a Context.
 */
package com.vivo.email.common.request;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class UEIPUtil {
    // 用户体验改进计划
    private static Boolean cachedUxEnabled = null;
    private static final ContentObserver uxSettingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            cachedUxEnabled = null;
        }
    };

    public static boolean isUxImproveEnabled(Context context) {
        Boolean value = cachedUxEnabled;
        if (value == null) {
            // A missing setting reads as 0, so only a stored value of exactly 1 counts as enabled.
            value = Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) == 1;
            cachedUxEnabled = value;
        }
        return value;

    }

    /**
     * Descendant changes are included. Without this registration, the first cached value is kept
     * for the life of the process.
     */
    public static void registerUxObserver(Context context) {
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("user_experience_improve_plan"),
                true,
                uxSettingObserver);
    }

    public static void unregisterUxObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(uxSettingObserver);
    }
}
