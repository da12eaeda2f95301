package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drag helper VBottomSheetBehavior drives: androidx's ViewDragHelper does the touch tracking,
 * capture, dragging and settling, and this class passes the behavior's calls on to it.
 * androidx picks each settle duration from the distance and velocity itself, so the durations and
 * velocities the behavior passes (settleCapturedViewAt, smoothSlideViewTo) and the settle mode
 * (setSettleMode) are kept but do not change it.
 */
public class ViewDragHelper {
    private final androidx.customview.widget.ViewDragHelper helper;
    private int settleMode;

    private ViewDragHelper(ViewGroup parent, final Callback cb) {
        helper = androidx.customview.widget.ViewDragHelper.create(parent, new androidx.customview.widget.ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return cb.tryCaptureView(child, pointerId);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                cb.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                cb.onViewDragStateChanged(state);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                cb.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return cb.getViewVerticalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return cb.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return cb.clampViewPositionVertical(child, top, dy);
            }
        });
    }

    public static ViewDragHelper create(ViewGroup parent, Callback cb) {
        return new ViewDragHelper(parent, cb);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public int getTouchSlop() {
        return helper.getTouchSlop();
    }

    public void captureChildView(View child, int activePointerId) {
        helper.captureChildView(child, activePointerId);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    /** settleCapturedViewAt, when hiding the sheet */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop, boolean hide) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    /** settleCapturedViewAt with the fling velocity the behavior asks for */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop, int velocity) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** smoothSlideViewTo with a duration */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop, int duration) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** smoothSlideViewTo in the current settle mode */
    public boolean smoothSlideViewToInSettleMode(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** settle mode of the next slide */
    public void setSettleMode(int mode) {
        settleMode = mode;
    }

    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewDragStateChanged(int state) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }
}
