/*
 * Lets a VFastScroller follow and take over a ListView: registered runnables run after each scroll
 * change, registered touch tests see each event before the list does, and public getters expose
 * the protected compute methods of View that ListViewHelper reads.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView that opens its scroll metrics and its scroll and touch events to a VFastScroller.
 */
public class VFastListView extends ListView {
    private final List<Runnable> scrollListeners = new ArrayList<>();
    private final List<Predicate<MotionEvent>> touchListeners = new ArrayList<>();

    public VFastListView(Context context) {
        super(context);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedListener(Runnable listener) {
        scrollListeners.add(listener);
    }

    public void addOnTouchEventListener(Predicate<MotionEvent> listener) {
        touchListeners.add(listener);
    }

    /** AbsListView calls this (with dummy values) whenever its items scroll. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runnables run in the order added, after the list has updated its own state.
        for (Runnable listener : scrollListeners) {
            listener.run();
        }
    }

    private boolean testTouch(MotionEvent ev) {
        // The first test that returns true stops the loop, so later tests don't see that event.
        for (Predicate<MotionEvent> listener : touchListeners) {
            if (listener.test(ev)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true result intercepts the gesture from the rows, so the scroller's drag doesn't also
        // press or click an item.
        return testTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When a test consumes the event, the list's own scrolling and item clicks never see it.
        return testTouch(ev) || super.onTouchEvent(ev);
    }

    /**
     * The compute methods are protected in View; these wrappers make them callable from
     * ListViewHelper.
     */
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getHorizontalScrollExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }
}
