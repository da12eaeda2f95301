/*
 * Absolute text-size span that can copy itself for the rich editor.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.AbsoluteSizeSpan;

public class EmailAbsoluteSizeSpan extends AbsoluteSizeSpan implements BaseStyle {
    /**
     * Kept alongside the base class's own copy because duplicate rebuilds the span from these two
     * values.
     */
    private final int size;
    private final boolean inDip;

    public EmailAbsoluteSizeSpan(int size, boolean inDip) {
        super(size, inDip);
        this.size = size;
        this.inDip = inDip;
    }

    @Override
    public Duplicable duplicate() {
        return new EmailAbsoluteSizeSpan(size, inDip);
    }
}
