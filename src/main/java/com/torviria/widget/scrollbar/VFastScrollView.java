/*
 * Gives a plain ScrollView the same fast-scroller wiring as VFastNestedScrollView. The scroller is
 * made lazily by setFastScrollBarEnabled or setScrollBarEnabled, layout and scrolling refresh its
 * thumbs, and touches reach it before ScrollView. Unlike the nested version, onScrollChanged also
 * reports overscroll to the scroller. It does so both for content pulled past the top and for a
 * live range that has grown beyond the cached value.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VFastScrollView extends ScrollView {

    private VFastScroller mFastScroll = null;
    /**
     * Range cached after layout and while scrollY is 0; used both by getVerticalScrollRange and as
     * the baseline for overscroll past the end.
     */
    private int mVerticalScrollRange = 0;

    public VFastScrollView(Context context) {
        super(context);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyle, int i) {
        // Passes defStyleAttr and defStyleRes (i) to the four-argument ScrollView constructor,
        // which exists only from API 21.
        super(context, attrs, defStyle, i);
        init();
    }

    private VFastScroller createFastScroller() {
        return new VFastScrollerBuilder(this).setPadding(0, 0, 0, 0).initDefaults().build();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // The refresh goes through getVerticalScrollRange, so the cache becomes the live range
        // only when its old value already exceeds the extent.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from ScrollView is caught and the event reported as
            // consumed.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public int getHorizontalScrollOExtent() {
        return this.computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return this.computeHorizontalScrollRange();
    }


    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // Example: cached 2400 with extent 900 returns the live computeVerticalScrollRange, while
        // cached 600 with extent 900 returns 600.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.refreshThumbs();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            // A negative scrollY means content pulled past the top; its magnitude is sent, so
            // scrollY -30 sends 30.
            if (getScrollY() < 0) {
                mFastScroll.updateOverScroll(-getScrollY());
            } else if (getVerticalScrollRange() > mVerticalScrollRange) {
                mFastScroll.updateOverScroll(mVerticalScrollRange - getVerticalScrollRange());
            } else {
                mFastScroll.refreshThumbs();
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // When handleTouchEvent returns true, ScrollView never sees the event.
        if (mFastScroll != null && mFastScroll.handleTouchEvent(ev)) return true;
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (mFastScroll == null) {
            // The first call creates the scroller; later calls reuse it and only switch the drag
            // thumb.
            mFastScroll = createFastScroller();
        }
        mFastScroll.setDragThumbEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean enabled) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setDragThumbEnabledAnimated(enabled);
    }

    public void setPopupViewAnimationDelta(int popupViewAnimationDelta) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setTextLengthThreshold(popupViewAnimationDelta);
    }

    public void setScrollBarColor(int color) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setCustomColor(color);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setThumbEnabled(enabled);
    }

    public void setScrollBarShow(boolean enabled) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setThumbEnabledAnimated(enabled);
    }

    public void setScrollbarPadding(int topPadding, int bottomPadding) {
        // Padding is dropped, not stored, while no scroller exists, so call this after enabling a
        // scrollbar.
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setVerticalPadding(topPadding, bottomPadding);
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setPopupEnabled(enabled);
    }
}
