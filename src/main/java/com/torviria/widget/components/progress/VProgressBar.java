package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * The toolkit progress bar: a loading circle when indeterminate, a rounded horizontal bar
 * otherwise, both in the theme's main colour unless a colour is applied.
 */
public class VProgressBar extends ProgressBar {

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyColor(context, 0);
    }

    /** Tints the circle or the bar; 0 means the theme's main colour. */
    public void applyColor(Context context, int color) {
        if (color == 0) {
            color = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_circle_color", VThemeIconUtils.getThemeMainColor(context));
        }
        ColorStateList tint = ColorStateList.valueOf(color);
        setIndeterminateTintList(tint);
        setProgressTintList(tint);
    }

    /** The bar in the first colour over a track of the second, with round ends. */
    public void applyColors(int progressColor, int trackColor) {
        int height = getMinimumHeight() > 0 ? getMinimumHeight() : 0;
        setProgressDrawable(ProgressBarUtil.createProgressDrawable(getContext(), trackColor, progressColor, trackColor, height, true));
        setProgressTintList(null);
        setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
    }

    /** Switches to the endless loading circle. */
    public void applyIndeterminate() {
        setIndeterminate(true);
    }
}
