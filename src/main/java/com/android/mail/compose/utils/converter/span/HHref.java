/*
 * Holds a url string in an HObject span, stored as given.
 */
package com.android.mail.compose.utils.converter.span;

public class HHref implements HObject
{
    public String url;

    public HHref(String url)
    {
        this.url = url;
    }
}
