/*
 * Marker span object holding an int color value for a background.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HBackground implements HObject {

    public int color;

    public HBackground(int color) {
        this.color = color;
    }
}
