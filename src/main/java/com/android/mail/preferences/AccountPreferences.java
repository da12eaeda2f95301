package com.android.mail.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of one account (by id or by address), in a preferences file of its own. */
public class AccountPreferences {
    private static final String NOTIFICATIONS_ENABLED = "notifications-enabled";
    protected final SharedPreferences prefs;

    public AccountPreferences(Context context, long accountId) {
        this(context, String.valueOf(accountId));
    }

    public AccountPreferences(Context context, String account) {
        prefs = context.getApplicationContext().getSharedPreferences("AccountPreferences-" + account, Context.MODE_PRIVATE);
    }

    /** New-mail notifications of the account; on unless turned off. */
    public boolean isNotificationEnabled() {
        return prefs.getBoolean(NOTIFICATIONS_ENABLED, true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /** Whether the account itself holds a notification setting (older versions kept it here, not per folder). */
    public boolean hasNotificationSetting() {
        return prefs.contains(NOTIFICATIONS_ENABLED);
    }

    public boolean getNotificationSetting() {
        return isNotificationEnabled();
    }

    public void clearNotificationSetting() {
        prefs.edit().remove(NOTIFICATIONS_ENABLED).apply();
    }
}
