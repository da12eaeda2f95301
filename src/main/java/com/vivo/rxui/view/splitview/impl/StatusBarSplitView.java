/*
 * Keeps a split line and three masks either in the host layout or, when the status-bar flag is
 * set, in a second copy inflated from status_split_view and added to the Activity's DecorView so
 * that copy can reach over the status bar strip. Setters and getters check isStatusBar() and
 * forward to the matching view of the active copy, so callers never choose a copy themselves; the
 * left, width and fragment-mask setters act only on the DecorView copy. onSplitViewLayout is meant
 * to run as the split view lays out: it records the split view's size and window position, posts
 * updateStatusBarView to resize the overlay, and attaches the overlay to the DecorView once. Split
 * line positions pass through getSplitLineViewOffset, so callers work in the line's logical x
 * while the view itself sits shifted by its offset.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

/**
 * 状态栏分隔组件：statusBar 为 true 时，在 Activity 的 DecorView 上单独维护一份分隔线与遮罩，
 * 原有的分隔线与遮罩会被隐藏
 */
public class StatusBarSplitView {

    private final String TAG = "StatusBarSplitView";

    /**
     * Split line from the host layout; the constructor hides it in status-bar mode when the
     * context is an Activity, yet its getSplitLineViewOffset is still read by getSplitLineRealX in
     * that mode.
     */
    private SplitLineView splitLine;

    private View contentMask;
    private View mainMask;
    private View mainLayoutMask;

    /**
     * Set once in the constructor with no setter, so the copy chosen at construction stays in use
     * for the object's whole life.
     */
    private boolean statusBar;

    private SplitLineView statusBarSplitLine;

    /**
     * Root of the inflated overlay, the view that onSplitViewLayout adds to the DecorView;
     * statusBarSplitView is the child that updateStatusBarView moves and resizes.
     */
    private View statusBarView;
    private View statusBarSplitView;

    private View statusBarContentEditMask;
    private View statusBarMainEditMask;
    private View statusBarMainLayoutMask;

    /**
     * Set only when the context is an Activity; while it is null the overlay is never attached and
     * updateStatusBarSplitView only records the geometry.
     */
    private FrameLayout decorView;

    /**
     * 分屏 view 的高、宽
     */
    private int mSplitViewHeight;
    /**
     * Last recorded size and window position of the split view, all starting at 0;
     * onSplitViewLayout compares against them to skip unchanged layouts, and updateStatusBarView
     * reads them when it runs.
     */
    private int mSplitViewWidth;
    /**
     * 分屏 view 在窗口中的位置
     */
    private float mSplitViewWindowX, mSplitViewWindowY;

    public StatusBarSplitView(Context context, SplitLineView splitLine, View contentMask,View mainMask, View mainLayoutMask, boolean statusBar, View.OnClickListener maskClick) {
        this.splitLine = splitLine;
        this.contentMask = contentMask;
        this.mainMask = mainMask;
        this.mainLayoutMask = mainLayoutMask;
        this.statusBar = statusBar;
        if (statusBar) {
            // Inflated with no root, so the overlay has no parent until onSplitViewLayout attaches
            // it; it is made non-focusable so it does not take focus from the window content.
            statusBarView = LayoutInflater.from(context).inflate(R.layout.status_split_view, null, false);
            if (statusBarView != null) {
                statusBarView.setFocusableInTouchMode(false);
                statusBarView.setFocusable(false);
                statusBarSplitView = statusBarView.findViewById(R.id.statusbar_splitview);
                statusBarSplitLine = statusBarView.findViewById(R.id.statusbar_split_line);
                // Line and masks are hidden from accessibility together with their descendants,
                // and bringToFront puts the line above its sibling masks.
                statusBarSplitLine.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                statusBarSplitLine.bringToFront();
                statusBarContentEditMask = statusBarView.findViewById(R.id.statusbar_content_edit_mask);
                statusBarContentEditMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // Both edit masks forward clicks to maskClick, which may be null; the main layout
                // mask gets no listener.
                statusBarContentEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != maskClick){
                            maskClick.onClick(view);
                        }
                    }
                });
                statusBarMainEditMask = statusBarView.findViewById(R.id.statusbar_main_edit_mask);
                statusBarMainEditMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                statusBarMainEditMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != maskClick){
                            maskClick.onClick(view);
                        }
                    }
                });
                statusBarMainLayoutMask = statusBarView.findViewById(R.id.statusbar_main_layout_mask);
            }
            if (context instanceof Activity) {
                decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                if (statusBar) {
                    // The host views are hidden only when a DecorView exists; with a non-Activity
                    // context they stay visible and the overlay is never attached.
                    splitLine.setVisibility(View.GONE);
                    contentMask.setVisibility(View.GONE);
                    mainMask.setVisibility(View.GONE);
                    mainLayoutMask.setVisibility(View.GONE);
                }
            } else {
                LogUtils.e(TAG, "StatusBarSplitView status error ,content not activity ! context : " + context);
            }
        }
    }

    /**
     * Returns the visibility of whichever main layout mask is active, or GONE when that mask is
     * null.
     */
    public int getMainLayoutMaskVisibility() {
        if (!isStatusBar()) {
            if (null != mainLayoutMask) {
                return mainLayoutMask.getVisibility();
            }
        } else {
            if (null != statusBarMainLayoutMask) {
                return statusBarMainLayoutMask.getVisibility();
            }
        }
        return View.GONE;
    }

    public SplitLineView getSplitLine() {
        return splitLine;
    }

    /**
     * Reverses the offset applied by setSplitLineX: with an offset of 12, setSplitLineX(300)
     * places the host line's view at 288 and this returns 288 + 12 = 300; it returns 0 when the
     * active line is null.
     */
    public float getSplitLineRealX() {
        if (!isStatusBar()) {
            if (null == splitLine) {
                return 0;
            }
            return splitLine.getX() + splitLine.getSplitLineViewOffset();
        } else {
            if (null == statusBarSplitLine) {
                return 0;
            }
            return statusBarSplitLine.getX() + splitLine.getSplitLineViewOffset();
        }
    }

    public Rect getSplitLineRectInWindow() {
        int[] location = {0, 0};
        // The -1 rectangle is what callers get when the active line is null; otherwise it holds
        // the line's bounds in window coordinates.
        Rect rect = new Rect(-1, -1, -1, -1);
        if (!isStatusBar()) {
            if (null != splitLine) {
                splitLine.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + splitLine.getWidth();
                rect.bottom = location[1] + splitLine.getHeight();
            }
        } else {
            if (null != statusBarSplitLine) {
                statusBarSplitLine.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + statusBarSplitLine.getWidth();
                rect.bottom = location[1] + statusBarSplitLine.getHeight();
            }
        }
        LogUtils.i(TAG, " RXUI_ISplitLongScreenShots getSplitLineRectInWindow : " + rect);
        return rect;
    }

    /**
     * Converts a logical line x into the view's x by subtracting the line's own offset, e.g. x 300
     * with offset 12 gives 288.
     */
    public float getSplitLineViewOffset(SplitLineView splitLineView, float x) {
        return x - splitLineView.getSplitLineViewOffset();
    }

    public View getStatusBarContentEditMask() {
        return statusBarContentEditMask;
    }

    public View getStatusBarMainEditMask() {
        return statusBarMainEditMask;
    }

    public View getStatusBarMainLayoutMask() {
        return statusBarMainLayoutMask;
    }

    /**
     * In normal mode this returns the host line rather than null, so callers get whichever line is
     * in use.
     */
    public SplitLineView getStatusBarSplitLine() {
        if (!isStatusBar()) {
            return splitLine;
        }
        return statusBarSplitLine;
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    public boolean isStatusBar() {
        return statusBar;
    }

    /**
     * 分屏 view 的尺寸或窗口位置变化时，更新状态栏分隔组件，并在需要时将其加入 DecorView
     */
    public void onSplitViewLayout(View splitView) {
        // Does nothing unless status-bar mode is on; a non-null split view is measured against the
        // last recorded geometry before anything is updated or attached.
        if (statusBar && null != splitView) {
            int[] location = {0, 0};
            splitView.getLocationInWindow(location);
            float statusBarSplitViewWindowX = location[0];
            float statusBarSplitViewWindowY = location[1];

            // Any change in size or window position triggers an update; because the recorded
            // values start at 0, a 0x0 split view at window (0,0) counts as unchanged and returns
            // here.
            if (splitView.getHeight() != mSplitViewHeight ||
                    splitView.getWidth() != mSplitViewWidth ||
                    statusBarSplitViewWindowX != mSplitViewWindowX ||
                    statusBarSplitViewWindowY != mSplitViewWindowY) {
                updateStatusBarSplitView(splitView, statusBarSplitViewWindowX, statusBarSplitViewWindowY);
            } else {
                // An unchanged layout returns before the attach step, so attaching is only
                // attempted after a geometry change.
                return;
            }

            // 将 分隔view 放到 窗口list
            if (null != statusBarView && null != decorView) {
                // Attaching happens only once: addView on a view that already has a parent throws
                // IllegalStateException, and the child scan additionally skips a view already
                // present in the DecorView.
                if (null != statusBarView.getParent()) {
                    return;
                }
                for (int i = 0; i < decorView.getChildCount(); i++) {
                    if (decorView.getChildAt(i) == statusBarView) {
                        return;
                    }
                }
                LogUtils.i(TAG, "StatusBarSplitView addView statusBarView : " + statusBarView);
                decorView.addView(statusBarView);
            }
        }
    }

    public void setContentEditMaskAlpha(float alpha) {
        if (!isStatusBar()) {
            if (null != contentMask) {
                contentMask.setAlpha(alpha);
            }
        } else {
            if (null != statusBarContentEditMask) {
                statusBarContentEditMask.setAlpha(alpha);
            }
        }
    }

    /**
     * Only the overlay mask is moved; setLeft holds only until the view's next layout pass
     * reassigns its bounds.
     */
    public void setContentEditMaskLeft(int left) {
        if (isStatusBar()) {
            if (null != statusBarContentEditMask) {
                statusBarContentEditMask.setLeft(left);
            }
        }
    }

    public void setContentEditMaskVisibility(int visibility) {
        if (!isStatusBar()) {
            if (null != contentMask) {
                contentMask.setVisibility(visibility);
            }
        } else {
            if (null != statusBarContentEditMask) {
                statusBarContentEditMask.setVisibility(visibility);
            }
        }
    }

    /**
     * The fragment mask methods touch only the overlay's main layout mask and do nothing in normal
     * mode.
     */
    public void setFragmentMaskAlpha(float alpha) {
        if (isStatusBar()) {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setAlpha(alpha);
            }
        }
    }

    public void setFragmentMaskVisibility(int visibility) {
        if (isStatusBar()) {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setVisibility(visibility);
            }
        }
    }

    public void setFragmentMaskX(float x) {
        if (isStatusBar()) {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setX(x);
            }
        }
    }

    public void setMainEditMaskAlpha(float alpha) {
        if (!isStatusBar()) {
            if (null != mainMask) {
                mainMask.setAlpha(alpha);
            }
        } else {
            if (null != statusBarMainEditMask) {
                statusBarMainEditMask.setAlpha(alpha);
            }
        }
    }

    public void setMainEditMaskLeft(int left) {
        if (isStatusBar()) {
            if (null != statusBarMainEditMask) {
                statusBarMainEditMask.setLeft(left);
            }
        }
    }

    public void setMainEditMaskVisibility(int visibility) {
        if (!isStatusBar()) {
            if (null != mainMask) {
                mainMask.setVisibility(visibility);
            }
        } else {
            if (null != statusBarMainEditMask) {
                statusBarMainEditMask.setVisibility(visibility);
            }
        }
    }

    public void setMainLayoutMaskAlpha(float alpha) {
        if (!isStatusBar()) {
            if (null != mainLayoutMask) {
                mainLayoutMask.setAlpha(alpha);
            }
        } else {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setAlpha(alpha);
            }
        }
    }

    public void setMainLayoutMaskLeft(int left) {
        if (!isStatusBar()) {
            if (null != mainLayoutMask) {
                mainLayoutMask.setLeft(left);
            }
        } else {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setLeft(left);
            }
        }
    }

    public void setMainLayoutMaskVisibility(int visibility) {
        if (!isStatusBar()) {
            if (null != mainLayoutMask) {
                mainLayoutMask.setVisibility(visibility);
            }
        } else {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setVisibility(visibility);
            }
        }
    }

    public void setMainLayoutMaskX(float x) {
        if (!isStatusBar()) {
            if (null != mainLayoutMask) {
                mainLayoutMask.setX(x);
            }
        } else {
            if (null != statusBarMainLayoutMask) {
                statusBarMainLayoutMask.setX(x);
            }
        }
    }

    public void setSplitLineLeft(int left) {
        if (!isStatusBar()) {
            if (null != splitLine) {
                splitLine.setLeft(left);
            }
        } else {
            if (null != statusBarSplitLine) {
                LogUtils.i(TAG, "setSplitLineLeft :" + left + ",getX:" + statusBarSplitLine.getX() + ",getLeft:" + statusBarSplitLine.getLeft());
            }
        }
    }

    /**
     * The translation goes through the same offset subtraction as setSplitLineX, so translationX
     * is also a logical value.
     */
    public void setSplitLineTranslationX(float translationX) {
        if (!isStatusBar()) {
            if (null != splitLine) {
                splitLine.setTranslationX(getSplitLineViewOffset(splitLine, translationX));
            }
        } else {
            if (null != statusBarSplitLine) {
                LogUtils.i(TAG, "setSplitLineTranslationX :" + translationX + ",getX:" + statusBarSplitLine.getX() + ",getLeft:" + statusBarSplitLine.getLeft());
                statusBarSplitLine.setTranslationX(getSplitLineViewOffset(statusBarSplitLine, translationX));
            }
        }
    }

    public void setSplitLineVisibility(int visibility) {
        if (!isStatusBar()) {
            if (null != splitLine) {
                splitLine.setVisibility(visibility);
            }
        } else {
            if (null != statusBarSplitLine) {
                statusBarSplitLine.setVisibility(visibility);
            }
        }
    }

    /**
     * Logs by default; the two-argument form lets frequent callers such as drag handling skip the
     * log.
     */
    public void setSplitLineX(float x) {
        setSplitLineX(x, true);
    }

    /**
     * Width changes apply only to the overlay mask and are skipped when the mask has no layout
     * params yet.
     */
    public void updateContentEditMaskWidth(int width) {
        if (isStatusBar()) {
            if (null != statusBarContentEditMask) {
                ViewGroup.LayoutParams layoutParams = statusBarContentEditMask.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = width;
                    statusBarContentEditMask.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void updateMainEditMaskWidth(int width) {
        if (isStatusBar()) {
            if (null != statusBarMainEditMask) {
                ViewGroup.LayoutParams layoutParams = statusBarMainEditMask.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = width;
                    statusBarMainEditMask.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Geometry is stored before posting, so a run posted earlier still reads the latest values;
     * the post defers the resize to a later turn of the UI thread's message queue instead of
     * running it during the current layout.
     */
    public void updateStatusBarSplitView(View splitView, float windowX, float windowY) {
        mSplitViewHeight = splitView.getHeight();
        mSplitViewWidth = splitView.getWidth();
        mSplitViewWindowX = windowX;
        mSplitViewWindowY = windowY;
        if (null == decorView) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                updateStatusBarView();
            }
        });
    }

    private void updateStatusBarView() {
        LogUtils.i(TAG, "updateStatusBarView " +
                "mSplitViewHeight : " + mSplitViewHeight +
                " , mSplitViewWidth : " + mSplitViewWidth +
                " , mSplitViewWindowY : " + mSplitViewWindowY +
                " , mSplitViewWindowX : " + mSplitViewWindowX +
                " ,x: " + statusBarSplitView.getX() +
                " ,left: " + statusBarSplitView.getLeft() +
                " ,TranslationX: " + statusBarSplitView.getTranslationX());

        // The overlay child is shifted to the split view's window x; the layout params below size
        // it from the window top down to the split view's bottom, e.g. window y 80 and height 2000
        // give a height of 2080, so it also covers the strip above the split view.
        statusBarSplitView.setTranslationX(mSplitViewWindowX);

        ViewGroup.LayoutParams layoutParams = statusBarSplitView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    mSplitViewWidth,
                    (int) mSplitViewWindowY + mSplitViewHeight);
        } else {
            layoutParams.height = (int) mSplitViewWindowY + mSplitViewHeight;
            layoutParams.width = mSplitViewWidth;
        }
        statusBarSplitView.setLayoutParams(layoutParams);
    }

    /**
     * printLog only controls the log line in status-bar mode; the position is applied the same way
     * either way.
     */
    public void setSplitLineX(float x, boolean printLog) {
        if (!isStatusBar()) {
            if (null != splitLine) {
                splitLine.setX(getSplitLineViewOffset(splitLine, x));
            }
        } else {
            if (null != statusBarSplitLine) {
                if (printLog) {
                    LogUtils.i(TAG, "setSplitLineX :" + x + ",getX:" + statusBarSplitLine.getX() + ",getLeft:" + statusBarSplitLine.getLeft());
                }
                statusBarSplitLine.setX(getSplitLineViewOffset(statusBarSplitLine, x));
            }
        }
    }
}
