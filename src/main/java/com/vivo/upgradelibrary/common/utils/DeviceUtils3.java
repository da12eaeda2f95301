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

    /** ROM generations the dialog's look follows (none on a plain Android phone). */
    public static boolean isOs20() {
        return UpgradeUtils.isOs20();
    }

    public static boolean isOs12() {
        return android.os.FtBuild.getRomVersion() >= 12f;
    }

    /** Chinese text takes a full-width colon after a label. */
    public static boolean isChineseLanguage() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    /** The back key may close the dialog on every device. */
    public static boolean isSupportCancelable() {
        return true;
    }
}
