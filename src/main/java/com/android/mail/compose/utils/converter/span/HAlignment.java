/*
 * Carries a Layout.Alignment value as an intermediate HObject span.
 */
package com.android.mail.compose.utils.converter.span;

import android.text.Layout;

public class HAlignment implements HObject {
    public Layout.Alignment alignment;

    public HAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }
}
