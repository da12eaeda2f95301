package com.vivo.rxui.util;

import android.content.Context;

/** dp to px by the context's density. */
public class DimensionUtils {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
