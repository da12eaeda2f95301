/*
 * Static helpers that ask whether a view can scroll further in a direction, and that read the
 * default display's pixel size from a Context.
 */
package com.vivo.animationhelper.utils;

import android.content.Context;
import androidx.core.widget.ListViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public class Utils {

    /**
     * Check if the Target View can be scrolled down.
     */
    public static boolean canChildScrollDown(View target) {
        // ListView goes through ListViewCompat.canScrollList and other views use
        // canScrollVertically. In both, -1 asks about scrolling toward the top of the content and
        // 1 toward the bottom.
        if (target instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) target, -1);
        }
        return target.canScrollVertically(-1);
    }

    /**
     * Check if the Target View can be scrolled up.
     */
    public static boolean canChildScrollUp(View target) {
        if (target instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) target, 1);
        }
        return target.canScrollVertically(1);
    }

    /**
     * Check if the Target View can be scrolled Right.
     */
    public static boolean canChildScrollRight(View target) {
        // For a ListView this checks vertical list scrolling with -1, because canScrollList takes
        // only a vertical direction. Other views use canScrollHorizontally(-1), toward the left
        // edge.
        if(target instanceof ListView){
            return ListViewCompat.canScrollList((ListView) target, -1);
        }
        return target.canScrollHorizontally(-1);
    }

    /**
     * Check if the Target View can be scrolled left.
     */
    public static boolean canChildScrollLeft(View target) {
        if(target instanceof ListView){
            return ListViewCompat.canScrollList((ListView) target, 1);
        }
        return target.canScrollHorizontally(1);
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is returned, the metrics keep their default values, so the result is
        // 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }
}
