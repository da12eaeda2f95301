/*
 * Wraps one Drawable for an icon and starts, stops or resets it only when it is an
 * AnimatedVectorDrawable; for any other drawable, including null, those calls do nothing. The
 * static factories choose between this class and IconLottieDrawable, which overrides the animation
 * calls for Lottie drawables. A callback passed to registerCallback is kept so that stopAnimation
 * and unregisterCallback can detach it later.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class IconDrawable {
    public Drawable drawable;
    /**
     * Last callback attached by registerCallback; it is kept only when the drawable is an
     * AnimatedVectorDrawable.
     */
    private Animatable2.AnimationCallback animationCallback;

    public IconDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * A Lottie path wins over an image id: ("a.json", 5) gives a Lottie icon and ignores 5, and
     * ("a.png", 5) loads resource 5. With an empty name and an id of 0 or less, the result wraps a
     * null drawable.
     */
    public static IconDrawable create(Context context, int imageResId, String lottieJson) {
        if (!TextUtils.isEmpty(lottieJson) && lottieJson.endsWith(".json")) {
            return new IconLottieDrawable(context, lottieJson);
        } else {
            if (imageResId > 0) {
                // mutate() gives this icon its own drawable state, so later tinting or animation
                // does not change other users of the same resource.
                return new IconDrawable(context.getDrawable(imageResId).mutate());
            } else {
                return new IconDrawable(null);
            }
        }
    }

    /**
     * With isLottie true the drawable goes into IconLottieDrawable, which still falls back to the
     * AnimatedVectorDrawable handling when the drawable is not a LottieDrawable.
     */
    public static IconDrawable createFromDrawable(Context context, Drawable iconDrawable, boolean isLottie) {
        if (isLottie) {
            return new IconLottieDrawable(context, iconDrawable);
        } else {
            return new IconDrawable(iconDrawable);
        }
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public void registerCallback(Animatable2.AnimationCallback callback) {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            animationCallback = callback;
            ((AnimatedVectorDrawable) drawable).registerAnimationCallback(callback);
        }
    }

    /**
     * Starts the animation and stops it at once.
     */
    public void restart() {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
            ((AnimatedVectorDrawable) drawable).stop();
        }
    }

    public void startAnimation() {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    /**
     * Also detaches the stored callback, so it gets no events after an explicit stop.
     */
    public void stopAnimation() {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).stop();
            unregisterCallback();
        }
    }

    public void unregisterCallback() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            if (animationCallback != null) {
                ((AnimatedVectorDrawable) drawable).unregisterAnimationCallback(animationCallback);
            }
        }
    }
}
