/*
 * Turns a spring overscroll effect on or off for a scrolling view through SpringEffectHelper.
 * After turning it on, it uses reflection to check whether the view's private edge glow field is
 * null: mEdgeGlowTop on ScrollView, mEdgeGlowLeft on HorizontalScrollView. If that field is null,
 * the effect is turned off, overscroll mode is forced to OVER_SCROLL_ALWAYS, and the effect is
 * turned on again. The cached Field objects and not-found flags are static and shared by all
 * calls. Each field is looked up once and then reused, and after any reflection exception that
 * kind of view is never checked again.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import java.lang.reflect.Field;

public class VSpringEffectUtil {

    private static Field scrollViewEdgeGlowTopField;
    private static Field horizontalScrollViewEdgeGlowLeftField;
    /**
     * Null means no lookup has been tried yet. True means a lookup or read threw, after which the
     * matching check returns false without using reflection.
     */
    private static Boolean verticalEdgeGlowNotFound;
    private static Boolean horizontalEdgeGlowNotFound;

    private static boolean isVerticalEdgeGlowNull(ScrollView scrollView) {

        if (verticalEdgeGlowNotFound != null && verticalEdgeGlowNotFound) {
            return false;
        }
        try {
            if (scrollViewEdgeGlowTopField == null) {
                scrollViewEdgeGlowTopField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                scrollViewEdgeGlowTopField.setAccessible(true);
            }

            return scrollViewEdgeGlowTopField.get(scrollView) == null;
        } catch (Exception ignored) {
            verticalEdgeGlowNotFound = true;
        }

        return false;
    }

    private static boolean isHorizontalEdgeGlowNull(HorizontalScrollView tabStrip) {

        if (horizontalEdgeGlowNotFound != null && horizontalEdgeGlowNotFound) {
            return false;
        }

        try {
            if (horizontalScrollViewEdgeGlowLeftField == null) {
                horizontalScrollViewEdgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                horizontalScrollViewEdgeGlowLeftField.setAccessible(true);
            }

            return horizontalScrollViewEdgeGlowLeftField.get(tabStrip) == null;

        } catch (Exception ignored) {
            horizontalEdgeGlowNotFound = true;
        }

        return false;
    }

    /**
     * Returns false for any other view type, so such views keep the result of the first enable
     * call.
     */
    private static boolean isEdgeGlowNull(View child) {
        if (child instanceof HorizontalScrollView) {
            return isHorizontalEdgeGlowNull((HorizontalScrollView) child);
        } else if (child instanceof ScrollView) {
            return isVerticalEdgeGlowNull((ScrollView) child);
        }
        return false;
    }


    private static boolean resetSpringEffect(View child) {
        SpringEffectHelper.setSpringEffect(child.getContext(), child, false);
        child.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        return SpringEffectHelper.setSpringEffect(child.getContext(), child, true);

    }

    /**
     * With flag false, it disables the effect using the view's own context and ignores
     * activityContext. With flag true, it enables the effect with activityContext. Either way it
     * returns the result of the last SpringEffectHelper call.
     */
    public static boolean setSpringEffectEnabled(Context activityContext, View tabStrip, boolean flag) {
        if (!flag) {
            return SpringEffectHelper.setSpringEffect(tabStrip.getContext(), tabStrip, false);
        }
        boolean enableSpringEffect= SpringEffectHelper.setSpringEffect(activityContext, tabStrip, true);
        // 边缘光效字段为空时重新设置弹性效果
        if (isEdgeGlowNull(tabStrip)) {
            enableSpringEffect = resetSpringEffect(tabStrip);
        }

        return enableSpringEffect;
    }



}
