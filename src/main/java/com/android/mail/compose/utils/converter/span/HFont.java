/*
 * Holds a face string as an intermediate HObject span, stored as given.
 */
package com.android.mail.compose.utils.converter.span;

public class HFont implements HObject
{
    public String face;

    public HFont(String face)
    {
        this.face = face;
    }
}
