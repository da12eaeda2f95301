/*
 * Foreground colour span that swaps in a night-mode colour when it draws.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.android.email.utils.EmailOsProperties;
import com.vivo.email.ui.compose.rich.view.FontColorSelectView;

public class EmailFontColorSpan extends ForegroundColorSpan implements BaseStyle {
    private int color;

    public EmailFontColorSpan(int color) {
        super(color);
        this.color = color;
    }

    @Override
    public Duplicable duplicate() {
        return new EmailFontColorSpan(color);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // The stored colour stays the day colour, so duplicate and getForegroundColor return the
        // same value in both modes. Only the paint receives the colour mapped through
        // FontColorSelectView.getNightColor, and the base class's own colour setting is not used.
        boolean nightMode = EmailOsProperties.isNightModeUsed();
        if (nightMode) {
            tp.setColor(FontColorSelectView.getNightColor(getForegroundColor()));
        } else {
            tp.setColor(getForegroundColor());
        }
    }
}
