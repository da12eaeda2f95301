/*
 * Marker span object holding a font family name string as given.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HFont implements HObject {

    public String fontFamily;

    public HFont(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
