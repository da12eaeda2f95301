/*
 * Switches between a cubic path curve and a viscous-fluid curve through a static mode shared by
 * every instance. Setting mode 1 selects the path curve until any instance is asked for t equal to
 * 1, which resets the mode to -1. Every other mode uses the viscous curve.
 */
package com.vivo.email.widget.swipetoload;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class DynamicInterpolator implements Interpolator {

    public static void setMode(int mode) {
        DynamicInterpolator.mode = mode;
    }

    private static int mode = -1;

    private Interpolator viscousInterpolator;
    private Interpolator pathInterpolator;

    public DynamicInterpolator() {
        pathInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
        viscousInterpolator = new ViscousFluidInterpolator();
    }

    @Override
    public float getInterpolation(float t) {
        if (mode == 1) {
            // The reset happens before the value is returned, so the final frame itself still uses
            // the path curve.
            if (t == 1.0f) {
                setMode(-1);
            }
            return pathInterpolator.getInterpolation(t);
        } else {
            return viscousInterpolator.getInterpolation(t);
        }
    }

    static class ViscousFluidInterpolator implements Interpolator {

        private static float applyViscousFluid(float x) {
            float VISCOUS_FLUID_SCALE = 8.0f;

            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = (float) Math.exp(-1.0f);
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + (x * (1.0f - start));
            }
            return x;
        }

        /**
         * scale normalizes the curve so that 1 maps to 1, and offset absorbs the float rounding
         * that remains in scale times applyViscousFluid(1), which is near 0.
         */
        private static final float scale = 1.0f / applyViscousFluid(1.0f);
        private static final float offset = 1.0f - scale * applyViscousFluid(1.0f);

        public ViscousFluidInterpolator() {
        }

        @Override
        public float getInterpolation(float x) {
            float interpolated = applyViscousFluid(x);
            // Only positive values get the offset. An input of 0 maps to 0, because
            // applyViscousFluid(0) is 0.
            if (interpolated > 0) {
                interpolated = scale * interpolated + offset;
            } else {
                interpolated = scale * interpolated;
            }
            return interpolated;
        }
    }
}
