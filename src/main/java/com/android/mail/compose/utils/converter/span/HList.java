/*
 * Marker for list spans, implemented by HBulletList and HNumberList, combining block-element and
 * HObject.
 */
package com.android.mail.compose.utils.converter.span;

public interface HList extends HBlockElement,HObject
{
}
