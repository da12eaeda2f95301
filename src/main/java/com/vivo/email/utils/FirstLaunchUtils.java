/*
 * Runs one-time setup after the app's first launch once at least one account exists, or at any
 * time when the caller forces it with isMannual, and returns whether it ran.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.email.EmailApplication;
import com.android.email.provider.Utilities;
import com.android.mail.utils.EmailLog;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.content.CommonPreferencesKt;
import com.vivo.email.util.OsProperties;

public class FirstLaunchUtils {
    public static boolean checkFirstLaunch(Context context, int size, boolean isMannual){
        // The flag is cleared before the setup steps, so later automatic calls return false even
        // if a step throws.
        if ((CommonPreferencesKt.isAppFirstLaunch(context) && (size > 0)) || isMannual){
            CommonPreferencesKt.setAppFirstLaunch(context, false);

            // Utilities.p runs only when OsProperties.isOverseaEnabled is false.
            if (!OsProperties.isOverseaEnabled()) {
                Utilities.p(context);
            }

            EmailLog.e("FirstLaunchUtils", "checkRegisterAccountObserver: accountSize = " + size + ",is manual = " + isMannual);

            PermissionManager.Companion.getInstance().initialize();

            EmailApplication.Companion.initConfigInBackground();

            return true;
        } else {
            EmailLog.e("FirstLaunchUtils", "checkRegisterAccountObserver, ignore!!!, accountSize = " + size + ", is manual = " + isMannual);
            return false;
        }
    }
}
