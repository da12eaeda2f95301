/*
 * Draws a filled dot in the leading margin at the start of each paragraph the span covers, and
 * reserves a fixed 24 dp margin on every line. drawLeadingMargin filters out lines that do not
 * begin a paragraph. drawDot then centres the dot on the text's height and shifts it along the
 * writing direction by a zoom-scaled gap plus any IndentSpan margin. All instances share one dot
 * Path.
 */
package com.vivo.email.ui.compose.rich.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.ScreenZoomManager;

public class DotMarkSpan extends BulletSpan implements LeadingMarginSpan, IListStyle {
    private int leadingMargin;
    private final boolean isRtl = false;
    private final int gapWidth = 0;
    private Context context;
    /**
     * Built on the first draw as a 6 px radius circle around the origin, then reused; each draw
     * translates the canvas to place it.
     */
    private static Path dotPath;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public DotMarkSpan(Context context) {
        this.context = context;
        leadingMargin = DensityUtilKt.dpToPx(context, 24.0F);
    }

    /**
     * Adds the first-line margins of every IndentSpan over start..end to the gap between the right
     * edge and the max extent of the line holding start, then subtracts x, and never returns less
     * than 0. Example: indents 48, line right 300, line max 280, x 24 gives 20 - 24 + 48 = 44.
     */
    private int computeIndentOffset(final int x, final Spanned spanned, final int start, final int end, final Layout layout) {
        int indent = 0;
        IndentSpan[] indentSpans = spanned.getSpans(start, end, IndentSpan.class);
        if (indentSpans != null && indentSpans.length > 0) {
            for (IndentSpan span : indentSpans) {
                indent += span.getLeadingMargin(true);
            }
        }
        int paragraphEndIndex = layout.getLineForOffset(start);
        float charWidth = layout.getLineRight(paragraphEndIndex) - layout.getLineMax(paragraphEndIndex);
        float indentOffset = charWidth - x + indent;
        return Math.max((int) indentOffset, 0);
    }

    @Override
    public Duplicable duplicate() {
        return new DotMarkSpan(context);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Wrapped lines get no dot, and the newline test below also rejects a first line that is
        // not at offset 0 and does not follow a newline.
        if (!first) {
            return;
        }
        // only draw at the start of a paragraph
        if (start - 1 >= 0 && '\n' != text.charAt(start - 1)) {
            return;
        }
        this.drawDot(dir, x, p, c, layout, baseline, text, start, end);
    }

    private void drawDot(int dir, int x, Paint paint, Canvas canvas, Layout layout, int baseline, CharSequence text, int start, int end) {
        // The style switches to FILL only for the dot and is put back afterwards, so text drawn
        // later with this paint keeps its style.
        Paint.Style prevStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        if (dotPath == null) {
            dotPath = new Path();
            dotPath.addCircle(0f, 0f, 6f, Path.Direction.CW);
        }
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Midpoint of the text's ascent and descent, for example baseline 100, ascent -30, descent
        // 8 gives (108 + 70) / 2 = 89.
        float textY = (float) (baseline + metricsInt.descent + baseline + metricsInt.ascent) / 2;

        int indentOffset = computeIndentOffset(x, (Spanned) text, start, end, layout);
        // dir is -1 for right-to-left, so the 5 px plus zoom-scaled 4 dp gap and the indent offset
        // move the dot left instead of right.
        canvas.translate(x + dir * (5f + DensityUtilKt.dpToPx(context, 4.0F) * ScreenZoomManager.getInstance().getZoomRatio() + indentOffset), textY);
        canvas.drawPath(dotPath, paint);
        canvas.restore();
        paint.setStyle(prevStyle);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }
}
