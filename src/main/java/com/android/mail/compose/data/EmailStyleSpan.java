/*
 * Base for bold and italic spans that sets the paint's typeface from a font weight instead of
 * relying on StyleSpan's default. Drawing and measuring both go through applyTypefaceStyle, so
 * measured widths match drawn text. The weight is applied to an off-screen TextView, whose
 * typeface is then copied onto the paint. When that TextView has no typeface, StyleSpan's own
 * handling is used.
 */
package com.android.mail.compose.data;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;

public abstract class EmailStyleSpan extends StyleSpan {
    private static final String TAG = "EmailStyleSpan";

    private Context context;
    /**
     * One hidden TextView per span, used only to produce a typeface with the requested weight.
     */
    private TextView measureView;
    /**
     * A value of 0 means bold uses the weight-75 resource; any other value replaces it.
     */
    private int fontWeight = 0;

    public EmailStyleSpan(int style, Context context) {
        super(style);
        this.context = context;
        measureView = new TextView(context);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Falls back to StyleSpan only when no weighted typeface could be produced.
        if(!applyTypefaceStyle(ds, getStyle())) {
            super.updateDrawState(ds);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if(!applyTypefaceStyle(paint, getStyle())) {
            super.updateMeasureState(paint);
        }
    }

    /**
     * Returns true when it set the paint's typeface itself; the requested style is OR-ed with the
     * paint's current style, so bold inside italic stays italic.
     */
    private boolean applyTypefaceStyle(Paint tf, int style) {
        int oldStyle = 0;
        Typeface old = tf.getTypeface();
        if (old != null) {
            oldStyle = old.getStyle();
        }

        // requested style combined with the paint's current style
        int want = style | oldStyle;

        // Non-bold text is given the weight-50 resource, so text without bold also gets an
        // explicit weight.
        int DefaultFontWeight = context.getResources().getInteger(R.integer.os_2_0_text_weight_50);
        int fontWeight = DefaultFontWeight;
        if ((want & Typeface.BOLD) != 0) {
            if (this.fontWeight == 0) {
                fontWeight = context.getResources().getInteger(R.integer.os_2_0_text_weight_75);
            } else {
                fontWeight = this.fontWeight;
            }
            Rom13FontWeightManager.getInstance().applyFontWeight(measureView, fontWeight, 1, true);
        } else {
            fontWeight = DefaultFontWeight;
            Rom13FontWeightManager.getInstance().applyFontWeight(measureView, fontWeight, 1,false);
        }

        Typeface tr = measureView.getTypeface();
        if (tr != null) {
            if ((want & Typeface.ITALIC) != 0) {
                // Italic is simulated with a -0.25 skew rather than an italic typeface.
                tf.setTextSkewX(-0.25f);
            }
            tf.setTypeface(tr);
            return true;
        }
        return false;
    }
}
