/*
 * Builds and resizes Lottie icons for toolbar menu items, loading the composition from the asset
 * path given as lottieUrl. setLottieDrawable returns a drawable at once, installs it empty and
 * fills it when the asset finishes loading, carrying over progress and running state from the
 * previous icon when that icon showed the same asset. updateLottieDrawableLandstyle rescales the
 * current Lottie icon for a new style and builds a new one only when the icon is of another type.
 */
package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.VStringUtils;

public class VToolBarLottieDrawableUtils {

    public static LottieDrawable setLottieDrawable(final VMenuItemView menuItemView, String lottieUrl, boolean isLandStyle) {
        // A null view or an empty path returns null and leaves the current icon unchanged.
        if (menuItemView == null || VStringUtils.isEmpty(lottieUrl)) {
            return null;
        }
        float progress = 0;
        boolean isRunning = false;
        Drawable icon = menuItemView.getIcon();
        // State is carried over only when the old icon is a LottieDrawable whose item icon name
        // equals this path; switching assets starts at progress 0 and stopped.
        if (icon instanceof LottieDrawable && !VStringUtils.isEmpty(menuItemView.getItemData().getIconName()) && TextUtils.equals(lottieUrl, menuItemView.getItemData().getIconName())) {
            LottieDrawable oldDrawable = (LottieDrawable) icon;
            progress = oldDrawable.getProgress();
            isRunning = oldDrawable.isRunning();
        }
        final LottieDrawable newDrawable = new LottieDrawable();
        // Installed before loading, so the item shows the empty drawable until the composition
        // arrives; it is applied again in onResult once it has content.
        menuItemView.applyIconDrawable(newDrawable, isLandStyle);
        final float finalProgress = progress;
        final boolean finalIsRunning = isRunning;
        LottieCompositionFactory.fromAsset(menuItemView.getContext(), lottieUrl).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // Source sizes come from the composition bounds, and ii is the size getIconSize
                // gives for this style and source.
                int srcRawWidth = result.getBounds().width();
                int srcRawHeight = result.getBounds().height();
                int ii = menuItemView.getIconSize(isLandStyle, srcRawWidth, srcRawHeight);
                float widthScale = ii / (srcRawWidth * 1.0f);
                float heightScale = ii / (srcRawHeight * 1.0f);
                // Scaling is applied only when the source exceeds the size getIconSize returns, never to
                // enlarge; for example a 48 by 24 source with a size of 24 gives min(0.5, 1.0) =
                // 0.5.
                if (srcRawWidth > ii || srcRawHeight > ii) {
                    newDrawable.setScale(Math.min(widthScale, heightScale));
                }
                newDrawable.setComposition(result);
                newDrawable.setRepeatCount(30);
                // The saved position is restored before a possible restart, so a running animation
                // continues from where the old icon was.
                newDrawable.setProgress(finalProgress);
                menuItemView.applyIconDrawable(newDrawable, isLandStyle);
                if (finalIsRunning && !newDrawable.isRunning()) {
                    newDrawable.start();
                }
            }
        });
        // The returned drawable may still be empty, because loading completes later in the
        // listener.
        return newDrawable;
    }

    public static void updateLottieDrawableLandstyle(VMenuItemView menuItemView, String lottieUrl, boolean isLandStyle) {
        if (!(menuItemView.getIcon() instanceof LottieDrawable)) {
            setLottieDrawable(menuItemView, lottieUrl, isLandStyle);
            return;
        }
        LottieDrawable drawable = (LottieDrawable) menuItemView.getIcon();
        // The existing drawable's bounds serve as the source size here; the composition is not
        // loaded again.
        int srcRawWidth = drawable.getBounds().width();
        int srcRawHeight = drawable.getBounds().height();
        int ii = menuItemView.getIconSize(isLandStyle, srcRawWidth, srcRawHeight);
        float widthScale = ii / (srcRawWidth * 1.0f);
        float heightScale = ii / (srcRawHeight * 1.0f);
        if (srcRawWidth > ii || srcRawHeight > ii) {
            drawable.setScale(Math.min(widthScale, heightScale));
        }
        menuItemView.applyIconDrawable(drawable, isLandStyle);
    }
}
