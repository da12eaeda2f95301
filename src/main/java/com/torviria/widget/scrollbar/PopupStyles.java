package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;

/**
 * Shared pieces of the fast scroller: the default popup styling, the thumb drawables and small
 * checks.
 */
public class PopupStyles {

    /** Thumb line width and the gap kept between it and the view's edge, in dp. */
    private static final float THUMB_WIDTH_DP = 3f;
    private static final float THUMB_EDGE_GAP_DP = 3f;

    /** Popup bubble: horizontal and vertical padding around the text, in dp. */
    public static final Consumer<TextView> DEFAULT = new Consumer<TextView>() {
        @Override
        public void accept(TextView view) {
            float density = view.getResources().getDisplayMetrics().density;
            int h = Math.round(12 * density);
            int v = Math.round(6 * density);
            view.setPadding(h, v, h, v);
            view.setMinimumHeight(Math.round(36 * density));
        }
    };

    /**
     * Tells whether the object's class, or one of its super classes, has the given name; the
     * class need not be on the class path.
     */
    public static boolean isInstanceOf(Object object, String className) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the colour is dark enough for white text: its brightness, in percent of full
     * brightness, stays below the threshold.
     */
    public static boolean checkColorThreshold(int color, int thresholdPercent) {
        return VColorUtils.getLuminance(color) * 100 / 255f < thresholdPercent;
    }

    /**
     * The vertical thumb: a rounded line of the colour, inset from the view's edge (the right one
     * in LTR, the left one when layoutDirection is 1, RTL).
     */
    public static LayerDrawable createThumbDrawable(Context context, int layoutDirection, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.round(THUMB_WIDTH_DP * density);
        int gap = Math.round(THUMB_EDGE_GAP_DP * density);
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        line.setColor(color);
        line.setCornerRadius(width / 2f);
        line.setSize(width, width * 2);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{line});
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            drawable.setLayerInset(0, gap, 0, 0, 0);
        } else {
            drawable.setLayerInset(0, 0, 0, gap, 0);
        }
        return drawable;
    }

    /** The drawable drawn into a bitmap and flipped left to right, for RTL layouts. */
    public static BitmapDrawable createMirroredDrawable(Context context, Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix mirror = new Matrix();
        mirror.setScale(-1f, 1f, width / 2f, 0f);
        canvas.concat(mirror);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void logDebug(String tag, String msg) {
        VLogUtils.logDebug(tag, msg);
    }
}
