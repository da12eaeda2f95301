/*
 * Paints a rounded panel with a border strokeWidth wide inside its bounds, using two paths from
 * G2CornerUtil that share one corner radius. The two colors live in anti-aliased Paint objects
 * that the constructor creates and updateColors recolors. Width and radius are plain fields that
 * every draw call reads again.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

public class TipsLayoutDrawable extends Drawable {
   private float cornerRadius;
   private int fillColor;
   private Paint fillPaint;
   private int strokeColor;
   private int strokeWidth = VResUtils.intToPx(1);
   private Paint strokePaint;

   /**
    * Both paints keep the default fill style, so each drawPath fills the path's interior.
    * Anti-aliasing smooths the rounded edges.
    */
   public TipsLayoutDrawable(int fillColor, int strokeColor) {
      this.fillColor = fillColor;
      this.strokeColor = strokeColor;
      this.fillPaint = new Paint();
      this.fillPaint.setColor(this.fillColor);
      this.strokePaint = new Paint();
      this.strokePaint.setColor(this.strokeColor);
      this.fillPaint.setAntiAlias(true);
      this.strokePaint.setAntiAlias(true);
   }

   /**
    * Calls invalidateSelf so the host redraws with the new colors.
    */
   public void updateColors(int newFillColor, int newStrokeColor) {
      this.fillColor = newFillColor;
      this.strokeColor = newStrokeColor;
      this.fillPaint.setColor(newFillColor);
      this.strokePaint.setColor(this.strokeColor);
      invalidateSelf();
   }

   /**
    * Does not request a redraw, so the new width appears on the next draw started elsewhere.
    */
   public void setStrokeWidth(int width) {
      this.strokeWidth = width;
   }

   public void setCornerRadius(float radius) {
      this.cornerRadius = radius;
      invalidateSelf();
   }

   @Override
   public void draw(Canvas canvas) {
      VReflectionUtils.setCanvasNightMode(canvas, 0);

      Rect bounds = getBounds();
      RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
      RectF strokeRect = new RectF(bounds.left + this.strokeWidth, bounds.top + this.strokeWidth, bounds.right - this.strokeWidth, bounds.bottom - this.strokeWidth);

      Path fillPath = G2CornerUtil.createG2RoundedPath(bounds.left, bounds.top, bounds.right, bounds.bottom, this.cornerRadius);
      // Example: bounds 0,0,100,50 with strokeWidth 2 give an inner path over 2,2,98,48, leaving a
      // 2-pixel border on every side. Both paths use the same cornerRadius.
      Path strokePath = G2CornerUtil.createG2RoundedPath(bounds.left + this.strokeWidth, bounds.top + this.strokeWidth, bounds.right - this.strokeWidth, bounds.bottom - this.strokeWidth, this.cornerRadius);

      // The outer shape is painted in the stroke color, then the inset shape is filled on top,
      // leaving a border of strokeWidth around the edge.
      canvas.drawPath(fillPath, this.fillPaint);
      canvas.drawPath(fillPath, this.strokePaint);
      canvas.drawPath(strokePath, this.fillPaint);
   }

   /**
    * Ignored, like setColorFilter, so the drawn colors come only from fillColor and strokeColor.
    */
   @Override
   public void setAlpha(int alpha) {
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
   }

   @Override
   public int getOpacity() {
      // Returns 0, the value of PixelFormat.UNKNOWN.
      return 0;
   }
}
