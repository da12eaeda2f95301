/*
 * Draws an ordered-list number in the leading margin at each paragraph start the span covers, and
 * reserves 24 dp. The number is 1 plus the newlines between the span's start and the paragraph, so
 * the paragraphs under one span count up in order. The label is laid out with a StaticLayout
 * placed from the font metrics, the screen zoom, the writing direction and any IndentSpan margin.
 */
package com.vivo.email.ui.compose.rich.data;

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

public class NumberMarkSpan implements LeadingMarginSpan, IListStyle {
    /**
     * Scratch state rebuilt on every drawLeadingMargin call and not meaningful between calls.
     */
    private int lineCount;
    private int leadingMargin;
    private final boolean isRtl = false;
    private final int gapWidth = 0;
    private Context context;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public NumberMarkSpan(Context context) {
        this.context = context;
        leadingMargin = DensityUtilKt.dpToPx(context, 24.0F);
    }

    /**
     * Computed the same way as in DotMarkSpan: the IndentSpan margins plus the line's right-edge
     * gap, minus x, never returning below 0.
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
        return new NumberMarkSpan(context);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        if (first) {
            Spanned spannedString = (Spanned) text;
            int spanStart = spannedString.getSpanStart(this);
            // Reset before the paragraph-start check, so every call begins counting from 1.
            lineCount = 1;
            if (start - 1 >= 0 && '\n' != text.charAt(start - 1)) {
                return;
            }
            if (spanStart != -1) {
                // Example: span at 0 over a\nb\nc, paragraph at offset 4 passes newlines at 1 and
                // 3, giving 3. A span not attached to text has start -1 and stays at 1.
                for (int i = spanStart; i < start; i++) {
                    if (text.charAt(i) == '\n') {
                        lineCount++;
                    }
                }
            }
            if (lineCount > 0) {
                Paint.Style prevStyle = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                c.save();
                Paint.FontMetricsInt metricsInt = p.getFontMetricsInt();
                float textY = (float) (baseline + metricsInt.descent + baseline + metricsInt.ascent) / 2;
                // The label is laid out from its top, so the centre is moved up. With zoom 1 this
                // reduces to baseline + ascent - 6, for example 100 - 30 - 6 = 64.
                textY -= (textY - baseline - metricsInt.ascent + 6) * ScreenZoomManager.getInstance().getZoomRatio();
                int indentOffset = computeIndentOffset(x, spannedString, start, end, layout);

                if (dir < 0) {
                    // Right-to-left places the label a fixed 31 dp plus the indent left of x.
                    c.translate(x - DensityUtilKt.dpToPx(context, 31.0F) - indentOffset, textY);
                } else {
                    if (lineCount > 99) {
                        // Numbers above 99 have three digits and move 7 px further left to keep
                        // them inside the margin.
                        c.translate(x + dir * 3 - 7 + indentOffset, textY);
                    } else {
                        c.translate(x + dir * 3 + indentOffset, textY);
                    }
                }
                // Separate paint carrying the caller's colour, size and FILL style, with
                // anti-aliasing on, so the caller's paint only has its style changed and restored.
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(p.getColor());
                textPaint.setStyle(p.getStyle());
                textPaint.setTextSize(p.getTextSize());
                textPaint.setAntiAlias(true);

                StaticLayout staticLayout;
                if (dir < 0) {
                    // 240 px wide, enough for a short number; right-to-left puts the dot before
                    // the digits.
                    staticLayout = new StaticLayout("." + lineCount, textPaint, 240
                            , Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                } else {
                    staticLayout = new StaticLayout(lineCount + ".", textPaint, 240
                            , Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                }
                staticLayout.draw(c);
                c.restore();
                p.setStyle(prevStyle);
            }
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }

}
