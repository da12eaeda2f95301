/*
 * Lets a CoordinatorLayout swallow mostly vertical drags while setNoScroll(true) is in effect. The
 * intercept and touch handlers both store the down position and, on each move, compare the
 * distances from it. When the vertical one is strictly larger and the flag is set, they return
 * true without passing the move to the base class. Other moves and every other action go to
 * CoordinatorLayout as usual.
 */
package com.vivo.email.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NoScrollCoordinatorLayout extends CoordinatorLayout {
    private boolean noScrollEnabled = false;
    private int downX = 0;
    private int downY = 0;

    public NoScrollCoordinatorLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollCoordinatorLayout (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (event.getX() - downX);
                int moveY = (int) (event.getY() - downY);
                // From a down at (100,100), a move to (110,130) gives moveX 10 and moveY 30, so it
                // is consumed when the flag is on; a move to (130,110), or an exact diagonal,
                // passes on.
                if (Math.abs(moveY) > Math.abs(moveX) && noScrollEnabled) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (event.getX() - downX);
                int moveY = (int) (event.getY() - downY);
                if (Math.abs(moveY) > Math.abs(moveX) && noScrollEnabled) {
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScrollEnabled = noScroll;
    }

}
