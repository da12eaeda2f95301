/*
 * Marker span object holding an int color value for the foreground.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HForeground implements HObject{

    public int color;

    public HForeground(int color) {
        this.color = color;
    }
}
