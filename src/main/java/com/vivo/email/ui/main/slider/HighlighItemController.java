package com.vivo.email.ui.main.slider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Draws the eye to a row the drawer scrolled to: its background flashes a light tint and fades.
 */
public class HighlighItemController {
    private static final long DURATION = 1200L;

    public HighlighItemController(Context context) {
    }

    /** Flashes the row; with repeat it flashes twice. */
    public void highlight(View view, boolean repeat) {
        final int base = Color.argb(0x40, 0x45, 0x7F, 0xFF);
        ValueAnimator animator = ValueAnimator.ofInt(Color.alpha(base), 0);
        animator.setDuration(DURATION);
        animator.setRepeatCount(repeat ? 1 : 0);
        animator.addUpdateListener(a -> view.setBackgroundColor(
                Color.argb((int) a.getAnimatedValue(), Color.red(base), Color.green(base), Color.blue(base))));
        animator.start();
    }
}
