/*
 * Draws an ordered-list number in a 24dp leading margin on the first line of each paragraph the
 * span covers. The number is found at draw time by counting newlines from the span's start to the
 * line. Inserting or deleting paragraphs therefore renumbers them without updating the span. The
 * number is drawn through a small StaticLayout in the paint's color and size.
 */
package com.android.mail.compose.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ScreenZoomManager;

public class NumberMarkSpan implements LeadingMarginSpan {
    private int lineNumber;
    private Context context;

    private int leadingMargin;

    private final boolean isNumbered = false;
    private final int indentLevel = 0;

    public NumberMarkSpan(Context context) {
        super();
        this.context = context;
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
        // The text must be Spanned, or this cast throws; getSpanStart gives -1 if this span is not
        // attached.
        Spanned spanned = (Spanned)text;
        int spanstart = spanned.getSpanStart(this);
        //column number(row number) staring from 1;
        lineNumber = 1;
        // Wrapped continuation lines get no number, just as in DotMarkSpan.
        if (start - 1 >= 0 && '\n' != text.charAt(start - 1)) {
            return;
        }
        if (spanstart != -1) {
            // A newline at the span start (an empty first item) counts too; for example, two
            // newlines before start give number 3.
            for (int j = spanstart; j < start; j++) {
                // Example: a span starting at 0 over "a\nb\nc" has newlines at 1 and 3, so the
                // line starting at 4 shows 3.
                if (text.charAt(j)=='\n') {
                    lineNumber++;
                }
            }
        }
        if (lineNumber > 0) {
            Paint.Style prevStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            float yPosition = (baseline + fmi.descent + baseline + fmi.ascent) / 2.0f;
            // Moves the top of the number layout up from the text midpoint; with baseline 100,
            // ascent -40 and descent 10 the midpoint 85 becomes 85 - (85 - 60 + 6) = 54 at zoom 1.
            yPosition = yPosition - ((yPosition - (baseline + fmi.ascent) + 6) * ScreenZoomManager.getInstance().getZoomScale());
            if (dir < 0) {
                // For right-to-left text the number is placed 31dp to the left of x.
                canvas.translate(x - DensityUtilKt.dpToPx(context, 31f), yPosition);
            } else {
                if (lineNumber > 99) {
                    // For three-digit numbers, dir 1 gives x - 4 instead of x + 3, leaving room
                    // for the extra digit.
                    canvas.translate(x + dir * 3 - 7, yPosition);
                } else {
                    canvas.translate(x + dir * 3, yPosition);
                }
            }
            // A separate paint copies color, fill style and size, so the number matches the text
            // without changing the shared paint.
            TextPaint tp = new TextPaint();
            tp.setColor(paint.getColor());
            tp.setStyle(paint.getStyle());
            tp.setTextSize(paint.getTextSize());
            tp.setAntiAlias(true);
            StaticLayout layout1;
            if (dir < 0) {
                // Right to left, the dot goes before the digits, as ".12"; the 240-pixel layout
                // width fits the number on one line.
                layout1 = new StaticLayout("."+String.valueOf(lineNumber), tp, 240, Layout.Alignment.ALIGN_NORMAL
                        , 1.0f, 0.0f, true);
            } else {
                layout1 = new StaticLayout(String.valueOf(lineNumber)+".", tp, 240, Layout.Alignment.ALIGN_NORMAL
                        , 1.0f, 0.0f, true);
            }
            layout1.draw(canvas);
            canvas.restore();

            paint.setStyle(prevStyle);
        }
    }
}
