/*
 * Keeps the fast scroller's thumb, drag thumb and popup faded in or out through
 * ViewPropertyAnimator alpha animations. Two flags remember what each thumb was last told to do,
 * so repeated hide calls don't restart a fade, while a show still runs when the flag already says
 * shown but the alpha is below 1. Every fade cancels the view's running animation first, so a show
 * that interrupts a hide starts from the alpha that hide had reached.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The fast scroller's default animations: the thumbs and the popup fade in and out, and the
 * thumbs hide by themselves a while after the last scroll.
 */
public class DefaultAnimationHelper implements VFastScroller.AnimationHelper {
    private static final int SHOW_DURATION_MILLIS = 150;
    private static final int HIDE_DURATION_MILLIS = 200;
    private static final int AUTO_HIDE_DELAY_MILLIS = 1500;
    private static final Interpolator SHOW_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private static final Interpolator HIDE_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    protected final View view;
    private boolean thumbShown = true;
    private boolean dragThumbShown = true;

    public DefaultAnimationHelper(View view) {
        this.view = view;
    }

    /**
     * Cancelling first also drops any other property animation still running on the view; alpha
     * then animates from its current value, not from 0 or 1.
     */
    private static void fade(View target, float alpha, int duration, Interpolator interpolator) {
        target.animate().cancel();
        target.animate().alpha(alpha).setDuration(duration).setInterpolator(interpolator).start();
    }

    @Override
    public void showThumb(View thumbView) {
        // The flag starts true, so the alpha test is what lets the first show fade in a thumb that
        // begins at alpha 0.
        if (!thumbShown || thumbView.getAlpha() < 1f) {
            thumbShown = true;
            fade(thumbView, 1f, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
        }
    }

    @Override
    public void hideThumb(View thumbView) {
        if (thumbShown) {
            thumbShown = false;
            fade(thumbView, 0f, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
        }
    }

    @Override
    public void showDragThumb(View dragThumbView) {
        if (!dragThumbShown || dragThumbView.getAlpha() < 1f) {
            dragThumbShown = true;
            fade(dragThumbView, 1f, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
        }
    }

    @Override
    public void hideDragThumb(View dragThumbView) {
        if (dragThumbShown) {
            dragThumbShown = false;
            fade(dragThumbView, 0f, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
        }
    }

    @Override
    public void showPopup(View sideTextView, View textView) {
        e(sideTextView, textView);
    }

    /** Shows the popup text and its bubble; the app's subclass overrides it under this name. */
    public void e(View popupView, View popupPreView) {
        // Visibility is set first because hidePopup only fades alpha and never changes visibility,
        // so popup views that start out hidden need it to appear at all.
        popupView.setVisibility(View.VISIBLE);
        popupPreView.setVisibility(View.VISIBLE);
        fade(popupView, 1f, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
        fade(popupPreView, 1f, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
    }

    @Override
    public void hidePopup(View sideTextView, View textView) {
        fade(sideTextView, 0f, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
        fade(textView, 0f, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
    }

    @Override
    public boolean isAutoHideEnabled() {
        return true;
    }

    @Override
    public int getHideDelay() {
        return AUTO_HIDE_DELAY_MILLIS;
    }
}
