package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Platform support of the dialog's night look. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A dark theme the system applies to apps came with Android 10. */
    public static boolean isSupportNightModeDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
