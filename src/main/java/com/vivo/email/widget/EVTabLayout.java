/*
 * Tab layout that, once after construction, posts a read of its measured height to a shared
 * spacing helper as the content's top padding. On systems before OS 15, in tab mode 0, each tab
 * also gets an equal minimum width from the available width.
 */
package com.vivo.email.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.email.utils.SpaceSystemHelper;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;

public class EVTabLayout extends VTabLayout {

    public EVTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EVTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postReportHeight();
    }

    private void postReportHeight() {
        // The height is read later from the message queue instead of in the constructor, where it
        // is still 0.
        post(this::reportMeasuredHeight);
    }

    private void reportMeasuredHeight() {
        SpaceSystemHelper.INSTANCE.setContentTopPadding(getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getTabCount() != 0
                && getTabMode() == 0
                && !OsProperties.isOs15OrLater()) {
            // Example: a 1080 px width spec, 32 dp at 3x density (96 px) and 4 tabs give each tab
            // a minimum of 246 px.
            int tabLayoutWidth = MeasureSpec.getSize(widthMeasureSpec) - DensityUtilKt.dpToPx(getContext(), 32.0F);
            int childTabViewWidth = tabLayoutWidth / getTabCount();
            int childCount = getTabCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getTabAt(i).view;
                if (childView != null) {
                    childView.setMinimumWidth(childTabViewWidth);
                }

            }
        }
        // The minimum widths are set before super measures, so they apply in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
