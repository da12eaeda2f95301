package com.vivo.email.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Horizontal orientation common.
 */
abstract class SwipeHorizontal {

    /**
     * 1 for the left-side subclass; canStartSwipe multiplies it with the width to get the end
     * position.
     */
    private int direction;
    protected View contentView;
    protected Checker checker;

    SwipeHorizontal(int direction, View contentView) {
        this.direction = direction;
        this.contentView = contentView;
        checker = new Checker();
    }

    public boolean hasChildren() {
        if (!(contentView instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) contentView;
        return group.getChildCount() > 0;
    }

    /**
     * Scrolls the menu closed.
     */
    public abstract void scrollClose(OverScroller scroller, int currX, int duration);

    /**
     * Scrolls the menu open.
     */
    public abstract void scrollOpen(OverScroller scroller, int currX, int duration);

    /**
     * Clamps the scroll position and records whether it is at the start.
     */
    public abstract Checker checkSwipe(int currX, int fix);

    /**
     * Whether the menu should be opened at the end of a drag.
     */
    public abstract boolean shouldOpen(int currX, float dxVelocity);

    /**
     * Translates the children of {@link #contentView} horizontally.
     */
    public abstract void translateChildren(float dx, float x, float y);

    public abstract void resetChildren();

    /**
     * Each SwipeHorizontal holds one Checker, and checkSwipe overwrites and returns it, so read
     * the fields before calling again.
     */
    public static final class Checker {
        public int position;
        public int delta;
        public boolean atStart;
    }

    public int getDirection() {
        return direction;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The content view's width is the full scroll distance of the menu.
     */
    public int getWidth() {
        return contentView.getWidth();
    }

    /**
     * A swipe may start only from the closed position and when the menu has a width; e.g.
     * direction 1, width 200 gives end -200.
     */
    public boolean canStartSwipe(int currX) {
	    final int end = -getContentView().getWidth() * getDirection();
        return currX == 0 && end != 0;
    }
}
