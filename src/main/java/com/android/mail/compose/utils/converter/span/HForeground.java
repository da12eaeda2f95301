/*
 * Holds a foreground color int as an intermediate HObject span.
 */
package com.android.mail.compose.utils.converter.span;

public class HForeground implements HObject
{
    public int color;

    public HForeground(int color)
    {
        this.color = color;
    }
}
