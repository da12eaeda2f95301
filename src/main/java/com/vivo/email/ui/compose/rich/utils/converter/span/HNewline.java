/*
 * Marker span object holding an integer newline count for its range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HNewline implements HObject {
    public int count;

    public HNewline(int count) {
        this.count = count;
    }
}
