/*
 * Holds an integer indent in an HObject span, stored without bounds checks.
 */
package com.android.mail.compose.utils.converter.span;

public class HIndent implements HObject {
    public int indent;

    public HIndent(int indent) {
        this.indent = indent;
    }
}
