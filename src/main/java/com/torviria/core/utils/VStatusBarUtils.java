/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * unavailable.
 */
package com.torviria.core.utils;

import android.content.Context;

public class VStatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        return VResUtils.getDimensionPixelSizeRes(context, VGlobalThemeUtils.getIdentifierWithCache(context, "status_bar_height", "dimen", "android"));
    }
}
