/*
 * Marker span object carrying a layout alignment value for its text range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

import android.text.Layout;

public class HAlignment implements HObject {

    public Layout.Alignment alignment;

    public HAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }
}
