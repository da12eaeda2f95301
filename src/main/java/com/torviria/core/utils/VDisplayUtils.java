package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Layout direction and orientation of the display. */
public class VDisplayUtils {

    /** Whether the default locale lays text out right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the context's configuration lays out right to left. */
    public static boolean isRtl(Context context) {
        if (context == null) {
            return isRtl();
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isPortraitOrientation(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen is taller than wide. */
    public static boolean isScreenPortrait(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().heightPixels >= res.getDisplayMetrics().widthPixels;
    }
}
