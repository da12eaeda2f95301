/*
 * Each live page is an ItemInfo that pairs the adapter's object with its position, and onLayout
 * places the child for position n at n widths, so scrollX = curItem * width shows the current
 * page. Touch handling shares downX, lastX, dragging and velocityTracker between
 * onInterceptTouchEvent and onTouchEvent. Once a horizontal drag passes the slop, moves scroll the
 * content; on release a target page is picked and setCurrentItemInternal clamps it, repopulates
 * and animates to it with settleAnimator. Listeners hear page offsets from onScrollChanged, state
 * changes from setScrollState and selections from setCurrentItemInternal.
 */
package com.vivo.widget.viewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, one screen wide each, filled from a VivoPagerAdapter. The current page and
 * its neighbours are kept; swiping or setCurrentItem moves between them. populate(int) builds
 * and drops the pages around the given item; it throws IllegalStateException when the adapter's
 * count changed without notifyDataSetChanged.
 */
public class VivoViewPager extends android.view.ViewGroup {
    /**
     * Reported through onPageScrollStateChanged; setScrollState passes on each change only once.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Answers of getItemPosition that dataSetChanged handles specially: -1 keeps the item where it
     * is, -2 destroys it; any other value is the item's new position.
     */
    private static final int POSITION_UNCHANGED = -1;
    private static final int POSITION_NONE = -2;
    /**
     * Pages kept on each side of the current one, so populate keeps a window of at most three.
     */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * Upper bound in milliseconds for a settle; half of it is used when no velocity is given.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Minimum finger travel in dp for a release to count as a fling.
     */
    private static final int MIN_FLING_DISTANCE_DP = 25;

    /** Told of page scrolls, the selected page and the scroll state. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * dataSetChanged may rewrite position when the adapter moves the object.
     */
    private static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Holds only the window around the current item, so the linear lookups stay short.
     */
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    /**
     * Null when no settle runs; abortSettle cancels and clears it.
     */
    private ValueAnimator settleAnimator;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;
    private VivoPagerAdapter adapter;
    private int curItem;
    /**
     * Count seen at the last setAdapter or data change; populate compares the adapter against it.
     */
    private int expectedAdapterCount;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True from the start of a horizontal drag until endDrag, or until an up or cancel passes
     * through onInterceptTouchEvent.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * X of the last handled move; each move scrolls by the distance from here.
     */
    private float lastX;
    private VelocityTracker velocityTracker;

    /**
     * Set on the adapter in setAdapter, so a data change notice lands in dataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public VivoViewPager(Context context) {
        this(context, null);
    }

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts dp to pixels; at density 3 the fling distance is 75 px.
        flingDistance = (int) (MIN_FLING_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(VivoPagerAdapter adapter) {
        if (this.adapter != null) {
            // The observer is detached first so the old adapter cannot call dataSetChanged while
            // its pages are destroyed.
            this.adapter.setViewPagerObserver(null);
            this.adapter.startUpdate(this);
            for (ItemInfo item : items) {
                this.adapter.destroyItem(this, item.position, item.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            // The new adapter is always populated from the first page.
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        expectedAdapterCount = 0;
        if (adapter != null) {
            adapter.setViewPagerObserver(observer);
            // Recorded before populate, which throws if the counts differ.
            expectedAdapterCount = adapter.getCount();
            populate(curItem);
            requestLayout();
        }
    }

    public VivoPagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
        // With no pages there is nothing to select; curItem and the scroll stay as they are.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamped to valid pages: with 5 items, 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        // Pages around the target are built before scrolling so the destination has a child.
        populate(item);
        // Pages are one width apart: page 2 of a 1080 px pager is at scrollX 2160.
        int destX = item * getWidth();
        // Without a width the pager jumps; onSizeChanged later moves to curItem * width.
        if (smoothScroll && getWidth() > 0) {
            int dx = destX - getScrollX();
            if (dx != 0) {
                setScrollState(SCROLL_STATE_SETTLING);
                // A faster release settles faster: dx 270 at 2700 px/s gives 0.1 s, 100 ms, times
                // 4 = 400 ms; dx 540 gives 800, capped at 600. Without velocity it is 300 ms.
                int duration = velocity > 0 ? Math.min(MAX_SETTLE_DURATION, Math.round(1000 * Math.abs((float) dx / velocity)) * 4)
                        : MAX_SETTLE_DURATION / 2;
                // Listeners come off before the cancel so the old animation's end callback cannot
                // set IDLE over the SETTLING just reported.
                if (settleAnimator != null) {
                    settleAnimator.removeAllListeners();
                }
                abortSettle();
                settleAnimator = ValueAnimator.ofInt(getScrollX(), destX);
                // Floor of 100 ms for very short velocity-based durations.
                settleAnimator.setDuration(Math.max(duration, 100));
                settleAnimator.setInterpolator(new ScrollInterpolator());
                settleAnimator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
                settleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A cancel also lands here; a touch-down during a settle sets dragging
                        // before abortSettle, so the state stays DRAGGING.
                        if (!dragging) {
                            setScrollState(SCROLL_STATE_IDLE);
                        }
                    }
                });
                settleAnimator.start();
            }
        } else {
            abortSettle();
            scrollTo(destX, 0);
        }
        if (changed) {
            // Only an actual change of the clamped index is announced; a copy of the list lets a
            // listener remove itself while being called.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /**
     * Asks the adapter where each live object went, destroys the dropped ones and follows the
     * current page to its new index.
     */
    private void dataSetChanged() {
        int count = adapter.getCount();
        expectedAdapterCount = count;
        // Also repopulate when the window is not full and the adapter has more items, e.g. one
        // live page and a count of 4.
        boolean needPopulate = items.size() < OFFSCREEN_PAGES * 2 + 1 && items.size() < count;
        int newCurItem = curItem;
        adapter.startUpdate(this);
        // Walks backwards so items.remove(i) does not shift entries still to visit.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            int newPos = adapter.getItemPosition(item.object);
            if (newPos == POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
                needPopulate = true;
                if (curItem == item.position) {
                    // The current page is gone: keep the same index, clamped to the new count;
                    // curItem 3 with count 3 gives 2.
                    newCurItem = Math.max(0, Math.min(curItem, count - 1));
                }
                continue;
            }
            if (item.position != newPos) {
                if (item.position == curItem) {
                    // Follows the current page so the selection stays on the same object.
                    newCurItem = newPos;
                }
                item.position = newPos;
                needPopulate = true;
            }
        }
        adapter.finishUpdate(this);
        if (needPopulate) {
            // The inner max keeps the result at 0 rather than -1 when the count is 0.
            curItem = Math.max(0, Math.min(newCurItem, Math.max(count - 1, 0)));
            populate(curItem);
            // Jumps without animation and without onPageSelected, even when curItem changed.
            scrollTo(curItem * getWidth(), 0);
            requestLayout();
        }
    }

    /** Keeps the pages from newCurrentItem - 1 to newCurrentItem + 1 and drops the others. */
    protected void populate(int newCurrentItem) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count != expectedAdapterCount) {
            throw new IllegalStateException("The application's VivoPagerAdapter changed the adapter's contents without calling"
                    + " VivoPagerAdapter#notifyDataSetChanged! Expected adapter item count: " + expectedAdapterCount + ", found: " + count);
        }
        adapter.startUpdate(this);
        // Window around the item: count 5 and item 4 gives 3 to 4; count 0 gives an empty range,
        // so nothing is built and every live page is destroyed.
        int start = Math.max(0, newCurrentItem - OFFSCREEN_PAGES);
        int end = Math.min(count - 1, newCurrentItem + OFFSCREEN_PAGES);
        // Backwards for the same reason as in dataSetChanged.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            if (item.position < start || item.position > end) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            // Pages already in the window are kept; only missing positions are instantiated.
            if (infoForPosition(pos) == null) {
                ItemInfo item = new ItemInfo();
                item.position = pos;
                item.object = adapter.instantiateItem(this, pos);
                items.add(item);
            }
        }
        ItemInfo current = infoForPosition(newCurrentItem);
        // The object is null when the item has no live page, as with an empty adapter.
        adapter.setPrimaryItem(this, newCurrentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo item : items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    /**
     * Maps a child back to its page through isViewFromObject; null for views of no live item.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo item : items) {
            if (adapter.isViewFromObject(child, item.object)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers and forces each visible child to the inner size, so
        // every page is exactly one inner width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the current page in view when the width changes; a settle toward the old offset
        // would stop on the wrong spot.
        if (w != oldw) {
            abortSettle();
            scrollTo(curItem * w, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo item = adapter == null ? null : infoForChild(child);
            if (item == null || child.getVisibility() == GONE) {
                continue;
            }
            // Children that match no live item are not positioned.
            int left = item.position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private void abortSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private boolean isSettling() {
        // abortSettle clears the reference, so this is false after any cancel.
        return settleAnimator != null && settleAnimator.isRunning();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        // Width 1080 and scrollX 1620 give page 1, 540 px in, offset 0.5.
        int position = l / width;
        int offsetPixels = l - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        // Repeated states are dropped so listeners see each transition once.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        // Left is possible above 0, right up to the last page's offset: 3 pages of 1080 px stop at
        // 2160.
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pages: children get all touches.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during a settle grabs the pager at once, without waiting for the slop.
                dragging = isSettling();
                if (dragging) {
                    abortSettle();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only motion past the paging slop that is more horizontal than vertical starts a
                // drag, leaving vertical gestures to others.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Events seen here also feed the tracker, so the fling velocity covers the gesture before
        // the intercept.
        trackVelocity(ev);
        // True takes the rest of the gesture away from the child.
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        // Keeps ancestors from taking the gesture once the pager drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; stops any settle so the finger holds the
                // page.
                abortSettle();
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal slop is checked here, unlike the intercept path.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * getWidth();
                    // Content moves against the finger: dragging left by 30 px raises scrollX by
                    // 30.
                    int x = Math.round(getScrollX() + lastX - ev.getX());
                    lastX = ev.getX();
                    // Clamped to the first and last page, so there is no overscroll.
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    // At least 1 so the division works before layout.
                    int width = Math.max(getWidth(), 1);
                    int page = getScrollX() / width;
                    float offset = (float) (getScrollX() - page * width) / width;
                    int target;
                    // A fling needs enough travel and enough speed. Positive velocity (finger
                    // moving right) picks the page on the left, otherwise the next: at scrollX
                    // 1300 of width 1080, page is 1, so right gives 1 and left gives 2.
                    if (Math.abs(ev.getX() - downX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        // Otherwise the nearer page: offset 0.6 on page 1 rounds to 2, 0.4 to 1.
                        target = Math.round(page + offset);
                    }
                    // A target past the end, like page + 1 on the last page, is clamped there.
                    setCurrentItemInternal(target, true, Math.abs(velocity));
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag settles back to the current page.
                    setCurrentItemInternal(curItem, true, 0);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /**
     * The tracker is recycled for each gesture and trackVelocity obtains a new one.
     */
    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // A settle that just started keeps SETTLING until its animation ends.
        if (!isSettling()) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }
}
