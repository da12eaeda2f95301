/*
 * Declares an animatable drawable interface whose nested callback class receives animation start
 * and end events through overridable no-op methods. It lazily builds one framework Animatable2
 * callback that forwards each framework start or end event to those methods.
 */
package com.torviria.widget.drawable.animated;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * An interface for Animatable drawables with finer callback control.
 */
public interface Animatable2Compat extends Animatable {

     abstract class AnimationCallback {
        android.graphics.drawable.Animatable2.AnimationCallback compatCallback;

        public void onAnimationStart2(Drawable drawable) {
        }

        public void onAnimationEnd2(Drawable drawable) {
        }

        public android.graphics.drawable.Animatable2.AnimationCallback getFrameworkCallback() {
            // The callback is built once and cached, so repeated calls return the same framework
            // object, which can then be registered and later unregistered.
            if (compatCallback == null) {
                compatCallback = new android.graphics.drawable.Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        onAnimationStart2(drawable);
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        onAnimationEnd2(drawable);
                    }
                };
            }
            return compatCallback;
        }
    }
}
