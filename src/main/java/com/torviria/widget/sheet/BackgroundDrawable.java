/*
 * Paints an opaque black rectangle over a drawable's bounds, or only a strip of a given width
 * along the start or end edge, depending on the gravity given at construction. The no-argument
 * constructor leaves gravity and width at zero, and zero matches neither START nor END, so it
 * fills the full bounds.
 */
package com.torviria.widget.sheet;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class BackgroundDrawable extends Drawable {

    private final Paint paint;
    private int gravity;
    private int width;
    /**
     * Alpha 0xFF makes the default colour fully opaque, and setAlpha later changes only the alpha
     * of this paint.
     */
    private int color = 0xFF000000;

    public BackgroundDrawable() {
        paint = new Paint();
        paint.setColor(color);
    }

    public BackgroundDrawable(int gravity, int width) {
        this.gravity = gravity;
        this.width = width;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // START fills the first width pixels from the left edge; END fills the last width pixels. For
        // example, bounds 100..500 with width 80 gives 420..500. Any other gravity fills the whole
        // bounds.
        if (gravity == Gravity.START) {
            canvas.drawRect(rect.left, rect.top, rect.left + width, rect.bottom, paint);
        } else if (gravity == Gravity.END) {
            canvas.drawRect(rect.right - width, rect.top, rect.right, rect.bottom, paint);
        } else {
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
        }
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no opacity promise: a strip leaves the rest of the bounds undrawn, and
        // setAlpha can make the paint translucent.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
        // Requests a redraw so the new alpha is shown.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
