/*
 * Wraps a NestedScrollView so that a VFastScroller built by VFastScrollerBuilder can draw and
 * drive its thumbs. The scroller is created lazily, only by setFastScrollBarEnabled or
 * setScrollBarEnabled, and every other setter does nothing until one of those has run. Layout and
 * scroll callbacks refresh the thumbs, and touch events reach the scroller before
 * NestedScrollView. A vertical range is cached at layout and while resting at the top, and
 * getVerticalScrollRange reads that cache.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VFastNestedScrollView extends NestedScrollView {

    private VFastScroller fastScroller = null;
    /**
     * Cached range, set after each layout and refreshed in computeScroll while scrollY is 0;
     * getVerticalScrollRange compares it with the extent.
     */
    private int verticalScrollRange = 0;

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private VFastScroller createFastScroller() {
        return new VFastScrollerBuilder(this).setPadding(0, 0, 0, 0).initDefaults().build();
    }

    private void init() {
        // Hides the built-in vertical scrollbar so that only the fast scroller's thumbs are drawn.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void scrollFastScrollerTo(float position) {
        if (fastScroller != null) {
            fastScroller.updateOverScroll(position);
        }
    }

    public void setScrollbarPadding(int topPadding, int bottomPadding) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setVerticalPadding(topPadding, bottomPadding);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The cache is refreshed only at the top, and through getVerticalScrollRange, so it takes
        // the live range only when its old value already exceeds the extent; otherwise it keeps
        // the old value.
        if (getScrollY() == 0)
            verticalScrollRange = getVerticalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the superclass is caught and the event is reported
            // as consumed instead of the exception reaching the caller.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * These getters make the protected compute* scroll measurements public; the lint suppression
     * covers the restricted NestedScrollView API.
     */
    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return this.computeHorizontalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return this.computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        // If the cached range is larger than the viewport extent, the live range is returned,
        // otherwise the cache. Example: cached 2400 with extent 900 returns the current
        // computeVerticalScrollRange, while cached 600 with extent 900 returns 600.
        return verticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : verticalScrollRange;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recaching after super.onLayout makes the range reflect the newly laid-out child before
        // the thumbs are refreshed.
        verticalScrollRange = computeVerticalScrollRange();
        if (fastScroller != null) {
            fastScroller.refreshThumbs();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroller != null) {
            fastScroller.refreshThumbs();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // When handleTouchEvent returns true the event stops here and NestedScrollView never
        // scrolls from it.
        if (fastScroller != null && fastScroller.handleTouchEvent(ev)) return true;
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (fastScroller == null) {
            // The first call creates the scroller; this method and setScrollBarEnabled then switch
            // the drag thumb and the plain thumb independently.
            fastScroller = createFastScroller();
        }
        fastScroller.setDragThumbEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean enabled) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setDragThumbEnabledAnimated(enabled);
    }

    public void setPopupViewAnimationDelta(int popupViewAnimationDelta) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setTextLengthThreshold(popupViewAnimationDelta);
    }

    public void setScrollBarColor(int color) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setCustomColor(color);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (fastScroller == null) {
            fastScroller = createFastScroller();
        }
        fastScroller.setThumbEnabled(enabled);
    }

    public void setScrollBarShow(boolean enabled) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setThumbEnabledAnimated(enabled);
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        if (fastScroller == null) {
            return;
        }
        fastScroller.setPopupEnabled(enabled);
    }

}
