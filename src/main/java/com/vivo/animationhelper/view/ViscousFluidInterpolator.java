/*
 * Shapes spring-back progress with a viscous-fluid curve: the input is scaled by 4, eased
 * exponentially, and normalized so input 1 gives 1 and input 0 gives 0.
 */
package com.vivo.animationhelper.view;

import android.view.animation.Interpolator;

/**
 * 粘性流体插值器，用于SpringBack回弹动画
 */
public final class ViscousFluidInterpolator implements Interpolator {
    /**
     * - Controls the viscous fluid effect (how much of it).
     * - 控制粘性流体效应（多少）
     */
    private static final float VISCOUS_FLUID_SCALE = 4.0f;

    private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    private static final float VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);

    private static float viscousFluid(float x) {
        final float scale = VISCOUS_FLUID_SCALE;
        x *= scale;
        // Below the scaled value 1 the curve is x - 1 + e^-x, so input 0.1 scales to 0.4 and gives
        // about 0.070 before normalizing.
        if (x < 1.0f) {
            x -= 1.0f - (float) Math.exp(-x);
        } else {
            // 0.63212055f为1 - 1/e，0.36787945f为1/e
            x = (1.0f - (float) Math.exp(1.0f - x)) * 0.63212055f + 0.36787945f;
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        if (interpolated > 0.0f) {
            interpolated += VISCOUS_FLUID_OFFSET;
        }
        return interpolated;
    }
}
