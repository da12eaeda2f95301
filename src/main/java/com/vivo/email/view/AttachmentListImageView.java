/*
 * Image view that clips its drawing to a rounded rectangle whose four corners share one radius, 4
 * dp by default and changeable through setmBorderRadius.
 */
package com.vivo.email.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.email.EmailApplication;
import com.vivo.email.utils.DensityUtilKt;

public class AttachmentListImageView extends AppCompatImageView {

    /**
     * Eight values, an x and a y radius for each corner, all set to the same radius.
     */
    private float[] radii = new float[8];
    private int radius = DensityUtilKt.dp2px(EmailApplication.getINSTANCE(), 4.0F);
    private RectF bounds;
    private Path clipPath;

    public AttachmentListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        clipPath = new Path();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Falls back to the current width and height if onSizeChanged has not yet supplied bounds.
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the clip rectangle so the rounding follows the new size.
        bounds = new RectF(0, 0, w, h);
    }

    public void setmBorderRadius(int radius) {
        this.radius = radius;
        for (int i = 0; i < radii.length; i++) {
            radii[i] = this.radius;
        }
        // postInvalidate lets this be called from a non-UI thread; the new radii take effect on
        // the next onDraw.
        postInvalidate();
    }
}
