/*
 * Manages a side line and content mask that live in one of two places. Without status-bar mode,
 * the caller's sideLine and contentMask are used directly. With it, a copy inflated from
 * status_side_view is attached to the Activity's decor view and the caller's views are hidden.
 * Each mask and line accessor picks its target by isStatusBar. onSideViewLayout tracks the side
 * view's size and window position, and updateStatusBarSideView and updateStatusBarView resize and
 * move the copy to match.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.util.UiUtils;

public class StatusBarSideView {

    private final String TAG = "StatusBarSideView";
    /**
     * Last seen size and window position of the side view. They start at 0, and onSideViewLayout
     * compares against them to detect a change.
     */
    private int mSideViewHeight;
    private int mSideViewWidth;
    private float mSideViewWindowX;
    private float mSideViewWindowY;
    private Context context;
    private View contentMask;
    private FrameLayout decorView;
    private boolean statusBar;
    private View statusBarContentEditMask;
    private View statusBarSideLine;
    private View statusBarSideView;
    private View statusBarView;

    private View sideLine;

    /**
     * maskClick is checked for null at click time, so passing null gives a mask that takes clicks
     * but does nothing with them.
     */
    public StatusBarSideView(Context context, View sideLine, View contentMask, boolean statusBar,
            View.OnClickListener maskClick) {
        super();
        this.context = context;
        this.sideLine = sideLine;
        this.contentMask = contentMask;
        this.statusBar = statusBar;
        // In status-bar mode the click listener goes on the inflated edit mask, not on
        // contentMask. If inflation returns null, none of the copy's views are looked up.
        if (statusBar) {
            statusBarView = LayoutInflater.from(context)
                    .inflate(R.layout.status_side_view, null, false);
            if (statusBarView != null) {
                statusBarView.setFocusableInTouchMode(false);
                statusBarView.setFocusable(false);
                statusBarSideView = statusBarView.findViewById(R.id.statusbar_splitview);
                statusBarSideLine = statusBarView.findViewById(R.id.statusbar_split_line);
                statusBarContentEditMask = statusBarView
                        .findViewById(R.id.statusbar_content_edit_mask);
                statusBarContentEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (maskClick != null) {
                            maskClick.onClick(v);
                        }
                    }
                });
            }
            if (context instanceof Activity) {
                // Cast assumes the decor view is a FrameLayout. With a non-Activity context
                // decorView stays null, and the status bar copy is not positioned or shown.
                decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                // The caller's line and mask are hidden only when a decor view is available to
                // host the copy; with a non-Activity context they stay visible.
                if (statusBar) {
                    sideLine.setVisibility(View.GONE);
                    contentMask.setVisibility(View.GONE);
                }
            } else {
                LogUtils.e(TAG,
                        "StatusBarSideView status error ,content not activity ! context : "
                                + context);
            }
        } else {
            // Without status-bar mode no copy is inflated, so statusBarView and its child fields
            // stay null.
            contentMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maskClick != null) {
                        maskClick.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Shifts the copy sideways to the side view's window X and makes it tall enough to reach from
     * the window top to the side view's bottom. For example, a side view at window Y 80 that is
     * 1000 px tall gives a 1080 px copy, as wide as the side view.
     */
    private void updateStatusBarView() {
        LogUtils.i(TAG, "updateStatusBarView mSideViewHeight : " + mSideViewHeight
                + " , mSideViewWidth : " + mSideViewWidth + " , mSideViewWindowY : "
                + mSideViewWindowY + " , mSideViewWindowX : " + mSideViewWindowX + " ,x: "
                + statusBarSideView.getX() + " ,left: " + statusBarSideView.getLeft()
                + " ,TranslationX: " + statusBarSideView.getTranslationX());
        statusBarSideView.setTranslationX(mSideViewWindowX);

        ViewGroup.LayoutParams layoutParams = statusBarSideView.getLayoutParams();
        // A freshly inflated view has no params until it is added to a parent, so new ones are
        // created in that case.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(mSideViewWidth,
                    ((int) mSideViewWindowY) + mSideViewHeight);
        } else {
            layoutParams.height = ((int) mSideViewWindowY) + mSideViewHeight;
            layoutParams.width = mSideViewWidth;
        }
        statusBarSideView.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 when the chosen mask is missing.
     */
    public float getMaskAlpha() {
        if (!isStatusBar()) {
            return contentMask != null ? contentMask.getAlpha() : 0;
        } else {
            return statusBarContentEditMask != null ? statusBarContentEditMask.getAlpha() : 0;
        }
    }

    public View getStatusBarContentEditMask() {
        return statusBarContentEditMask;
    }

    public View getStatusBarSideLine() {
        return statusBarSideLine;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    /**
     * Reports false when the chosen mask is missing.
     */
    public boolean isMaskShow() {
        if (!isStatusBar()) {
            return contentMask == null ? false : contentMask.getVisibility() == View.VISIBLE;
        } else {
            return statusBarContentEditMask == null ? false : statusBarContentEditMask.getVisibility() == View.VISIBLE;
        }
    }

    public boolean isStatusBar() {
        return statusBar;
    }


    /**
     * Does nothing until the side view's size or window position differs from the stored values,
     * so a first call with a 0 by 0 view at window (0, 0) is ignored. On a change it records the
     * new values, then attaches the copy to the decor view once. The parent and child checks stop
     * later changes from adding it twice.
     */
    public void onSideViewLayout(View view) {
        if (statusBar && view != null) {
            int[] locations = {0, 0};
            view.getLocationInWindow(locations);
            float currentWindowX = locations[0];
            float currentWindowY = locations[1];
            if (view.getHeight() != mSideViewHeight || view.getWidth() != mSideViewWidth
                    || currentWindowX != mSideViewWindowX
                    || currentWindowY != mSideViewWindowY) {
                updateStatusBarSideView(view, currentWindowX, currentWindowY);
                if (statusBarView != null && decorView != null) {
                    if (statusBarView.getParent() != null) {
                        return;
                    }
                    for (int i = 0; i < decorView.getChildCount(); i++) {
                        if (decorView.getChildAt(i) == statusBarView) {
                            return;
                        }
                    }
                    LogUtils.i(TAG, "StatusBarSideView addView statusBarView : " + statusBarView);
                    decorView.addView(statusBarView);
                }
            }
        }
    }

    public void setContentEditMaskAlpha(float alpha) {
        if (!isStatusBar()) {
            if (contentMask != null) {
                contentMask.setAlpha(alpha);
            }
        } else {
            if (statusBarContentEditMask != null) {
                statusBarContentEditMask.setAlpha(alpha);
            }
        }
    }

    public void setContentEditMaskVisibility(int visibility) {
        if (!isStatusBar()) {
            if (contentMask != null) {
                contentMask.setVisibility(visibility);
            }
        } else {
            if (statusBarContentEditMask != null) {
                statusBarContentEditMask.setVisibility(visibility);
            }
        }
    }

    public void setLineColor(Drawable drawable) {
        if (!isStatusBar()) {
            if (drawable != null) {
                sideLine.setBackground(drawable);
            } else {
                // With no drawable, force dark is turned off on the line before the default colour
                // is applied.
                UiUtils.forbidAllForceDark(sideLine);
                sideLine.setBackgroundColor(
                        context.getResources().getColor(R.color.default_sideview_line));
            }
        } else {
            if (drawable != null) {
                statusBarSideLine.setBackground(drawable);
            } else {
                UiUtils.forbidAllForceDark(statusBarSideLine);
                statusBarSideLine.setBackgroundColor(
                        context.getResources().getColor(R.color.default_sideview_line));
            }
        }
    }

    /**
     * Writes the width into the line's existing layout params, so the chosen line must already
     * have them.
     */
    public void setLineWidth(int width) {
        if (isStatusBar()) {
            ViewGroup.LayoutParams layoutParams = statusBarSideLine.getLayoutParams();
            layoutParams.width = width;
            statusBarSideLine.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = sideLine.getLayoutParams();
            layoutParams.width = width;
            sideLine.setLayoutParams(layoutParams);
        }
    }

    public void setMaskColor(Drawable drawable) {
        if (!isStatusBar()) {
            if (contentMask != null) {
                if (drawable != null) {
                    contentMask.setBackground(drawable);
                } else {
                    contentMask.setBackgroundColor(
                            context.getResources().getColor(R.color.default_side_mask));
                }
            }
        } else {
            if (statusBarContentEditMask != null) {
                if (drawable != null) {
                    statusBarContentEditMask.setBackground(drawable);
                } else {
                    statusBarContentEditMask.setBackgroundColor(
                            context.getResources().getColor(R.color.default_side_mask));
                }
            }
        }
    }

    public void setMaskX(int splitViewMaskViewX) {
        if (!isStatusBar()) {
            if (contentMask != null) {
                contentMask.setX(splitViewMaskViewX);
            }
        } else {
            if (statusBarContentEditMask != null) {
                statusBarContentEditMask.setX(splitViewMaskViewX);
            }
        }
    }

    public void setSideLineVisibility(int visibility) {
        if (!isStatusBar()) {
            if (sideLine != null) {
                sideLine.setVisibility(visibility);
            }
        } else {
            if (statusBarSideLine != null) {
                statusBarSideLine.setVisibility(visibility);
            }
        }
    }

    public void setSideLineX(float lineViewX) {
        if (!isStatusBar()) {
            if (sideLine != null) {
                sideLine.setX(lineViewX);
            }
        } else {
            if (statusBarSideLine != null) {
                statusBarSideLine.setX(lineViewX);
            }
        }
    }

    /**
     * Stores the values even when there is no decor view, but posts the layout update only when
     * one exists. Posting runs updateStatusBarView later on the UI thread instead of inside the
     * current layout pass.
     */
    public void updateStatusBarSideView(View view, float currentWindowX,
            float currentWindowY) {
        mSideViewHeight = view.getHeight();
        mSideViewWidth = view.getWidth();
        mSideViewWindowX = currentWindowX;
        mSideViewWindowY = currentWindowY;
        if (decorView == null) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                updateStatusBarView();
            }
        });
    }
}
