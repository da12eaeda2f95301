/*
 * Base for style spans that set the weight through a font-weight manager instead of relying on the
 * framework's synthetic bold. Each instance owns an off-screen TextView. The manager applies a
 * weight to it, and the resulting Typeface is copied into the paint for both measuring and
 * drawing, so text widths match what is drawn. When no typeface comes back, the plain StyleSpan
 * behaviour is used instead.
 */
package com.vivo.email.ui.compose.rich.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;

public abstract class EmailStyleSpan extends StyleSpan implements BaseStyle {
    private int weight = 0;
    private Context context;
    private TextView textView;

    public EmailStyleSpan(int style, Context context) {
        super(style);
        this.context = context;
        textView = new TextView(context);
    }

    @SuppressLint("WrongConstant")
    private boolean applyFontWeight(Paint ds, int newStyle) {
        Typeface tf = ds.getTypeface();
        // ORs in the paint's current style, so bold or italic from an outer span is kept: a BOLD
        // span over ITALIC text gives BOLD_ITALIC.
        int want = newStyle | (tf == null ? 0 : tf.getStyle());
        int normalWeight = context.getResources().getInteger(R.integer.os_2_0_text_weight_50);

        if ((want & Typeface.BOLD) != 0) {
            // weight is never set here, so bold always comes from the os_2_0_text_weight_75
            // resource.
            int wei = weight;
            if (wei == 0) {
                wei = context.getResources().getInteger(R.integer.os_2_0_text_weight_75);
            }
            Rom13FontWeightManager.getInstance().applyFontWeight(textView, wei, 1, true);
        } else {
            Rom13FontWeightManager.getInstance().applyFontWeight(textView, normalWeight, 1, false);
        }
        Typeface calTf = textView.getTypeface();

        if (calTf != null) {
            if ((want & Typeface.ITALIC) != 0) {
                // Italic is faked with a skew and only applied when a weighted typeface was
                // obtained.
                ds.setTextSkewX(-0.25f);
            }
            ds.setTypeface(calTf);
            return true;
        } else {
            // Returning false tells the callers to fall back to StyleSpan's own handling.
            return false;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (!applyFontWeight(ds, getStyle())) {
            super.updateDrawState(ds);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        if (!applyFontWeight(ds, getStyle())) {
            super.updateMeasureState(ds);
        }
    }
}
