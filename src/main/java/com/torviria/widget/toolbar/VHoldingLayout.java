/*
 * Subclass of HoldingLayout that logs, through VLogUtils under the fixed TAG, when inflation
 * finishes and each time a child is added, while deferring all behaviour to the parent class.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.vivo.common.animation.HoldingLayout;

/**
 * !!!!!! 该类是验证 HoldingLayout 类生命周期的 不要使用!
 */
@Deprecated
public class VHoldingLayout extends HoldingLayout {

    private static final String TAG = "VHoldingLayout";

    public VHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        VLogUtils.logInfo(TAG, "onFinishInflate: ");
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The child is concatenated into the message, so its toString() text appears in the log.
        VLogUtils.logInfo(TAG, "onViewAdded: child = " + child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }
}
