/*
 * A mask view that, once linked through setStatusBarSplitView, can hand its alpha, visibility and
 * X changes to the status-bar split view. It does so while that view reports status-bar mode and
 * the holder is not in split state; otherwise the changes apply to this view as usual.
 * isVisibility checks the same condition to report the status-bar mask's visibility, and
 * setCurVisibility always changes this view itself. The reset flag is only stored and logged here.
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.rxui.util.LogUtils;

public class FragmentMaskView extends View {

    private final String TAG = "FragmentMaskView";
    /**
     * Starts true; setReset writes and logs it only when the value actually changes.
     */
    public boolean reset = true;
    public SplitViewHolder splitViewHolder;
    public StatusBarSplitView statusBarSplitView;

    public FragmentMaskView(Context context) {
        super(context);
    }

    public FragmentMaskView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMaskView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FragmentMaskView(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isReset() {
        return reset;
    }

    /**
     * True when the redirect condition holds and the status-bar main layout mask is visible.
     * Otherwise it falls back to this view's own visibility, so a hidden status-bar mask still
     * reports this view's state.
     */
    public boolean isVisibility() {
        if (statusBarSplitView != null && statusBarSplitView.isStatusBar()
                && splitViewHolder != null && !splitViewHolder.isSplitState()) {
            if (statusBarSplitView.getStatusBarMainLayoutMask() != null
                    && statusBarSplitView.getStatusBarMainLayoutMask().getVisibility() == VISIBLE) {
                return true;
            }
        }
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setAlpha(float alpha) {
        if (statusBarSplitView != null && statusBarSplitView.isStatusBar()
                && splitViewHolder != null && !splitViewHolder.isSplitState()) {
            statusBarSplitView.setFragmentMaskAlpha(alpha);
        } else {
            super.setAlpha(alpha);
        }
    }

    /**
     * Skips the redirect in setVisibility, so it changes this view even while status-bar mode
     * sends other visibility calls elsewhere.
     */
    public void setCurVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setReset(boolean reset) {
        if (this.reset != reset) {
            LogUtils.i(TAG, "setReset from :" + this.reset + ", to " + reset);
            this.reset = reset;
        }
    }

    /**
     * Until this is called both fields are null, and every override behaves like a plain View.
     */
    public void setStatusBarSplitView(StatusBarSplitView statusBarSplitView,
            SplitViewHolder splitViewHolder) {
        this.statusBarSplitView = statusBarSplitView;
        this.splitViewHolder = splitViewHolder;
    }

    @Override
    public void setVisibility(int visibility) {
        if (statusBarSplitView != null && statusBarSplitView.isStatusBar()
                && splitViewHolder != null && !splitViewHolder.isSplitState()) {
            statusBarSplitView.setFragmentMaskVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setX(float x) {
        if (statusBarSplitView != null && statusBarSplitView.isStatusBar()
                && splitViewHolder != null && !splitViewHolder.isSplitState()) {
            statusBarSplitView.setFragmentMaskX(x);
        } else {
            super.setX(x);
        }
    }
}
