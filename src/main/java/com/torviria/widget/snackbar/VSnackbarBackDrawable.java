/*
 * Draws a rounded background with a border. The outer shape fills the bounds in the outer colour.
 * A smaller shape, inset by strokeInset, is then painted over it in the inner colour, so a band of
 * outer colour is left showing as the stroke.
 */
package com.torviria.widget.snackbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;

class VSnackbarBackDrawable extends Drawable {
    private float cornerRadius;
    private Paint innerPaint;
    private int innerColor;
    private Paint outerPaint;
    private int outerColor;
    /***
     * 描边位移量
     */
    private int strokeInset;

    public VSnackbarBackDrawable(int innerColor, int outerColor, int strokeInset , int cornerRadius) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        innerPaint = new Paint();
        innerPaint.setColor(this.innerColor);
        outerPaint = new Paint();
        outerPaint.setColor(this.outerColor);
        innerPaint.setAntiAlias(true);
        outerPaint.setAntiAlias(true);
        this.strokeInset = strokeInset;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Rect bounds = getBounds();
        Path outerPath = G2CornerUtil.createG2RoundedPath(bounds.left, bounds.top, bounds.right, bounds.bottom, cornerRadius
        );
        Path innerPath = G2CornerUtil.createG2RoundedPath(bounds.left + strokeInset, bounds.top + strokeInset,
                bounds.right - strokeInset, bounds.bottom - strokeInset, cornerRadius
        );
        // Outer must be drawn first so the inner fill covers all but the edge band; with bounds
        // 0,0,200,48 and strokeInset 2 the inner shape spans 2,2,198,46 with the same corner
        // radius.
        canvas.drawPath(outerPath, outerPaint);
        canvas.drawPath(innerPath, innerPaint);
    }

    @Override
    public int getOpacity() {
        // Zero is PixelFormat.UNKNOWN, so callers get no opacity hint from this drawable.
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // 不需要实现
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // 不需要实现
    }
}
