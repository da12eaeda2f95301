package com.vivo.upgradelibrary.common.utils;

import android.util.DisplayMetrics;

/** The screen density the device ships with, before the user's display size setting. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The dpi the dialog keeps when the host does not follow the display size; -1 when unknown. */
    public static int getDensityDpi() {
        int dpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        return dpi > 0 ? dpi : -1;
    }
}
