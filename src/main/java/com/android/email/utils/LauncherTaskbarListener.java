/*
 * Lazily created singleton that tracks the system setting for showing the launcher taskbar to
 * other apps and reports the taskbar height. The show flag is read once when the instance is
 * built. After registerObserver is called, a ContentObserver refreshes that flag on each change
 * and asks SpaceSystemHelper to recompute the taskbar and navigation bar heights. The height is
 * read from a system setting on first use and cached in a static field. unregisterObserver stops
 * the change callbacks.
 */
package com.android.email.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

public final class LauncherTaskbarListener {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private volatile static LauncherTaskbarListener instance;
    /**
     * 0 means not yet read. A stored setting of 0 looks the same, so it causes a fresh read on
     * every call.
     */
    private static int cachedTaskbarHeight = 0;
    /**
     * Static, so it is shared with the observer callback. It stays false if the setting is absent.
     */
    private static boolean taskbarShowForOthers = false;
    private final static String LOG_TAG = "LauncherTaskbarListener";

    private LauncherTaskbarListener() {}

    public static LauncherTaskbarListener getInstance() {
        if (instance == null) {
            synchronized (LauncherTaskbarListener.class) {
                if (instance == null) {
                    // Building the instance creates settingsObserver with new Handler(), which
                    // needs a Looper on the calling thread. The first getInstance call must
                    // therefore come from a thread that has one.
                    instance = new LauncherTaskbarListener();
                    try {
                        // A setting value of 1 means shown; any other value gives false.
                        taskbarShowForOthers = Settings.System.getInt(EmailApplication.getINSTANCE().getContentResolver(),
                                "pref_task_bar_show_for_others") == 1;
                    } catch (Settings.SettingNotFoundException e) {
                        EmailLog.e(LOG_TAG,"Setting Not Found Exception");
                    }
                }
            }
        }
        return instance;
    }

    private boolean queryTaskbarShow() {
        try {
            return Settings.System.getInt(EmailApplication.getINSTANCE().getContentResolver(),
                    "pref_task_bar_show_for_others") == 1;
        } catch (Settings.SettingNotFoundException e) {
            EmailLog.e(LOG_TAG,"fail to get LauncherTaskBarShow");
            return false;
        }
    }

    public int getTaskbarHeight(Context context) {
        if (cachedTaskbarHeight == 0) {
            try {
                // Any failure, including a missing setting, falls back to the common_48dp
                // dimension. Whichever value is obtained stays cached, since nothing in this class
                // resets it.
                cachedTaskbarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            } catch (Exception e) {
                cachedTaskbarHeight = context.getResources().getDimensionPixelSize(R.dimen.common_48dp);
            }
        }
        return cachedTaskbarHeight;
    }


    public boolean isTaskbarShownForOthers() {
        return taskbarShowForOthers;
    }

    private ContentObserver settingsObserver = new ContentObserver(
                              new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The flag is refreshed first, so it is current when SpaceSystemHelper recomputes the
            // taskbar and navigation bar heights.
            taskbarShowForOthers = queryTaskbarShow();
            SpaceSystemHelper.instance.updateLauncherTaskbarHeight();
            SpaceSystemHelper.instance.updateNavigationBarHeight();
        }
    };

    public void registerObserver(Context context) {
        // false means only this exact setting URI notifies, not URIs below it.
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("pref_task_bar_show_for_others"),
                false,
                settingsObserver
        );
    }

    public void unregisterObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }
}
