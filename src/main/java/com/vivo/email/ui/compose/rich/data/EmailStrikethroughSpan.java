/*
 * Strikethrough span whose duplicate is a fresh instance, since it has no state.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.StrikethroughSpan;

public class EmailStrikethroughSpan extends StrikethroughSpan implements BaseStyle {
    @Override
    public Duplicable duplicate() {
        return new EmailStrikethroughSpan();
    }
}
