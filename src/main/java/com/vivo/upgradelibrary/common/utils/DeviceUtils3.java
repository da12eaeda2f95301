package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** What the phone's notification shade can show about a download. */
public final class DeviceUtils3 {
    private DeviceUtils3() {
    }

    /** The download notification shows "done/total" sizes next to the bar; every release the library runs on can. */
    public static boolean isProgressSizeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
