/*
 * Shared animation helpers: a fast-out-slow-in interpolator and integer linear interpolation.
 */
package com.torviria.widget.tabs.animation;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class VAnimationUtils {
    public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    public static int lerp(int startValue, int endValue, float fraction) {
        // lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
