package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp and px conversions by the system display density. */
public class VPixelUtils {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2Px(float dp) {
        return Math.round(dp * density());
    }

    public static int dpToPx(float dp) {
        return dp2Px(dp);
    }

    public static int intToPx(int dp) {
        return dp2Px(dp);
    }

    /** dp to px by the density of the context's own resources. */
    public static int dpToPxWithContext(Context context, float dp) {
        if (context == null) {
            return dp2Px(dp);
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int pxToDp(int px) {
        return Math.round(px / density());
    }
}
