/*
 * Paints a blurred rounded rectangle under each visible child of a FrameLayout just before the
 * children themselves are drawn. One paint holds the shadow colour and a blur mask filter.
 * setShadowColor rebuilds that filter from the current radius, which is why setShadowRadius goes
 * through it. Defaults are an 8 dp blur, 12 dp corners and a 2 dp downward offset.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.VPixelUtils;

/**
 * @Description : 给子控件绘制圆角阴影的FrameLayout
 */
public class VShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private float shadowRadius;
    private float cornerRadius;
    private float shadowOffsetY;

    public VShadowLayout(Context context) {
        this(context, null);
    }

    public VShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The blur filter is not drawn by hardware layers.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        shadowRadius = VPixelUtils.dp2Px(8);
        cornerRadius = VPixelUtils.dp2Px(12);
        shadowOffsetY = VPixelUtils.dp2Px(2);
        // Sets the default colour, black at 0x33 alpha, and builds the first blur filter.
        setShadowColor(Color.parseColor("#33000000"));
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        // BlurMaskFilter needs a positive radius, so 0 or less clears the filter and draws a
        // hard-edged shadow.
        shadowPaint.setMaskFilter(shadowRadius > 0 ? new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL) : null);
        invalidate();
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        // Reuses the current colour only to rebuild the filter with the new radius.
        setShadowColor(shadowPaint.getColor());
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * Each visible child gets a blurred rounded shadow under it, a little below its bounds.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden, gone and zero-width children cast no shadow.
            if (child.getVisibility() != VISIBLE || child.getWidth() == 0) {
                continue;
            }
            // The child's bounds in this layout's coordinates, moved by its translation so the
            // shadow follows it, then shifted down. Example: a child at 10,10..110,60 with a 6 px
            // offset gives 10,16..110,66.
            shadowRect.set(child.getLeft() + child.getTranslationX(), child.getTop() + child.getTranslationY() + shadowOffsetY,
                    child.getRight() + child.getTranslationX(), child.getBottom() + child.getTranslationY() + shadowOffsetY);
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        }
        // Children are drawn after the shadows, so each one covers its own.
        super.dispatchDraw(canvas);
    }
}
