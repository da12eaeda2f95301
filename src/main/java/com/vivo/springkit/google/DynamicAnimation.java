/*
 * Wraps an androidx SpringAnimation so that library callers see only library types. Setters
 * forward to it and return this for chaining. Listener adapters rewrap the androidx callbacks so
 * they report this wrapper instead of the androidx animation. SpringAnimation supplies the
 * androidx object through the package-private constructor.
 */
package com.vivo.springkit.google;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Base of SpringAnimation: start value and velocity, listeners, start and cancel. It runs on
 * androidx.dynamicanimation.
 */
public abstract class DynamicAnimation {
    /**
     * Reuses androidx's translation-Y property so it can be passed to SpringAnimation's property
     * constructor.
     */
    public static final FloatPropertyCompat<View> TRANSLATION_Y =
            androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y;

    final androidx.dynamicanimation.animation.SpringAnimation animation;

    DynamicAnimation(androidx.dynamicanimation.animation.SpringAnimation animation) {
        this.animation = animation;
    }

    public DynamicAnimation setStartValue(float startValue) {
        animation.setStartValue(startValue);
        return this;
    }

    public DynamicAnimation setStartVelocity(float startVelocity) {
        animation.setStartVelocity(startVelocity);
        return this;
    }

    public DynamicAnimation addUpdateListener(final OnAnimationUpdateListener listener) {
        // Each call adds a fresh androidx listener, so adding the same listener twice makes it
        // fire twice.
        animation.addUpdateListener((a, value, velocity) -> listener.onAnimationUpdate(this, value, velocity));
        return this;
    }

    public DynamicAnimation addEndListener(final OnAnimationEndListener listener) {
        animation.addEndListener((a, canceled, value, velocity) -> listener.onAnimationEnd(this, canceled, value, velocity));
        return this;
    }

    /**
     * androidx requires start and cancel to be called on the main thread.
     */
    public void start() {
        animation.start();
    }

    public void cancel() {
        animation.cancel();
    }

    public boolean isRunning() {
        return animation.isRunning();
    }

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }
}
