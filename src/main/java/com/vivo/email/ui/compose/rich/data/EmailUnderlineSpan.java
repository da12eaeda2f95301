/*
 * Underline span whose duplicate is a fresh instance, since it has no state.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.UnderlineSpan;

public class EmailUnderlineSpan extends UnderlineSpan implements BaseStyle {
    @Override
    public Duplicable duplicate() {
        return new EmailUnderlineSpan();
    }
}
