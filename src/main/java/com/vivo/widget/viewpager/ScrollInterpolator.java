/*
 * Ease-out curve (t - 1)^5 + 1: quick start, flat finish; e.g. 0.5 maps to 0.96875.
 */
package com.vivo.widget.viewpager;

import android.view.animation.Interpolator;

/**
 * ViewPager滚动插值器
 */
public class ScrollInterpolator implements Interpolator {
    public ScrollInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
