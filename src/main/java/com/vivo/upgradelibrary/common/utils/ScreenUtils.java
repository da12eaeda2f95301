package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vivo.upgradelibrary.common.log.Logger;

/** Stores the phone's serial number in the secure setting "sn1" that update requests read. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Needs WRITE_SECURE_SETTINGS and the serial-number permission; without them nothing is stored. */
    public static void updateSerialNumber(Context context) {
        try {
            Settings.Secure.putString(context.getContentResolver(), "sn1", Build.getSerial());
        } catch (Exception e) {
            Logger.warn("ScreenUtils", "serial number not stored: " + e);
        }
    }

    public static boolean isPadDevice() {
        return "tablet".equals(NetworkUtils2.getDeviceType());
    }

    public static boolean isFoldDevice() {
        return "foldable".equals(NetworkUtils2.getDeviceType());
    }
}
