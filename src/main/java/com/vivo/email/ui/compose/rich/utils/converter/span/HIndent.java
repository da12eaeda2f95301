/*
 * Marker span object holding an integer indent amount for its range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HIndent implements HObject {
    public int amount;

    public HIndent(int amount) {
        this.amount = amount;
    }
}
