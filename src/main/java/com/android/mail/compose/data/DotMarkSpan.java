/*
 * A bullet span that draws a filled dot in a 24dp leading margin on the first line of each
 * paragraph it covers; wrapped lines keep the indent but get no dot. The dot's vertical centre is
 * taken from the paint's font metrics, and its horizontal offset grows with the screen zoom scale.
 */
package com.android.mail.compose.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ScreenZoomManager;

public class DotMarkSpan extends BulletSpan  implements LeadingMarginSpan {
    /**
     * Shared by all instances and built on first draw; a 6-pixel-radius circle centred on the
     * origin, so the canvas translation alone places it.
     */
    private static Path dotPath;
    private Context context;

    private int leadingMargin;

    private final boolean isNumbered = false;
    private final int indentLevel = 0;

    public DotMarkSpan(Context context) {
        super();
        this.context = context;
        // The same margin is returned for first and following lines, so wrapped lines line up
        // under the first line's text.
        leadingMargin = DensityUtilKt.dpToPx(context, 24f);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first,
                                  Layout layout) {
        // A line whose preceding character is not a newline is a wrapped continuation, so it gets
        // no dot; a line starting at offset 0 always gets one.
        if (start - 1 >= 0 && '\n' != text.charAt(start - 1)) {
            return;
        }
        Paint.Style prevStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        if (dotPath == null) {
            dotPath = new Path();
            dotPath.addCircle(0f, 0f, 6f, Path.Direction.CW);
        }
        canvas.save();
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Midpoint between ascent and descent: with baseline 100, ascent -40 and descent 10 this
        // gives (200 - 30) / 2 = 85, halfway between 60 and 110.
        float yPosition = (baseline + baseline + fmi.ascent + fmi.descent) / 2f;
        // Moves the dot inward by dir, so it also works right to left; if dpToPx gives 8 and zoom
        // is 1, the centre lands 13 pixels from x.
        canvas.translate(x + dir * (DensityUtilKt.dpToPx(context, 4f) * ScreenZoomManager.getInstance().getZoomScale() + 5), yPosition);
        canvas.drawPath(dotPath, paint);
        canvas.restore();

        // The paint's style is restored because the same paint then draws the paragraph text.
        paint.setStyle(prevStyle);
    }
}
