package com.vivo.animationhelper.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public class NestUtils {

    /**
     * Return if child scroll can scroll up
     *
     * @param child  View that can scroll, such as ScrollView
     */
    public static boolean canScrollUp(View child) {
        boolean ret;
        if (child instanceof ListView)
            ret = ListViewCompat.canScrollList((ListView) child, -1);
        else
            ret = child.canScrollVertically(-1);
        return ret;
    }

    /**
     * Return if child scroll can scroll down
     *
     * @param child  View that can scroll, such as ScrollView
     */
    public static boolean canScrollDown(View child) {
        boolean ret;
        if (child instanceof ListView)
            ret = ListViewCompat.canScrollList((ListView) child, 1);
        else
            ret = child.canScrollVertically(1);
        return ret;
    }

    /**
     * Return if child scroll can scroll left
     *
     * @param child  View that can scroll, such as ScrollView
     */
    public static boolean canScrollLeft(View child) {
        boolean ret;
        if (child instanceof ListView)
            ret = child.canScrollHorizontally(-1);
        else
            ret = child.canScrollHorizontally(-1);
        return ret;
    }

    /**
     * Return if child scroll can scroll right
     *
     * @param child  View that can scroll, such as ScrollView
     */
    public static boolean canScrollRight(View child) {
        boolean ret;
        if (child instanceof ListView)
            ret = child.canScrollHorizontally(1);
        else
            ret = child.canScrollHorizontally(1);
        return ret;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
