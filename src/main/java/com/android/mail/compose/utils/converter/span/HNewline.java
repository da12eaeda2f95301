/*
 * Holds a count int in an HObject span, stored as given.
 */
package com.android.mail.compose.utils.converter.span;

public class HNewline implements HObject {
    public int count;

    public HNewline(int count)
    {
        this.count = count;
    }
}
