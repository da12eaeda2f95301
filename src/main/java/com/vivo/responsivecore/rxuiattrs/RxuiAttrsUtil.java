/*
 * Static helpers used while laying out views: reading a dimension from the platform's internal
 * resources by field name, finding the vertical middle of the display, finding the first visible
 * child of a LinearLayout, and fetching the RxuiAttrs stored in a view's tag. getViewCenterY
 * combines a view's position in its window with the display middle from getDisplayCenterY.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

public class RxuiAttrsUtil {

    /**
     * 获取系统资源dimen值
     */
    public static int getSystemDimenPixelSize(Context context, String resId) {
        try {
            // Reads the public static int field named resId by reflection, creating an instance
            // only to pass to Field.get, then turns the value into an id through toString and
            // parseInt. Any failure, such as a missing class or field or an unknown resource, is
            // caught and logged, and the method returns -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int id = Integer.parseInt(clazz.getField(resId).get(object).toString());
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            LogUtils.e("RxuiAttrsUtil", "getStatusBarHeight error:", e);
        }
        return -1;
    }

    /**
     * 获取屏幕的中心坐标
     */
    public static int getDisplayCenterY(Context context, boolean isFullScreen) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // With no window manager the metrics stay at their zero defaults, so the method returns 0.
        if (wm != null) {
            if (isFullScreen) {
                // getRealMetrics reports the full display size, while getMetrics may leave out
                // areas taken by system decorations.
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }
        LogUtils.d("RxuiAttrsUtil", "getDisPlayCenterCoord displayMetrics.heightPixels=" + displayMetrics.heightPixels);
        // Integer division rounds down, so a height of 2341 pixels gives 1170.
        return displayMetrics.heightPixels / 2;
    }

    /**
     * 遍历线性布局，找到第一个显示的布局
     */
    public static int findFirstVisibleChild(LinearLayout layout) {
        // Returns -1 for a null layout or when no child is VISIBLE; INVISIBLE and GONE children
        // are both skipped.
        if (layout == null) {
            return -1;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 向指定的View，获取该控件的中心坐标
     */
    public static int getViewCenterY(View target) {
        int startY = 0;
        //获取控件在窗口中的位置
        int[] location = new int[2];
        // location[0] is x and location[1] is y, both relative to the window.
        target.getLocationInWindow(location);
        startY = location[1];
        LogUtils.d("RxuiAttrsUtil", "getViewCenterCoord location[1]=" + startY);

        //用真实的屏幕高度
        int endY = getDisplayCenterY(target.getContext(), true);
        //view的中心坐标
        int viewCenterY = endY - startY;
        LogUtils.d("RxuiAttrsUtil", "getViewCenterCoord viewCenter=" + viewCenterY);


        // Returns the display middle minus the view's top edge. Example: a top at 300 on a
        // 2400-pixel display gives 1200 - 300 = 900; a view whose top lies below the middle gives
        // a negative value.
        return viewCenterY;
    }

    public static RxuiAttrs getRxuiAttrs(View target) {
        // Returns null when the tag is missing or holds another type.
        Object obj = target.getTag(R.id.tag_rxui_response_attrs);
        if (obj instanceof RxuiAttrs) {
            return (RxuiAttrs) obj;
        }
        return null;
    }

}
