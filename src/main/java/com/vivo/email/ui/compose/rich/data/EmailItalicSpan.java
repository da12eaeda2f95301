/*
 * Wraps StyleSpan with whatever style constant the caller passes, keeping it so that duplicate can
 * rebuild the span.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.StyleSpan;

public class EmailItalicSpan extends StyleSpan implements BaseStyle {
    private int style;

    public EmailItalicSpan(int style) {
        super(style);
        this.style = style;
    }

    @Override
    public Duplicable duplicate() {
        return new EmailItalicSpan(style);
    }
}
