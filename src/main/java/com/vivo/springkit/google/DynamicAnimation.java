package com.vivo.springkit.google;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Base of SpringAnimation: start value and velocity, listeners, start and cancel. It runs on
 * androidx.dynamicanimation; the one-letter names are the short names some callers use.
 */
public abstract class DynamicAnimation {
    public static final FloatPropertyCompat<View> TRANSLATION_Y =
            androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y;
    /** Short name of TRANSLATION_Y. */
    public static final FloatPropertyCompat<View> n = TRANSLATION_Y;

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
        animation.addUpdateListener((a, value, velocity) -> listener.a(this, value, velocity));
        return this;
    }

    public DynamicAnimation addEndListener(final OnAnimationEndListener listener) {
        animation.addEndListener((a, canceled, value, velocity) -> listener.a(this, canceled, value, velocity));
        return this;
    }

    public void start() {
        animation.start();
    }

    public void cancel() {
        animation.cancel();
    }

    public boolean isRunning() {
        return animation.isRunning();
    }

    public DynamicAnimation j(float startValue) {
        return setStartValue(startValue);
    }

    public DynamicAnimation k(float startVelocity) {
        return setStartVelocity(startVelocity);
    }

    public DynamicAnimation b(OnAnimationUpdateListener listener) {
        return addUpdateListener(listener);
    }

    public DynamicAnimation a(OnAnimationEndListener listener) {
        return addEndListener(listener);
    }

    public void l() {
        start();
    }

    public void c() {
        cancel();
    }

    public boolean g() {
        return isRunning();
    }

    /** Callers implement one of the two names; the animation calls a(), which passes to the other. */
    public interface OnAnimationUpdateListener {
        default void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        }

        default void a(DynamicAnimation animation, float value, float velocity) {
            onAnimationUpdate(animation, value, velocity);
        }
    }

    /** Callers implement one of the two names; the animation calls a(), which passes to the other. */
    public interface OnAnimationEndListener {
        default void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        }

        default void a(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            onAnimationEnd(animation, canceled, value, velocity);
        }
    }
}
