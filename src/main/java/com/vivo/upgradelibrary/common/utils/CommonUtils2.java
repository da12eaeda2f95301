package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/** Platform checks of the download code. */
public final class CommonUtils2 {
    private CommonUtils2() {
    }

    public static boolean isAndroidBelow21() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** AlertDialog's back key handling the dialog relies on. */
    public static boolean isCancelableSupported() {
        return !isAndroidBelow21();
    }
}
