/*
 * A RelativeLayout holding a thin split line centred horizontally and a drag-handle image centred
 * vertically, both built in initView, which every constructor reaches through the four-argument
 * one. setCanDragLine shows or hides the handle. enterDrag and exitDrag animate the handle's scale
 * down to 0.818 and back to 1 with one shared 150 ms animator. setLineBackground and setLineWidth
 * restyle the line, and getSplitLineViewOffset and getDragViewRect report the handle's geometry to
 * callers.
 */
package com.vivo.rxui.view.splitview.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

import java.util.Arrays;

public class SplitLineView extends RelativeLayout {

    private final String TAG = "SplitLineView";
    private static final float DRAG_MAX_SCALE = 1f;
    /**
     * Scale the handle shrinks to while dragging; DRAG_MAX_SCALE is its resting size.
     */
    private static final float DRAG_MIN_SCALE = 0.818f;
    private boolean canDragLine;
    private boolean drag;
    private Drawable lineDrawable;
    private ImageView mDragView;
    /**
     * Line width in pixels. initView sizes the line with it, so later changes must go through
     * setLineWidth to reach the line's layout params.
     */
    private int lineWidth = 2;
    private View mSplitLine;
    private ValueAnimator valueAnimator;
    /**
     * Handle width read from split_hot_width in initView; it stays 0 until then.
     */
    private int width = 0;

    public SplitLineView(Context context) {
        this(context, null);
    }

    /**
     * Cancelling first stops any running shrink or grow at its present scale. The new run then
     * starts from the handle's current scaleX, so entering right after an exit reverses without a
     * jump.
     */
    private void enterDragAnim() {
        if (valueAnimator == null) {
            initValueAnimator();
        }
        valueAnimator.cancel();
        PropertyValuesHolder holder = PropertyValuesHolder
                .ofFloat("Scale", mDragView.getScaleX(), DRAG_MIN_SCALE);
        valueAnimator.setValues(holder);
        valueAnimator.start();
    }

    private void exitDragAnim() {
        if (valueAnimator == null) {
            initValueAnimator();
        }
        // Also starts from the current scaleX, so if a shrink is still running the grow picks up
        // from wherever it reached.
        PropertyValuesHolder holder = PropertyValuesHolder
                .ofFloat("Scale", mDragView.getScaleX(), DRAG_MAX_SCALE);
        valueAnimator.setValues(holder);
        valueAnimator.start();
    }

    /**
     * Creates the animator only once. A null interpolator gives linear timing, and the update
     * listener copies the animated "Scale" value to both axes so the handle shrinks evenly.
     */
    private void initValueAnimator() {
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(null);
            valueAnimator.setDuration(150);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentScale = (float) animation.getAnimatedValue("Scale");
                    mDragView.setScaleX(currentScale);
                    mDragView.setScaleY(currentScale);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
        }
    }

    public void enterDrag() {
        LogUtils.i(TAG, "enterDrag : " + drag);
        // The drag flag makes repeated calls do nothing, so the shrink is not restarted.
        if (!drag) {
            drag = true;
            enterDragAnim();
        }
    }

    public void exitDrag() {
        LogUtils.i(TAG, "exitDrag : " + drag);
        if (drag) {
            drag = false;
            exitDragAnim();
            if (mSplitLine != null && lineDrawable != null) {
                // Restores the drawable last passed to setLineBackground; if none was set, the
                // default colour set in initView is kept.
                mSplitLine.setBackground(lineDrawable);
            }
        }
    }

    /**
     * Builds the rect from the handle's on-screen top-left plus the size of its visible part, so a
     * handle partly clipped by a parent yields a smaller rect. The window location is only logged.
     */
    public Rect getDragViewRect() {
        int[] screen = {0, 0};
        int[] window = {0, 0};
        Rect globalR = new Rect();
        mDragView.getGlobalVisibleRect(globalR);
        mDragView.getLocationOnScreen(screen);
        mDragView.getLocationInWindow(window);
        Rect screenR = new Rect(screen[0], screen[1], screen[0] + globalR.width(),
                screen[1] + globalR.height());
        LogUtils.i(TAG, "getDragViewRect globalR : " + globalR + " , screen : " + Arrays
                .toString(screen) + " , window : " + Arrays.toString(window) + " , screenR : "
                + screenR);
        return screenR;
    }

    public float getSplitLineViewOffset() {
        // The arithmetic is done in int before the float conversion: with a hot width of 25 px and
        // a line width of 2, (25 - 2) / 2 gives 11, not 11.5. Returns 0 while the handle cannot be
        // dragged.
        return isCanDragLine() ? (width - lineWidth) / 2 : 0;
    }

    public void initView(Context context, AttributeSet attrs) {
        // The container itself never takes focus.
        setFocusableInTouchMode(false);
        setFocusable(false);
        mSplitLine = new View(context);
        LayoutParams params = new LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSplitLine.setBackgroundColor(
                getResources().getColor(R.color.default_side_mask));
        addView(mSplitLine, params);

        mDragView = new ImageView(context);
        mDragView.setScaleType(ImageView.ScaleType.CENTER);
        width = context.getResources().getDimensionPixelOffset(R.dimen.split_hot_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.split_hot_height);
        LayoutParams params2 = new LayoutParams(width, height);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        mDragView.setImageResource(R.drawable.icon_drag);
        // The handle starts hidden; only setCanDragLine(true) shows it.
        mDragView.setVisibility(View.GONE);
        addView(mDragView, params2);

    }

    public boolean isCanDragLine() {
        return canDragLine;
    }

    public boolean isDraging() {
        return drag;
    }

    public void setCanDragLine(boolean canDragLine) {
        if (this.canDragLine != canDragLine) {
            LogUtils.i(TAG,
                    "setCanDragLine canDragLine : " + this.canDragLine + " ,to : " + canDragLine);
            this.canDragLine = canDragLine;
            if (canDragLine) {
                mDragView.setVisibility(View.VISIBLE);
            } else {
                mDragView.setVisibility(View.GONE);
            }
            // On every change the scale is reset straight to full size without animation, so the
            // handle never reappears half shrunk.
            mDragView.setScaleX(DRAG_MAX_SCALE);
            mDragView.setScaleY(DRAG_MAX_SCALE);
            requestLayout();
        }
    }

    public void setLineBackground(Drawable drawable) {
        lineDrawable = drawable;
        if (mSplitLine != null) {
            mSplitLine.setBackground(drawable);
        }
    }

    public void setLineWidth(int lineWidth) {
        if (lineWidth != this.lineWidth) {
            LogUtils.i(TAG, "setLineWidth lineWidth : " + this.lineWidth + " ,to : " + lineWidth);
            this.lineWidth = lineWidth;
            if (mSplitLine != null) {
                ViewGroup.LayoutParams params = mSplitLine.getLayoutParams();
                // mSplitLine always has params here, because initView added it with a
                // LayoutParams.
                params.width = this.lineWidth;
                mSplitLine.setLayoutParams(params);
            }
        }
    }

    public SplitLineView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitLineView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SplitLineView(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
}
