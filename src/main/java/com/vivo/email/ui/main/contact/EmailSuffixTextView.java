/*
 * Draws one line of text that sizes itself to that text unless given exact dimensions, and
 * shortens the text with an ellipsis when it is wider than the view. Size, color and a cap on
 * stored length come from XML attributes. The paint carries size, color and, for a positive
 * weight, a typeface taken from a helper TextView. onMeasure stores the width mode and view size
 * that onDraw reads, so drawing relies on an earlier measure pass. Text containing the separator
 * keeps everything from the separator on and cuts the part before it; other text loses its tail.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.util.ViewProperties;

public class EmailSuffixTextView extends View {

    private String text;
    private int textSize;
    private int textColor;
    private int maxLength;
    private String suffixSeparator = "@";
    private int fontWeight = 0;
    /**
     * Width of the text from the last draw; the RTL branch reuses it to place the text.
     */
    private float textWidth;
    private Rect textBounds;

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private Paint.FontMetrics fontMetrics;
    /**
     * Set on each draw with non-empty text; it keeps its old value while the text is empty.
     */
    private boolean truncated = false;
    private int suffixMode = 1;
    /**
     * Kept from onMeasure so onDraw can tell a fixed width from a wrap or unspecified one.
     */
    private int widthMode;
    /**
     * Never shown; it only exists to obtain a weighted typeface for the paint.
     */
    private TextView weightMeasureView;

    public EmailSuffixTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailSuffixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint();

        textBounds = new Rect();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.android.email.R.styleable.EmailSuffixTextView);
        text = typedArray.getString(com.android.email.R.styleable.EmailSuffixTextView_suffixText);
        // The size fallback of 14 is in pixels, not sp.
        textSize = typedArray.getDimensionPixelSize(com.android.email.R.styleable.EmailSuffixTextView_suffixTextSize, 14);
        textColor = typedArray.getColor(com.android.email.R.styleable.EmailSuffixTextView_suffixTextColor, ContextCompat.getColor(context, R.color.common_text_color_black2));
        // A cap of 0 turns off cutting in setText.
        maxLength = typedArray.getInt(com.android.email.R.styleable.EmailSuffixTextView_suffixMaxLength, 200);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // fontWeight is still 0 here, so this call changes nothing; a weight only takes effect
        // through a later positive setTextWeight.
        setTextWeight(fontWeight);
    }

    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        // With a cap of 0, length is forced to 0 so the text is never cut; with a cap of 200, a
        // 250-character text keeps its first 200.
        int length = maxLength != 0 ? text.length() : 0;
        if (length > maxLength && maxLength != 0) {
            this.text = text.subSequence(0, maxLength).toString();
        } else {
            this.text = text.toString();
        }

        // Only a redraw is requested, not a layout, so a wrap-width view keeps its previous
        // measured size until something else triggers layout.
        postInvalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        // Any ARGB int is accepted; opaque colors are negative ints.
        textColor = color;
        if (paint != null) {
            paint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * Non-positive sizes are ignored; layout is requested because the measured width and height
     * both follow the paint's size.
     */
    public void setTextSize(int size) {
        if (size > 0) {
            textSize = size;
            if (paint != null) {
                paint.setTextSize(size);
                requestLayout();
            }
        }
    }

    public void setTextWeight(int fontWeight) {
        this.fontWeight = fontWeight;
        // A weight of 0 or less is recorded but leaves the current typeface in place.
        if (paint != null && fontWeight > 0) {
            if (weightMeasureView == null) {
                weightMeasureView = new TextView(getContext());
            }
            weightMeasureView.setTextSize(textSize);
            Rom13FontWeightManager.getInstance().applyFontWeight(weightMeasureView, this.fontWeight);
            paint.setTypeface(weightMeasureView.getTypeface());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        fontMetrics = paint.getFontMetrics();
        if (widthMode != MeasureSpec.EXACTLY) {
            // For wrap or unspecified width, the view is as wide as the text; with wrap width it
            // is capped by the parent's limit, and the text is then truncated.
            int measuredWidth = !TextUtils.isEmpty(text) ? Math.round(paint.measureText(text)) : 0;
            // With AT_MOST 300 and text measuring 420, the width becomes 300 and onDraw later
            // truncates; UNSPECIFIED takes the full 420.
            widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, measuredWidth) : measuredWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height is the font's top-to-bottom span, or 0 for empty text.
            heightSize = !TextUtils.isEmpty(text) ? Math.round(fontMetrics.bottom - fontMetrics.top) : 0;
        }

        viewWidth = widthSize;
        viewHeight = heightSize;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            textWidth = paint.measureText(text);
            truncated = textWidth > viewWidth;
        }

        // In RTL with a fixed width, the text rectangle is pushed to the right edge. A text wider
        // than the view starts at the left edge and is drawn ellipsized.
        if (widthMode == MeasureSpec.EXACTLY && ViewProperties.isRtlLayout(getContext()) && !TextUtils.isEmpty(text)) {
            // With viewWidth 200 and textWidth 120, the rectangle runs from 80 to 200.
            textBounds.set(viewWidth - Math.round(Math.min(textWidth, viewWidth)), 0, viewWidth, viewHeight);
        } else {
            textBounds.set(0, 0, viewWidth, viewHeight);
        }

        fontMetrics = paint.getFontMetrics();
        // Centers the font box vertically: with top -20, bottom 5 and viewHeight 25, centerY is 12
        // and the baseline is 12.5 - 5 + 12 = 19.5.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + textBounds.centerY();
        if (truncated) {
            // 2: keep the part from the separator on, 1: plain ellipsis at the end
            suffixMode = resolveSuffixMode();
            try {
                if (suffixMode == 2) {
                    drawSuffixText(canvas, textBounds.left, baseline);
                } else {
                    drawTruncatedText(canvas, textBounds.left, baseline);
                }
                return;
            } catch (Exception e) {
                EmailLog.i("EmailSuffixTextView", "onDraw text error");
            }
        }
        canvas.drawText(text != null ? text : "", textBounds.left, baseline, paint);
    }

    private int resolveSuffixMode() {
        int separatorIndex = text.indexOf(suffixSeparator);
        return separatorIndex != -1 ? 2 : 1;
    }

    private void drawSuffixText(Canvas canvas, float left, float baseline) {
        int separatorIndex = text.indexOf(suffixSeparator);
        String prefix = text.substring(0, separatorIndex);
        String suffixPart = "\u2026" + text.substring(separatorIndex);

        float suffixWidth = paint.measureText(suffixPart);
        if (suffixWidth < viewWidth) {
            float availableWidth = viewWidth * 1f - suffixWidth;
            int maxDisplayChars = measureFittingLength(prefix, availableWidth);

            if (maxDisplayChars > 0) {
                String displayedPrefix = prefix.substring(0, maxDisplayChars);
                canvas.drawText(displayedPrefix + suffixPart, left, baseline, paint);
            } else {
                drawTruncatedText(canvas, left, baseline);
            }
        } else {
            drawTruncatedText(canvas, left, baseline);
        }
    }

    private void drawTruncatedText(Canvas canvas, float left, float baseline) {
        String ellipsis = "\u2026";
        float ellipsisWidth = paint.measureText(ellipsis);
        float availableWidth = viewWidth - ellipsisWidth;
        int displayLength = measureFittingLength(text, availableWidth);
        // At least one character is kept before the ellipsis, even if it overflows the view.
        if (displayLength == 0) {
            displayLength = 1;
        }
        canvas.drawText(text.substring(0, displayLength) + ellipsis, left, baseline, paint);
    }

    /**
     * Counts down from the full length and returns the first length that measures strictly
     * narrower than maxWidth, or 0 if none does; each step measures the text again.
     */
    private int measureFittingLength(String input, float maxWidth) {
        int length = input.length();
        while (length > 0) {
            float textWidth = paint.measureText(input, 0, length);
            if (textWidth < maxWidth) {
                return length;
            }
            length--;
        }
        return 0;
    }
}
