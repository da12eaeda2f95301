/*
 * A GradientDrawable that, for a non-empty label, draws a rectangle stroke 5 px wide in the
 * version color and writes the version tag at (10, 20). The text comes from getVersionTag, so
 * drawLabel draws nothing while the debug property is off.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * @Desc TorviRia Debug 绘制标记
 */
public class DebugDrawable extends GradientDrawable {

    private Paint textPaint;
    private String label; // 标记
    private int labelColor;

    public DebugDrawable(String label) {
        setupLabel(label);
    }

    private void setupLabel(String label) {
        if (!TextUtils.isEmpty(label)) {

            this.label = TorviRiaDebugUtils.getVersionTag(label);
            this.labelColor = TorviRiaDebugUtils.getVersionColor(label);

            textPaint = new Paint();
            textPaint.setColor(labelColor);
            textPaint.setTextSize(16f);

            setShape(GradientDrawable.RECTANGLE);
            setStroke(5, labelColor);
        }
    }

    public void drawLabel(Canvas canvas) {
        if (!TextUtils.isEmpty(label) && null != textPaint) {
            canvas.drawText(label, 10, 20, textPaint);
        }
    }

    /**
     * The label is drawn first, so anything super.draw paints is laid over it.
     */
    @Override
    public void draw(Canvas canvas) {
        // 在绘制背景前绘制标记
        drawLabel(canvas);

        // 绘制背景
        super.draw(canvas);
    }
}
