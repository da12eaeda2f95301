/*
 * Marker span object holding an integer font size for its range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HFontSize implements HObject{

    public int size;

    public HFontSize(int size) {
        this.size = size;
    }
}
