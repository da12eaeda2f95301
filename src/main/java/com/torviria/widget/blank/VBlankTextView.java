/*
 * A TextView that remembers the color resource behind its android:textColor. When the flag from
 * VBlankConfig was set at construction, it reloads that color after any uiMode change, such as a
 * switch of dark mode.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;

public class VBlankTextView extends TextView {
    /**
     * Resource id of the text color, or 0 when android:textColor was absent or was not a resource
     * reference.
     */
    private int textColorRes = 0;
    /**
     * uiMode of the last configuration seen, so the color is reloaded only when it changes.
     */
    private int uiMode = 0;
    /**
     * Read once at construction; a later change to VBlankConfig does not affect this view.
     */
    private boolean configEnabled = false;

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configEnabled) {
            //darkmode changed
            if (uiMode != newConfig.uiMode) {
                uiMode = newConfig.uiMode;
                if (textColorRes != 0) {
                    // Looking the color up again through the resource id picks up the value for
                    // the new configuration; a stored color int would not change.
                    setTextColor(getContext().getResources().getColor(textColorRes));
                }
            }
        }
    }

    public VBlankTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configEnabled = VBlankConfig.getEnabled();
        // Taking the starting uiMode here means the first configuration change is compared with
        // the real start state, not with 0.
        uiMode = context.getResources().getConfiguration().uiMode;
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.VBlankTextView);
        // The TypedArray is recycled after this read.
        textColorRes = typedArray.getResourceId(R.styleable.VBlankTextView_android_textColor, 0);
        typedArray.recycle();
        VNightModeUtils.setViewNightMode(this, 0);
    }

}
