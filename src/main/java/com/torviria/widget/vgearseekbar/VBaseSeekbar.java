/*
 * Abstract ProgressBar base giving seekbar subclasses version-aware accessors. On Android Q and
 * later each size getter returns the platform value. Below Q, the height getters fall back to
 * fixed sizes converted by VResUtils.intToPx (4 for max, 2 for min), and the width getters fall
 * back to the current view width. realMin and realMax start at 0 and are protected for subclasses.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VResUtils;

public abstract class VBaseSeekbar extends ProgressBar {
    //最小值
    protected int realMin = 0;

    //最大值
    protected int realMax = 0;

    public VBaseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, and each construction shows a debug label with a fixed
     * version string through TorviRiaDebugUtils.
     */
    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.13");
    }

    protected void setProgressAnimated(int progress, boolean animated) {
        // Delegates to ProgressBar.setProgress(int, boolean), which animates the change when
        // animated is true.
        setProgress(progress, animated);
    }

    protected Drawable getCurrentDrawableCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getCurrentDrawable();
        } else {
            // Without getCurrentDrawable, this takes the current state drawable of the progress
            // drawable, so a non-null progress drawable must be set.
            return getProgressDrawable().getCurrent();
        }
    }

    protected int getMaxHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxHeight();
        } else {
            return VResUtils.intToPx(4);
        }
    }

    protected int getMaxWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxWidth();
        } else {
            // getWidth is 0 until layout has run, so before Q this value only reflects the view
            // once it has been laid out; the same holds for the min width getter.
            return getWidth();
        }
    }

    protected int getMinCompat() {
        // Returns ProgressBar's own minimum, which is separate from the realMin field.
        return getMin();
    }

    protected int getMinHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinHeight();
        } else {
            return VResUtils.intToPx(2);
        }
    }

    protected int getMinWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinWidth();
        } else {
            return getWidth();
        }
    }

    protected int getRealMin() {
        // Returns the subclass-maintained realMin, not ProgressBar.getMin.
        return realMin;
    }
}
