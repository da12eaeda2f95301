package com.android.mail.utils;

import android.content.res.Resources;
import android.text.TextUtils;

/** Text helpers of the account and connection screens. */
public class StringUtils {

    /** The text trimmed, or null when nothing but blanks is left. */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        String trimmed = s.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * The name an avatar letter is taken from: a sender name without its quotes and without an
     * address in angle brackets; null when no name is left.
     */
    public static String parseAvatarFromName(String name) {
        if (name == null) {
            return null;
        }
        int bracket = name.indexOf('<');
        String s = bracket >= 0 ? name.substring(0, bracket) : name;
        s = s.trim();
        while (s.length() > 0 && (s.charAt(0) == '"' || s.charAt(0) == '\'')) s = s.substring(1);
        while (s.length() > 0 && (s.charAt(s.length() - 1) == '"' || s.charAt(s.length() - 1) == '\'')) {
            s = s.substring(0, s.length() - 1);
        }
        return normalize(s);
    }

    /** The string, with Wi-Fi named WLAN as the phone's own settings name it. */
    public static String translateWlanString(Resources res, int resId) {
        String s = res.getString(resId);
        return TextUtils.isEmpty(s) ? s : s.replace("Wi-Fi", "WLAN").replace("WiFi", "WLAN");
    }
}
