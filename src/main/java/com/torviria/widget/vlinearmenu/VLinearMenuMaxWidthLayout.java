/*
 * Frame container that caps the width spec passed to super.onMeasure at a settable maximum; the
 * height spec is never changed.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the menu's RecyclerView that is never measured wider than its maximum width.
 */
public class VLinearMenuMaxWidthLayout extends FrameLayout {

    /**
     * Integer.MAX_VALUE stands for no cap: no spec size is larger, so onMeasure passes specs
     * through unchanged.
     */
    private int maximumWidth = Integer.MAX_VALUE;

    public VLinearMenuMaxWidthLayout(Context context) {
        super(context);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumWidth(int maxWidth) {
        // 0 or less means no limit.
        maximumWidth = maxWidth > 0 ? maxWidth : Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a cap of 300, an EXACTLY 500 spec becomes EXACTLY 300, and any UNSPECIFIED spec
        // becomes AT_MOST 300, because UNSPECIFIED would otherwise let the content grow past the
        // cap.
        if (width > maximumWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && maximumWidth != Integer.MAX_VALUE) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
