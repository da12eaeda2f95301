/*
 * A thin typed wrapper over one SharedPreferences. Reads return the stored value or the given
 * default, and each put opens an editor and applies a single key.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.SharedPreferences;

/** The network library's stored settings: typed reads and writes of one SharedPreferences file. */
public class VivoPreference {
    private final SharedPreferences preferences;

    public VivoPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) { return preferences.getString(key, defValue); }
    public int getInt(String key, int defValue) { return preferences.getInt(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return preferences.getBoolean(key, defValue); }
    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value even though it may not be on disk yet.
     */
    public void putString(String key, String value) { preferences.edit().putString(key, value).apply(); }
    public void putInt(String key, int value) { preferences.edit().putInt(key, value).apply(); }
    public void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).apply(); }
}
