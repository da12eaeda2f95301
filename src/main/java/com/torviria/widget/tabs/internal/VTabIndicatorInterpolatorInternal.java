/*
 * Computes the horizontal extent of the tab indicator drawable and moves it between tabs. In
 * normal mode a TabView gets a rect centered on the tab, as wide as its indicator width but at
 * least 24dp, and as tall as its content. In subtab mode, or for any other view, the rect is the
 * view's own bounds. The three instance methods change only the indicator's left and right and
 * keep its current top and bottom, blending edges with VAnimationUtils.lerp by fraction where a
 * fraction is given.
 */
package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.animation.VAnimationUtils;

/**
 * {@link VTabLayoutInternal} 指示器位置计算：提供指示器展示的区域
 */
class VTabIndicatorInterpolatorInternal {
    static RectF getIndicatorRect(VTabLayoutInternal tabLayout, View tab) {
        // Passes -1 as backgroundAlpha through to TabView.getIndicatorWidth.
        return getTabRect(tabLayout, tab, -1);
    }

    static RectF getTabRect(VTabLayoutInternal tabLayout, View tab, float backgroundAlpha) {
        if (tab == null) {
            // A null tab yields an all-zero rect, so callers get 0 for both target edges.
            return new RectF();
        }

        if (!tabLayout.isSubtabMode() && tab instanceof VTabLayoutInternal.TabView) {
            return computeTabIndicatorRect((VTabLayoutInternal.TabView) tab, 24, backgroundAlpha);
        }else {
            return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
    }

    static RectF computeTabIndicatorRect(VTabLayoutInternal.TabView tab, int minIndicatorWidthDp, float backgroundAlpha) {
        int tabCurrentTextWidth = tab.getIndicatorWidth(backgroundAlpha);
        int tabCurrentTextHeight = tab.getContentHeight();
        int minIndicatorWidth = VResUtils.dpToPxInt(minIndicatorWidthDp);
        // Takes the larger of the dp minimum and the tab's indicator width.
        if(minIndicatorWidth <= tabCurrentTextWidth)minIndicatorWidth = tabCurrentTextWidth;
        int tabCenterX = (tab.getLeft() + tab.getRight()) / 2;
        int tabCenterY = (tab.getTop() + tab.getBottom()) / 2;
        // Example: a tab spanning 100..300 with width 48 px has center 200 and gives 176..224. An
        // odd width such as 49 halves to 24, so the rect comes out 1 px narrower.
        int minIndicatorWidthHalf = minIndicatorWidth / 2;
        int tabCurrentTextHalfHeight = tabCurrentTextHeight / 2;
        return new RectF(tabCenterX - minIndicatorWidthHalf,
                tabCenterY - tabCurrentTextHalfHeight,
                tabCenterX + minIndicatorWidthHalf,
                tabCenterY + tabCurrentTextHalfHeight);
    }

    void applyIndicatorBounds(VTabLayoutInternal tabLayout, int startLeft, int endRight, View tab, float fraction, Drawable indicator) {
        RectF bounds = VTabIndicatorInterpolatorInternal.getIndicatorRect(tabLayout, tab);
        // startLeft and endRight are the edges to blend from, and the target tab's rect gives the
        // edges to blend toward.
        indicator.setBounds(
                VAnimationUtils.lerp(startLeft, (int) bounds.left, fraction),
                indicator.getBounds().top,
                VAnimationUtils.lerp(endRight, (int) bounds.right, fraction),
                indicator.getBounds().bottom);
    }

    void applyIndicatorBoundsBetween(VTabLayoutInternal tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator, float backgroundAlpha) {
        RectF startTitleBounds = VTabIndicatorInterpolatorInternal.getTabRect(tabLayout, startTitle, backgroundAlpha);
        RectF endTitleBounds = VTabIndicatorInterpolatorInternal.getTabRect(tabLayout, endTitle, backgroundAlpha);
        // Left and right are blended separately with the same fraction, from the start tab's rect
        // toward the end tab's rect.
        int left = VAnimationUtils.lerp((int) startTitleBounds.left, (int) endTitleBounds.left, fraction);
        int right = VAnimationUtils.lerp((int) startTitleBounds.right, (int) endTitleBounds.right, fraction);
        indicator.setBounds(
                left,
                indicator.getBounds().top,
                right,
                indicator.getBounds().bottom);
    }

    void setIndicatorBounds(VTabLayoutInternal tabLayout, View tab, Drawable indicator) {
        RectF bounds = VTabIndicatorInterpolatorInternal.getIndicatorRect(tabLayout, tab);
        // Snaps straight to the tab's rect with no blending, and float edges are truncated to int.
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
    }
}
