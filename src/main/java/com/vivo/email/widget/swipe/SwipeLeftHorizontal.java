/*
 * Left-side swipe behaviour, with direction 1, built on the shared SwipeHorizontal checker and
 * content view. The scroll methods start OverScroller animations that end at 0 (closed) or at the
 * content width (open). checkSwipe reports whether the scroll sits exactly at 0 and clamps
 * positive positions to 0. translateChildren and resetChildren move the first three children of
 * the content view.
 */
package com.vivo.email.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

class SwipeLeftHorizontal extends SwipeHorizontal {

    SwipeLeftHorizontal(View contentView) {
        super(1, contentView);
    }

    public void scrollClose(OverScroller scroller, int currX, int duration) {
        // Starts at -|currX| and moves by +|currX|, so it always ends at 0: for currX 120 the
        // scroll runs from -120 to 0.
        scroller.startScroll(-Math.abs(currX), 0, Math.abs(currX), 0, duration);
    }

    public void scrollOpen(OverScroller scroller, int currX, int duration) {
        // Starts at |currX| and moves by width - |currX|, ending at the full width: for width 300
        // and currX -120 it runs from 120 to 300.
        scroller.startScroll(Math.abs(currX), 0, getContentView().getWidth() - Math.abs(currX), 0,
            duration);
    }

    /**
     * Returns the shared checker object, so its fields are overwritten by the next call and must
     * be read first. delta is stored unchanged from fix.
     */
    public Checker checkSwipe(int currX, int fix) {
        checker.position = currX;
        checker.delta = fix;
        checker.atStart = false;
        if (currX == 0) {
            checker.atStart = true;
        }
        // Positive positions are clamped to 0, so 40 becomes 0 while -40 is kept.
        checker.position = (currX < 0 ? currX : 0);
        return checker;
    }

    public boolean shouldOpen(int currX, float dxVelocity) {
        // Only the velocity decides: it must be more than the content width in pixels. With width
        // 300, a velocity of 350 opens and 300 does not; currX is ignored.
        return dxVelocity > getContentView().getWidth();
    }

    public boolean isOverDragged(int position) {
        // With direction 1, end is the negative width, so for width 300 any position at -300 or
        // below counts as over-dragged. A zero-width view never does.
        final int end = -getContentView().getWidth() * getDirection();
        return position <= end && end != 0;
    }

    public void translateChildren(float dx, float parentWidth, float indexWidth) {
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            View menuView;
            // getChildAt returns null past the last child, so content views with fewer than three
            // children skip the missing ones.
            if ((menuView = viewGroup.getChildAt(0)) != null) {
                menuView.setTranslationX(dx);
            }
            if ((menuView = viewGroup.getChildAt(1)) != null) {
                menuView.setTranslationX(parentWidth);
            }
            if ((menuView = viewGroup.getChildAt(2)) != null) {
                menuView.setTranslationX(indexWidth);
            }
            viewGroup.invalidate();
        }
    }

    public void resetChildren() {
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            View menuView;
            if ((menuView = viewGroup.getChildAt(0)) != null) {
                menuView.setTranslationX(0F);
            }
            if ((menuView = viewGroup.getChildAt(1)) != null) {
                menuView.setTranslationX(0F);
            }
            if ((menuView = viewGroup.getChildAt(2)) != null) {
                menuView.setTranslationX(0F);
            }
            viewGroup.invalidate();
        }
    }

}
