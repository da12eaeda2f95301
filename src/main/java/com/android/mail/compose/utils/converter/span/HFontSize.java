/*
 * Holds an integer size as an HObject span, stored without range checks.
 */
package com.android.mail.compose.utils.converter.span;

public class HFontSize implements HObject
{
    public int size;

    public HFontSize(int size)
    {
        this.size = size;
    }
}
