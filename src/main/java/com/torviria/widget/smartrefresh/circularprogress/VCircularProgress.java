/*
 * Draws a 270-degree arc whose start angle a repeating ValueAnimator turns from 0 to 360 degrees
 * once a second, redrawing on every animation frame. The animator runs while the view is both
 * attached and shown. It starts when the view becomes shown while attached, or is attached while
 * shown, and it is cancelled when the view is hidden or detached.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A small spinning arc that the classics header and footer show while they refresh or load. It
 * turns only while it is visible on screen.
 */
public class VCircularProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The animated value is used as the arc's start angle, so at the 1000 ms duration set below
     * the arc makes one full turn per second.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float angle;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF456FFF);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame stores the new angle and invalidates, so onDraw paints the arc at that angle.
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 20 dp square, and resolveSize lets the parent's measure spec
        // shrink or override it.
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks every ancestor's visibility, so hiding a parent stops the spin as
        // well.
        if (isShown() && isAttachedToWindow()) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here means no further frames invalidate a view that has left the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is pulled in by half the stroke width so the round-capped stroke is not clipped
        // at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(oval, angle, 270f, false, paint);
    }
}
