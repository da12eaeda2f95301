/*
 * Swipe geometry built with direction -1. It drives an OverScroller to open or close, clamps the
 * position when a swipe is checked, decides whether a drag has gone far enough to open, and shifts
 * up to three children of the content view.
 */
package com.vivo.email.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

class SwipeRightHorizontal extends SwipeHorizontal {

    SwipeRightHorizontal(View contentView) {
        super(-1, contentView);
    }

    @Override
    public void scrollClose(OverScroller scroller, int currentX, int duration) {
        // Starts at the negative of the current offset and scrolls by its size, so it always ends
        // at 0. For example, currentX -120 runs from -120 to 0.
        scroller.startScroll(-Math.abs(currentX), 0, Math.abs(currentX), 0, duration);
    }

    @Override
    public void scrollOpen(OverScroller scroller, int currentX, int duration) {
        // Ends at the content width. With width 300 and currentX 100, it scrolls from 100 by 200
        // to 300.
        scroller.startScroll(Math.abs(currentX), 0,
                getContentView().getWidth() - Math.abs(currentX), 0, duration);
    }
    
    @Override
    public Checker checkSwipe(int oldX, int dx) {
        // Fills in the inherited checker object, so each call overwrites the result of the one
        // before. Negative positions are clamped to 0, and only an oldX of exactly 0 counts as at
        // start.
        checker.position = oldX;
        checker.delta = dx;
        checker.atStart = false;
        if (oldX == 0) {
            checker.atStart = true;
        }
        if (oldX < 0) {
            checker.position = 0;
        }
        return checker;
    }

    @Override
    public boolean shouldOpen(int openPosition, float offset) {
        // With openPosition 200 and width 300, any offset below -100 opens.
        return offset < openPosition - getContentView().getWidth();
    }

    @Override
    public void translateChildren(float translation0, float translation1, float translation2) {
        // Only the first three children move. When the content is not a ViewGroup, or has fewer
        // children, the missing ones are skipped.
        if (contentView instanceof ViewGroup) {
            ViewGroup actionLayoutView = (ViewGroup) contentView;
            View view0 = actionLayoutView.getChildAt(0);
            if (view0 != null) {
                view0.setTranslationX(translation0);
            }
            View view1 = actionLayoutView.getChildAt(1);
            if (view1 != null) {
                view1.setTranslationX(translation1);
            }
            View view2 = actionLayoutView.getChildAt(2);
            if (view2 != null) {
                view2.setTranslationX(translation2);
            }
            actionLayoutView.invalidate();
        }
    }

    @Override
    public void resetChildren() {
        if (contentView instanceof ViewGroup) {
            ViewGroup actionLayoutView = (ViewGroup) contentView;
            View view0 = actionLayoutView.getChildAt(0);
            if (view0 != null) {
                view0.setTranslationX(0);
            }
            View view1 = actionLayoutView.getChildAt(1);
            if (view1 != null) {
                view1.setTranslationX(0);
            }
            View view2 = actionLayoutView.getChildAt(2);
            if (view2 != null) {
                view2.setTranslationX(0);
            }
            actionLayoutView.invalidate();
        }
    }

    public boolean isAtEdge(int position) {
        // A zero width gives distance 0, which never counts as at the edge. Otherwise any position
        // at or beyond the width times minus the direction qualifies.
        int distance = -getContentView().getWidth() * getDirection();
        return position >= distance && distance != 0;
    }
}
