/*
 * Draws a rectangle with rounded corners, filled and optionally outlined, whose fill and stroke
 * colours come from ColorStateLists and follow the drawable's state. Setters store the shape or
 * colour; updatePaintColors then resolves both lists against the current state, with their alpha
 * multipliers, into two anti-aliased paints, and invalidateSelf requests a redraw. draw subtracts
 * the padding from the bounds, asks each G2PathCache for a path built from the single corner
 * radius and the four per-corner flags, and paints the fill before the stroke. onStateChange
 * re-resolves the colours on a state change without rebuilding the paints.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class VRoundedCornerDrawable extends Drawable {
    /**
     * One radius applies to every corner; the round* flags only decide which corners use it.
     */
    private float cornerRadius;
    private ColorStateList fillColor;
    private Paint fillPaint;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private ColorStateList strokeColor;
    private Paint strokePaint;

    // Bits: 1 bottom, 2 right, 4 top, 8 left; 0 strokes the full rounded outline.
    private int edgeMask = 0;
    /**
     * These multipliers run from 0 to 1 and are applied on top of each colour's own alpha when the
     * colour is resolved.
     */
    private float fillAlpha = 1.0f;
    private float strokeAlpha = 1.0f;
    private int strokeWidth = 0;
    /**
     * There are separate caches because the stroke may request a rectangle inset by half its
     * width, while the fill uses the full inset bounds.
     */
    private G2PathCache fillPathCache = new G2PathCache();
    private G2PathCache strokePathCache = new G2PathCache();
    private Rect padding = new Rect();
    /**
     * A value of -1 means no size was set, so getIntrinsicWidth and getIntrinsicHeight defer to
     * the Drawable defaults.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    /**
     * This is recomputed in each draw from the bounds minus the padding; the same Rect object is
     * reused every time.
     */
    private Rect insetBounds = new Rect();
    private boolean uniformStroke = false;

    /**
     * All four arguments are 0: radius 0, colour 0 for both fill and stroke, and stroke width 0,
     * which makes draw skip the stroke.
     */
    public VRoundedCornerDrawable() {
        this(0, 0, 0, 0);
    }

    private void updateStrokeState() {
        // A 1-pixel stroke is drawn on the inset bounds as they are; any other width makes draw
        // shrink the rectangle by half the width first.
        this.uniformStroke = this.strokeWidth == 1;
        this.strokePaint.setStrokeWidth(this.strokeWidth);
    }

    /**
     * A null list gives 0, and draw skips the fill whenever the fill paint's colour is 0.
     */
    private int resolveColor(ColorStateList colorStateList, int[] state, float alpha) {
        if (colorStateList == null) {
            return 0;
        }
        return VViewUtils.multiplyColorAlpha(colorStateList.getColorForState(state, 0), alpha);
    }

    private void initPaints() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Both paints must exist before updatePaintColors runs,
        // because it writes to both of them.
        Paint fill = new Paint(1);
        this.fillPaint = fill;
        fill.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint(1);
        this.strokePaint = stroke;
        stroke.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        updatePaintColors();
    }

    private void updatePaintColors() {
        // Both colours are resolved against getState(), the state last set on the drawable, and
        // the stroke width is re-applied in the same step.
        this.fillPaint.setColor(resolveColor(this.fillColor, getState(), this.fillAlpha));
        this.strokePaint.setColor(resolveColor(this.strokeColor, getState(), this.strokeAlpha));
        updateStrokeState();
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public boolean isBottomEdgeHidden() {
        return (this.edgeMask & 1) != 0;
    }

    public boolean isLeftEdgeHidden() {
        return (this.edgeMask & 8) != 0;
    }

    public boolean isUniformCorners() {
        return this.edgeMask == 0;
    }

    public boolean isRightEdgeHidden() {
        return (this.edgeMask & 2) != 0;
    }

    public boolean isTopEdgeHidden() {
        return (this.edgeMask & 4) != 0;
    }

    public void setCornerRadius(float radius) {
        setRadius(radius);
    }

    public void setFillAlpha(float alpha) {
        if (this.fillAlpha == alpha) {
            return;
        }
        this.fillAlpha = alpha;
        updatePaintColors();
        invalidateSelf();
    }

    public void setStrokeWithColor(int width, int color) {
        setStrokeStyle(width, ColorStateList.valueOf(color));
    }

    @Override
    public void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Rect bounds = getBounds();
        Rect inset = this.insetBounds;
        int left = bounds.left;
        Rect pad = this.padding;
        inset.set(left + pad.left, bounds.top + pad.top, bounds.right - pad.right, bounds.bottom - pad.bottom);
        int save = canvas.save();
        // After the fill, the save is restored and taken again, so the stroke draws against the
        // canvas state from before the fill.
        if (this.fillPaint.getColor() != 0) {
            Rect fillRect = this.insetBounds;
            canvas.drawPath(this.fillPathCache.obtainPath(this.cornerRadius, fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, this.roundTopLeft, this.roundTopRight, this.roundBottomRight, this.roundBottomLeft), this.fillPaint);
            canvas.restoreToCount(save);
            save = canvas.save();
        }
        Paint paint = this.strokePaint;
        if (paint != null && paint.getStrokeWidth() > 0.0f) {
            if (isUniformCorners()) {
                if (this.uniformStroke) {
                    Rect strokeBounds = this.insetBounds;
                    canvas.drawPath(this.strokePathCache.obtainPath(this.cornerRadius, strokeBounds.left, strokeBounds.top, strokeBounds.right, strokeBounds.bottom, this.roundTopLeft, this.roundTopRight, this.roundBottomRight, this.roundBottomLeft), this.strokePaint);
                } else {
                    // The stroke is centred on the path: a width of 6 gives halfStroke 3, so the
                    // rectangle shrinks by 3 on each side and the outer edge of the stroke meets
                    // the inset bounds. A width of 3 truncates to an inset of 1.
                    float halfStroke = this.strokePaint.getStrokeWidth() / 2.0f;
                    Rect strokeRect = new Rect(this.insetBounds);
                    int insetAmount = (int) halfStroke;
                    strokeRect.inset(insetAmount, insetAmount);
                    canvas.drawPath(this.strokePathCache.obtainPath(this.cornerRadius, strokeRect.left, strokeRect.top, strokeRect.right, strokeRect.bottom, this.roundTopLeft, this.roundTopRight, this.roundBottomRight, this.roundBottomLeft), this.strokePaint);
                }
            } else {
                float halfWidth = this.strokeWidth / 2.0f;
                if (!isLeftEdgeHidden()) {
                    Rect edges = this.insetBounds;
                    int edgeLeft = edges.left;
                    canvas.drawLine(edgeLeft + halfWidth, edges.top, edgeLeft + halfWidth, edges.bottom, this.strokePaint);
                }
                if (!isTopEdgeHidden()) {
                    Rect edges = this.insetBounds;
                    int edgeTop = edges.top;
                    canvas.drawLine(edges.left, edgeTop + halfWidth, edges.right, edgeTop + halfWidth, this.strokePaint);
                }
                if (!isRightEdgeHidden()) {
                    Rect edges = this.insetBounds;
                    float x = edges.right - halfWidth;
                    canvas.drawLine(x, edges.top, x, edges.bottom, this.strokePaint);
                }
                if (!isBottomEdgeHidden()) {
                    Rect edges = this.insetBounds;
                    float y = edges.bottom - halfWidth;
                    canvas.drawLine(edges.left, y, edges.right, y, this.strokePaint);
                }
            }
        }
        // This restores the save taken before the stroke, or the first save when no fill was
        // drawn.
        canvas.restoreToCount(save);
    }

    @Override
    public int getChangingConfigurations() {
        int changingConfigurations = super.getChangingConfigurations();
        ColorStateList fillList = this.fillColor;
        // The changing configurations of both colour lists are merged with the drawable's own, so
        // a configuration change that affects either list is reported.
        int withFill = changingConfigurations | (fillList != null ? fillList.getChangingConfigurations() : 0);
        ColorStateList strokeList = this.strokeColor;
        return withFill | (strokeList != null ? strokeList.getChangingConfigurations() : 0);
    }

    @Override
    public int getIntrinsicHeight() {
        int height = this.intrinsicHeight;
        return height < 0 ? super.getIntrinsicHeight() : height;
    }

    @Override
    public int getIntrinsicWidth() {
        int width = this.intrinsicWidth;
        return width < 0 ? super.getIntrinsicWidth() : width;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT; the area outside the rounded path is left transparent.
        return -3;
    }

    @Override
    public boolean isStateful() {
        // The drawable is stateful when the base class is, or when either colour list changes with
        // state; this is what makes the framework call onStateChange.
        if (!super.isStateful()) {
            ColorStateList fillList = this.fillColor;
            if (fillList == null || !fillList.isStateful()) {
                ColorStateList strokeList = this.strokeColor;
                if (strokeList == null || !strokeList.isStateful()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        // Colours are compared before being set, so an unchanged state returns false and causes no
        // redraw. A stroke change redraws and returns at once; any fill change has already been
        // applied by then.
        if (this.fillPaint != null && this.fillColor != null) {
            int fillResolved = resolveColor(this.fillColor, state, this.fillAlpha);
            if (this.fillPaint.getColor() != fillResolved) {
                this.fillPaint.setColor(fillResolved);
                changed = true;
            }
        }
        if (this.strokePaint != null && this.strokeColor != null) {
            int strokeResolved = resolveColor(this.strokeColor, state, this.strokeAlpha);
            if (this.strokePaint.getColor() != strokeResolved) {
                this.strokePaint.setColor(strokeResolved);
                invalidateSelf();
                return true;
            }
        }
        if (!changed) {
            return false;
        }
        invalidateSelf();
        return true;
    }

    public void setRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    public void setIntrinsicSize(int width, int height) {
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
        invalidateSelf();
    }

    public void setStrokeAlpha(float alpha) {
        if (this.strokeAlpha == alpha) {
            return;
        }
        this.strokeAlpha = alpha;
        updatePaintColors();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // The 0..255 int is scaled to a 0..1 float multiplier, so 255 becomes 1.0f.
        float value = alpha / 255.0f;
        setStrokeAlpha(value);
        setFillAlpha(value);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
    }

    public void setFillColor(int color) {
        setFillColorList(ColorStateList.valueOf(color));
    }

    public void setFillColorList(ColorStateList colorStateList) {
        this.fillColor = colorStateList;
        updatePaintColors();
        invalidateSelf();
    }

    /**
     * The width is stored before updatePaintColors runs, so updateStrokeState applies it to the
     * paint and sets uniformStroke.
     */
    public void setStrokeStyle(int width, ColorStateList colorStateList) {
        this.strokeColor = colorStateList;
        this.strokeWidth = width;
        updatePaintColors();
        invalidateSelf();
    }

    /**
     * The shape keeps one radius, the largest value given; the array only picks which corners are
     * rounded. A length of 0 rounds none, 1 rounds all, 4 gives one value per corner clockwise
     * from top-left, and 8 gives an x,y pair per corner where both must be positive. For example,
     * {8, 0, 8, 0} rounds top-left and bottom-right with radius 8; any other length throws.
     */
    public void setCornerRadii(float... radii) {
        this.cornerRadius = 0.0f;
        for (int index = 0; index < radii.length; index++) {
            this.cornerRadius = Math.max(radii[index], this.cornerRadius);
        }
        if (radii.length == 0) {
            this.roundTopLeft = false;
            this.roundTopRight = false;
            this.roundBottomRight = false;
            this.roundBottomLeft = false;
        } else if (radii.length == 1) {
            this.roundTopLeft = true;
            this.roundTopRight = true;
            this.roundBottomRight = true;
            this.roundBottomLeft = true;
        } else if (radii.length == 4) {
            this.roundTopLeft = radii[0] > 0.0f;
            this.roundTopRight = radii[1] > 0.0f;
            this.roundBottomRight = radii[2] > 0.0f;
            this.roundBottomLeft = radii[3] > 0.0f;
        } else if (radii.length == 8) {
            this.roundTopLeft = radii[0] > 0.0f && radii[1] > 0.0f;
            this.roundTopRight = radii[2] > 0.0f && radii[3] > 0.0f;
            this.roundBottomRight = radii[4] > 0.0f && radii[5] > 0.0f;
            this.roundBottomLeft = radii[6] > 0.0f && radii[7] > 0.0f;
        } else {
            throw new IllegalArgumentException("unsupported radius size");
        }
        invalidateSelf();
    }

    /**
     * This changes only which corners are rounded; the radius stays as it was set.
     */
    public void setCornerRounding(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.roundTopLeft = topLeft;
        this.roundTopRight = topRight;
        this.roundBottomRight = bottomRight;
        this.roundBottomLeft = bottomLeft;
        invalidateSelf();
    }

    public VRoundedCornerDrawable(int radius, int fillColor) {
        this(radius, fillColor, 0, 0);
    }

    /**
     * initPaints runs last because updatePaintColors reads the colours and the width assigned
     * above.
     */
    public VRoundedCornerDrawable(int radius, int fillColor, int strokeColor, int strokeWidth) {
        this.cornerRadius = 10.0f;
        this.roundTopLeft = true;
        this.roundTopRight = true;
        this.roundBottomRight = true;
        this.roundBottomLeft = true;
        this.cornerRadius = radius;
        this.fillColor = ColorStateList.valueOf(fillColor);
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        this.strokeWidth = strokeWidth;
        initPaints();
    }
}
