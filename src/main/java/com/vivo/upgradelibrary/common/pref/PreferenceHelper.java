package com.vivo.upgradelibrary.common.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/**
 * The library's own preferences file, e.g. the version seen at the last launch and the one an
 * upgrade was started for.
 */
public final class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ModuleBridge.getInstance().getContext().getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
