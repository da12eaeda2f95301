/*
 * Draws a thumb drawable across this view's measured width, with its vertical extent picked by
 * mScrollMode. Drawing stops while isCleared is true and resumes when the view becomes visible
 * again. Top and bottom both come from a 0.0F fraction, so each is 0: wrap and segment modes give
 * a zero-height rect, and only all mode spans the full height.
 */
package com.vivo.aiwriter.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.aiwriter.R;
import app.draritia.util.Logger;

public class OutputViewScrollbar extends View {
    private static final int SCROLL_WRAP_MODE = 1;
    private static final int SCROLL_ALL_MODE = 2;
    private static final int SCROLL_SEGMENT_MODE = 4;

    public final Runnable mHideRunnable;
    /**
     * Reused on each draw rather than allocated in onDraw.
     */
    public final Rect mThumbBounds;
    /**
     * Loaded once in the constructor; onDraw skips drawing when it is null.
     */
    public final Drawable mThumbDrawable;

    public int mScrollMode;
    /**
     * Volatile, so a write from another thread is seen by the next onDraw.
     */
    public volatile boolean isCleared;
    public int mScrollPosition;

    public OutputViewScrollbar(Context context) {
        this(context, null);
    }

    public OutputViewScrollbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutputViewScrollbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OutputViewScrollbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHideRunnable = this::hideScrollbar;
        mScrollMode = SCROLL_WRAP_MODE;
        isCleared = false;
        mScrollPosition = 0;
        mThumbBounds = new Rect();
        mThumbDrawable = context.getDrawable(R.drawable.ai_out_put_view_scrollbar);
    }

    private void hideScrollbar() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible clears the flag and forces a redraw; other visibility changes
        // leave it as is.
        if (visibility == View.VISIBLE) {
            isCleared = false;
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the full offered size under EXACTLY or AT_MOST and is 0 when unspecified;
        // height follows the same rule, so an AT_MOST spec of 24 px measures 24 px.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(mode!= MeasureSpec.EXACTLY){
            if(mode== MeasureSpec.AT_MOST){
                availableWidth = Math.max(availableWidth, 0);
            } else {
                availableWidth = 0;
            }
        }
        int width = availableWidth;

        int height = 0;
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(mode2== MeasureSpec.EXACTLY){
            height = availableHeight;
        }else{
            if(mode2== MeasureSpec.AT_MOST){
                height = Math.max(availableHeight, 0);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.info("OutputViewScrollbar", "---onDraw---isCleared:" + isCleared);
        // Returns before touching the thumb, leaving only what super.onDraw drew.
        if (isCleared) return;

        int drawableWidth = getMeasuredWidth();
        int drawableHeight = getMeasuredHeight();
        int top = (int) (drawableHeight * 0.0F);
        int bottom = (int) (top + drawableHeight * 0.0F);
        if (mThumbDrawable != null) {

            switch (mScrollMode) {
                case SCROLL_WRAP_MODE: {
                    mThumbBounds.set(0, 0, drawableWidth, bottom);
                    break;
                }
                case SCROLL_ALL_MODE: {
                    mThumbBounds.set(0, top, drawableWidth, drawableHeight);
                    break;
                }
                case SCROLL_SEGMENT_MODE: {
                    mThumbBounds.set(0, top, drawableWidth, bottom);
                    break;
                }
                default:
                    break;
            }

            mThumbDrawable.setBounds(mThumbBounds);
            mThumbDrawable.draw(canvas);
        }
    }
}
