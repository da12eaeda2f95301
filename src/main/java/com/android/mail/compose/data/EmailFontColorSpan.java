/*
 * A foreground color span that keeps the color as given but, in night mode, paints a color mapped
 * through FontColorSelectView.
 */
package com.android.mail.compose.data;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.android.mail.compose.view.FontColorSelectView;
import com.vivo.email.app.OsProperties;

public class EmailFontColorSpan extends ForegroundColorSpan {

    public EmailFontColorSpan(int color) {
        super(color);
    }

    /**
     * In night mode the foreground color is mapped through FontColorSelectView before drawing.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        if (OsProperties.isNightModeUsed()) {
            tp.setColor(FontColorSelectView.mapColor(getForegroundColor()));
        } else {
            // The stored color is never changed, so switching modes changes only what is drawn and
            // not the color held in the span.
            tp.setColor(getForegroundColor());
        }
    }
}
