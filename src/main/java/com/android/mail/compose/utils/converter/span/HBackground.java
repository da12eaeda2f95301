/*
 * Holds a background color int as an intermediate HObject span.
 */
package com.android.mail.compose.utils.converter.span;

public class HBackground implements HObject {
    public int color;

    public HBackground(int color)
    {
        this.color = color;
    }
}
