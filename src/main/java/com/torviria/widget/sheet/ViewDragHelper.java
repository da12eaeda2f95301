package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drag helper VBottomSheetBehavior drives: androidx's ViewDragHelper does the touch tracking,
 * capture, dragging and settling, and this class gives it the short names the behavior calls.
 * androidx picks each settle duration from the distance and velocity itself, so the durations and
 * velocities the behavior passes (G, K) and the settle mode (M) are kept but do not change it.
 */
public class ViewDragHelper {
    private final androidx.customview.widget.ViewDragHelper helper;
    private int settleMode;

    private ViewDragHelper(ViewGroup parent, final Callback cb) {
        helper = androidx.customview.widget.ViewDragHelper.create(parent, new androidx.customview.widget.ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return cb.m(child, pointerId);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                cb.k(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                cb.j(state);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                cb.l(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return cb.e(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return cb.a(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return cb.b(child, top, dy);
            }
        });
    }

    /** create */
    public static ViewDragHelper l(ViewGroup parent, Callback cb) {
        return new ViewDragHelper(parent, cb);
    }

    /** shouldInterceptTouchEvent */
    public boolean I(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    /** processTouchEvent */
    public void A(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    /** getTouchSlop */
    public int v() {
        return helper.getTouchSlop();
    }

    /** captureChildView */
    public void b(View child, int activePointerId) {
        helper.captureChildView(child, activePointerId);
    }

    /** continueSettling */
    public boolean k(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    /** settleCapturedViewAt, when hiding the sheet */
    public boolean H(int finalLeft, int finalTop, boolean hide) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    /** settleCapturedViewAt with the fling velocity the behavior asks for */
    public boolean G(int finalLeft, int finalTop, int velocity) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    /** smoothSlideViewTo */
    public boolean J(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** smoothSlideViewTo with a duration */
    public boolean K(View child, int finalLeft, int finalTop, int duration) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** smoothSlideViewTo in the current settle mode */
    public boolean L(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** settle mode of the next slide */
    public void M(int mode) {
        settleMode = mode;
    }

    public abstract static class Callback {
        /** tryCaptureView */
        public abstract boolean m(View child, int pointerId);

        /** onViewPositionChanged */
        public void k(View changedView, int left, int top, int dx, int dy) {
        }

        /** onViewDragStateChanged */
        public void j(int state) {
        }

        /** onViewReleased */
        public void l(View releasedChild, float xvel, float yvel) {
        }

        /** getViewVerticalDragRange */
        public int e(View child) {
            return 0;
        }

        /** clampViewPositionHorizontal */
        public int a(View child, int left, int dx) {
            return 0;
        }

        /** clampViewPositionVertical */
        public int b(View child, int top, int dy) {
            return 0;
        }
    }
}
