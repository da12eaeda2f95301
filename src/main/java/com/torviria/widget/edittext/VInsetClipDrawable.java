/*
 * Wraps a drawable, sizes it from its host view and draws it clipped to a rounded rectangle. Any
 * chosen stroke edge is pushed past the view's edge, so that side of the border is not seen.
 * updateBounds takes the view size minus padding, widened by one stroke width on each hidden side;
 * the padding, stroke and corner setters call it before invalidating. draw narrows the area back
 * by the hidden insets and places it with gravity flags derived from the hidden sides. It then
 * clips the wrapped drawable to that rect with the stored corner radii.
 */
package com.torviria.widget.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public class VInsetClipDrawable extends InsetDrawable {

    public VInsetClipDrawable(Drawable drawable) {
        this(drawable, 0);
    }

    public VInsetClipDrawable(Drawable drawable, int inset) {
        this(drawable, inset, inset, inset, inset);
    }

    public VInsetClipDrawable(Drawable drawable, int left, int top, int right, int bottom) {
        super(drawable, left, top, right, bottom);
    }

    /**
     * Extra inset subtracted from the view bounds on each side in updateBounds.
     */
    private Rect padding = new Rect();
    /**
     * Stroke width and hidden sides; feeds both the bounds insets and the gravity flags.
     */
    private StrokeRect strokeRect = new StrokeRect();

    /**
     * Eight values, an x and y radius for each corner in the order Path.addRoundRect reads them;
     * setCornerRadius sets all eight to one radius.
     */
    private float[] cornerRadii = new float[8];
    private Path clipPath = new Path();
    // Bit 1 extends the drawn width, bit 2 the drawn height, over hidden stroke edges.
    private int gravity = Gravity.LEFT;

    public void setPadding(Rect padding) {
        this.padding.set(padding);
        updateBounds();
    }

    /**
     * Size of the host view placed at 0,0, or null when the callback is not a View; updateBounds
     * then does nothing.
     */
    public Rect getViewBounds() {
        Callback callback = getCallback();
        if (callback instanceof View) {
            View view = (View) callback;
            return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
        }
        return null;
    }

    public void setStrokeWidth(int width) {
        strokeRect.setStrokeWidth(width);
        updateBounds();
        invalidateSelf();
    }

    public void setStrokeHidden(boolean hideLeft, boolean hideTop, boolean hideRight, boolean hideBottom) {
        strokeRect.setHidden(hideLeft, hideTop, hideRight, hideBottom);
        updateBounds();
        invalidateSelf();
    }

    /**
     * Example: view 200x48, no padding, stroke 2 with only the top hidden. The top inset is -2, so
     * bounds become 0,-2,200,48 and the top stroke line lies above the view.
     */
    private void updateBounds() {
        Rect bounds = getViewBounds();
        if (bounds == null) {
            return;
        }

        // Adjust the view bounds to accommodate the padding.
        bounds.left += padding.left;
        bounds.top += padding.top;
        bounds.right -= padding.right;
        bounds.bottom -= padding.bottom;
        bounds.left += strokeRect.getLeftInset();
        bounds.top += strokeRect.getTopInset();
        bounds.right -= strokeRect.getRightInset();
        bounds.bottom -= strokeRect.getBottomInset();

        // setBounds calls onBoundsChange, which calls back here; Drawable.setBounds skips
        // onBoundsChange when the rect is unchanged, so the second pass ends the loop.
        setBounds(bounds);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateBounds();
        // Passes the bounds to InsetDrawable only when there is a wrapped drawable to lay out.
        if (getDrawable() != null) {
            super.onBoundsChange(bounds);
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;
        updateBounds();
        invalidateSelf();
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    /**
     * A hidden side pulls the area toward the opposite side: hiding left gives RIGHT, hiding both
     * gives CENTER, and hiding none gives FILL, which makes Gravity.apply use the full bounds
     * size.
     */
    public int getGravityFlags() {
        int horizontal = Gravity.FILL_HORIZONTAL;
        if (strokeRect.hideLeft || strokeRect.hideRight) {
            if (strokeRect.hideLeft && strokeRect.hideRight) {
                horizontal = Gravity.CENTER_HORIZONTAL;
            } else if (strokeRect.hideLeft) {
                horizontal = Gravity.RIGHT;
            } else {
                horizontal = Gravity.LEFT;
            }
        }
        int vertical = Gravity.FILL_VERTICAL;
        if (strokeRect.hideTop || strokeRect.hideBottom) {
            if (strokeRect.hideTop && strokeRect.hideBottom) {
                vertical = Gravity.CENTER_VERTICAL;
            } else if (strokeRect.hideTop) {
                vertical = Gravity.BOTTOM;
            } else {
                vertical = Gravity.TOP;
            }
        }
        return horizontal | vertical;
    }

    @Override
    public int getLayoutDirection() {
        // Gravity.apply in draw receives the default locale's direction, not the host view's.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        Drawable drawable = getDrawable();
        Rect outer = new Rect();
        Rect bounds = getBounds();
        int width = bounds.width();
        // The gravity field starts at Gravity.LEFT, 0x03, so both bits are set. Example: stroke 2
        // with the left side hidden gives bounds width 202; adding insets -2 and 0 gives 200,
        // which the RIGHT flag places at the right of the bounds, so the 2 px left of the view are
        // clipped away.
        if ((gravity & 1) != 0) {
            width += strokeRect.getLeftInset() + strokeRect.getRightInset();
        }
        int height = bounds.height();
        if ((gravity & 2) != 0) {
            height += strokeRect.getTopInset() + strokeRect.getBottomInset();
        }
        Gravity.apply(getGravityFlags(), width, height, bounds, outer, getLayoutDirection());

        // Nothing is drawn when the computed area is empty or negative.
        if (outer.width() <= 0 || outer.height() <= 0) {
            return;
        }
        canvas.save();
        RectF rect = new RectF(outer);
        clipPath.reset();
        // The clip path is rebuilt on every draw from the current area and radii, and the wrapped
        // drawable is drawn directly instead of through InsetDrawable.draw.
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Only invalidates; bounds are unaffected because draw reads these flags.
     */
    public void setGravity(int gravityFlags) {
        gravity = gravityFlags;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        Drawable drawable = getDrawable();
        if (drawable.getOpacity() == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        }
        if (strokeRect.equals(new Rect(0, 0, 0, 0))) {
            return drawable.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each inset is the negative stroke width on a hidden side and zero elsewhere, so subtracting
     * it in updateBounds enlarges the bounds on that side.
     */
    public static class StrokeRect {
        private int strokeWidth;
        private boolean hideLeft;
        private boolean hideTop;
        private boolean hideRight;
        private boolean hideBottom;

        public int getBottomInset() {
            return hideBottom ? -strokeWidth : 0;
        }

        public int getLeftInset() {
            return hideLeft ? -strokeWidth : 0;
        }

        public int getRightInset() {
            return hideRight ? -strokeWidth : 0;
        }

        public void setHidden(boolean hideLeft, boolean hideTop, boolean hideRight, boolean hideBottom) {
            this.hideLeft = hideLeft;
            this.hideTop = hideTop;
            this.hideRight = hideRight;
            this.hideBottom = hideBottom;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public int getTopInset() {
            return hideTop ? -strokeWidth : 0;
        }

        @Override
        public String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + strokeWidth +
                    ", hideLeft=" + hideLeft +
                    ", hideTop=" + hideTop +
                    ", hideRight=" + hideRight +
                    ", hideBottom=" + hideBottom +
                    ",\n left=" + getLeftInset() +
                    ", top=" + getTopInset() +
                    ", right=" + getRightInset() +
                    ", bottom=" + getBottomInset() +
                    '}';
        }
    }
}
