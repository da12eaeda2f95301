package com.vivo.upgradelibrary.common.utils;

/**
 * Theme rules of the upgrade screens. The phone system may lock the night-mode choice of its own upgrade screens;
 * an app's upgrade screens are never locked, so the host's choice always applies.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static boolean isNightModeLocked() {
        return false;
    }
}
