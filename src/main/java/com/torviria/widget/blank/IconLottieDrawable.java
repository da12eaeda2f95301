package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

/**
 * Lets an icon hold a LottieDrawable, either built from a named asset or passed in ready made.
 * Each animation call checks the drawable's type and falls back to the AnimatedVectorDrawable
 * handling in IconDrawable.
 */
public class IconLottieDrawable extends IconDrawable {
    public IconLottieDrawable(Context context, String lottieJson) {
        // The parent is given null because the drawable is built by createLottieDrawable after the
        // parent constructor returns.
        super(null);
        this.drawable = createLottieDrawable(context, lottieJson);
    }

    public IconLottieDrawable(Context context, Drawable iconDrawable) {
        super(null);
        this.drawable = iconDrawable;
    }

    /**
     * For Lottie this jumps to progress 1f, the last frame, and does not play the animation.
     */
    @Override
    public void restart() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).setProgress(1f);
        } else {
            super.restart();
        }
    }

    @Override
    public void startAnimation() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).start();
        } else {
            super.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).stop();
        } else {
            super.stopAnimation();
        }
    }

    /**
     * Returns an empty LottieDrawable at once and loads the composition by asset name.
     * setComposition runs in the listener once loading finishes, so until then the icon has
     * nothing to draw.
     */
    public LottieDrawable createLottieDrawable(Context context, String lottieJson) {
        LottieDrawable lottieDrawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, lottieJson);
        LottieComposition.Factory.fromAssetFileName(context, lottieJson, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieDrawable.setComposition(composition);
            }
        });
        return lottieDrawable;
    }

}
