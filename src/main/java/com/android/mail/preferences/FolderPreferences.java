/*
 * Keeps the new-mail notification switch of one folder in a preferences file named from the
 * account id and the folder's persistentId, so each folder of each account gets its own file.
 */
package com.android.mail.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.email.mail.providers.Folder;

/** Settings of one folder of an account, in a preferences file of its own. */
public class FolderPreferences {
    private static final String NOTIFICATIONS_ENABLED = "notifications-enabled";
    private final SharedPreferences prefs;

    public FolderPreferences(Context context, long accountId, Folder folder) {
        prefs = context.getApplicationContext().getSharedPreferences(
                "Folder-" + accountId + "-" + folder.persistentId, Context.MODE_PRIVATE);
    }

    public boolean hasNotificationSetting() {
        return prefs.contains(NOTIFICATIONS_ENABLED);
    }

    public void setNotificationSetting(boolean enabled) {
        prefs.edit().putBoolean(NOTIFICATIONS_ENABLED, enabled).apply();
    }

    public boolean isNotificationEnabled() {
        // Reads as on while nothing is stored; hasNotificationSetting tells a stored value apart
        // from this default.
        return prefs.getBoolean(NOTIFICATIONS_ENABLED, true);
    }
}
