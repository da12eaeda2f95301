/*
 * Holds one lazily created instance for the whole process over a single preferences file. Each
 * getter returns a fixed default while its key was never written, and each setter stores its key
 * with apply(), which writes to disk in the background. The second group of getters reads the same
 * keys as the first, so both names always give the same value.
 */
package com.android.mail.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * App-wide mail settings (new-mail notification switch, vibrate, ringtone, the quiet time window)
 * and the cached notification set, in one private preferences file. Times are "HH:mm" strings, as
 * the settings screen writes them and NotificationUtils compares them. The one-letter names are the
 * ones VivoPreferences forwards to.
 */
public final class MailPrefs {
    private static final String NOTIFY_OPEN = "notify_open";
    private static final String VIBRATE = "vibrate";
    private static final String RINGTONE_URI = "ringtone_uri";
    private static final String QUIET_TIME = "new_mail_alert_time_enabled";
    private static final String QUIET_BEGIN = "new_mail_alert_begin_time";
    private static final String QUIET_END = "new_mail_alert_end_time";
    private static final String NOTIFICATION_SET = "cache-active-notifications";

    private static MailPrefs sInstance;
    private final SharedPreferences mPrefs;

    private MailPrefs(Context context) {
        // The application context is kept rather than the caller's, so the shared instance holds
        // no screen alive.
        mPrefs = context.getApplicationContext().getSharedPreferences("UnifiedEmail", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling at once can't each build an instance.
     */
    public static synchronized MailPrefs get(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            sInstance = new MailPrefs(context);
        }
        return sInstance;
    }

    public boolean isNotifyOpen() {
        return mPrefs.getBoolean(NOTIFY_OPEN, true);
    }

    public boolean isVibrate() {
        return mPrefs.getBoolean(VIBRATE, true);
    }

    /** Empty or "system_uri" means the phone's default notification sound, "silent_uri" none. */
    public String getRingtoneUri() {
        // Never written reads as "", the default sound.
        return mPrefs.getString(RINGTONE_URI, "");
    }

    public boolean isNewMailAlertTimeEnabled() {
        // Quiet time is off until the user turns it on.
        return mPrefs.getBoolean(QUIET_TIME, false);
    }

    public String getNewMailAlertBeginTime() {
        // With the defaults the window runs from 22:00 to 07:00 and so spans midnight.
        return mPrefs.getString(QUIET_BEGIN, "22:00");
    }

    public String getNewMailAlertEndTime() {
        return mPrefs.getString(QUIET_END, "07:00");
    }

    public Set<String> getNotificationMappings() {
        // Null means no set was ever cached, which differs from a cached empty set.
        return mPrefs.getStringSet(NOTIFICATION_SET, null);
    }

    public void setNotificationMappings(Set<String> mappings) {
        mPrefs.edit().putStringSet(NOTIFICATION_SET, mappings).apply();
    }

    // The same values under the names the older NotificationUtils uses.
    public boolean isNotificationEnabled() {
        return isNotifyOpen();
    }

    public boolean isVibrateEnabled() {
        return isVibrate();
    }

    public boolean isQuietTimeEnabled() {
        return isNewMailAlertTimeEnabled();
    }

    public String getQuietTimeStart() {
        return getNewMailAlertBeginTime();
    }

    public String getQuietTimeEnd() {
        return getNewMailAlertEndTime();
    }

    public Set<String> getActiveNotificationSet() {
        return getNotificationMappings();
    }

    public void cacheActiveNotificationSet(Set<String> set) {
        setNotificationMappings(set);
    }

    public void setNewMailAlertTimeEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(QUIET_TIME, enabled).apply();
    }

    public void setNewMailAlertBeginTime(String begin) {
        mPrefs.edit().putString(QUIET_BEGIN, begin).apply();
    }

    public void setNewMailAlertEndTime(String end) {
        mPrefs.edit().putString(QUIET_END, end).apply();
    }

    public void setNotifyOpen(boolean open) {
        mPrefs.edit().putBoolean(NOTIFY_OPEN, open).apply();
    }

    public void setRingtoneUri(String ringtoneUri) {
        mPrefs.edit().putString(RINGTONE_URI, ringtoneUri).apply();
    }

    public void setVibrate(boolean vibrate) {
        mPrefs.edit().putBoolean(VIBRATE, vibrate).apply();
    }
}
