package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;

/** Reads the phone's secure settings the update request carries. */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    public static String getSetting(ContentResolver resolver, String name) {
        try {
            return Settings.Secure.getString(resolver, name);
        } catch (Exception e) {
            return null;
        }
    }
}
