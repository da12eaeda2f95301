/*
 * Holds a heading level int in an HObject span, unchecked.
 */
package com.android.mail.compose.utils.converter.span;

public class HHeading implements HObject {
    public int level;


    public HHeading(int level) {
        this.level = level;
    }
}
