/*
 * Builds cubic Bezier path interpolators from two control points. create forwards to
 * createPathInterpolator, and each call returns a new PathInterpolator.
 */
package com.torviria.core.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * 描述：动画差值器兼容类
 */
public final class VPathInterpolatorCompat {
    public static Interpolator createPathInterpolator(float control1X, float control1Y, float control2X, float control2Y) {
        return new PathInterpolator(control1X, control1Y, control2X, control2Y);
    }

    public static Interpolator create(float control1X, float control1Y, float control2X, float control2Y) {
        return createPathInterpolator(control1X, control1Y, control2X, control2Y);
    }
}
