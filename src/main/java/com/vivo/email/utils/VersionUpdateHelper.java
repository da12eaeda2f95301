/*
 * Compares the app version given to the constructor with the one stored in private preferences and
 * calls onUpgrade or onDowngrade. When the two differ, it stores the new version and appends the
 * old one to a short history joined by "->".
 */
package com.vivo.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.mail.utils.EmailLog;

public abstract class VersionUpdateHelper {

    private static final String PREFS_NAME = "app_version_record";
    private static final String KEY_LATEST_VERSIONS = "latest_app_versions";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String TAG = "VersionUpdateHelper";

    private SharedPreferences prefs;
    private int version;
    private Context context;

    public VersionUpdateHelper(Context context, int version) {
        this.context = context;
        this.version = version;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void checkVersion() {
        // A missing record reads as 0, so a first run counts as an upgrade from 0.
        int ver = prefs.getInt(KEY_APP_VERSION, 0);
        // Equal versions also reach onUpgrade, so subclasses see it on every call of checkVersion.
        if (version >= ver) {
            onUpgrade(ver, version);
        } else {
            onDowngrade(ver, version);
        }

        String versions = prefs.getString(KEY_LATEST_VERSIONS, null);
        EmailLog.e(TAG, "latest app versions:" + versions);
        String versionsStr;
        // The history and the stored version change only when the version has changed.
        if (version != ver) {
            if (versions == null || versions.length() == 0) {
                versionsStr = String.valueOf(ver);
            } else {
                // Keeps at most three entries: history "5->6->7" with old version 8 becomes
                // "5->6->7->8", which splits into four parts, so the text up to the first "->" is
                // dropped and "6->7->8" is stored.
                versionsStr = versions + "->" + ver;
                String[] verss = versionsStr.split("->");
                if (verss != null && verss.length > 3) {
                    versionsStr = versionsStr.substring(versionsStr.indexOf("->") + 2);// 删除最早的条目
                }
            }
            prefs.edit().putString(KEY_LATEST_VERSIONS, versionsStr).apply();
            prefs.edit().putInt(KEY_APP_VERSION, version).apply();
        }
    }

    public void onDowngrade(int oldVersion, int newVersion) {
        EmailLog.e(TAG, String.format("app downgrade from version %d to %d", oldVersion, newVersion));
    }

    /**
     * Receives the stored version (0 if none) and the current one, which may be equal.
     */
    public abstract void onUpgrade(int oldVersion, int newVersion);

}
