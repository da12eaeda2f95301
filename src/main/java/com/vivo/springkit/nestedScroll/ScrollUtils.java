package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/** Which ways a view can still scroll, and how far the layouts may pull past its edges. */
public class ScrollUtils {

    public static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Content may be pulled past its top or bottom by up to half the screen height. */
    public static int getVerticalOverScrollDistance(Context context) {
        return getScreenHeight(context) / 2;
    }

    /** Content may be pulled past its sides by up to half the screen width. */
    public static int getHorizontalOverScrollDistance(Context context) {
        return getScreenWidth(context) / 2;
    }
}
