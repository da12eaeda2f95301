/*
 * Marker interface for block-level intermediate spans, adding nothing to HObject.
 */
package com.android.mail.compose.utils.converter.span;

public interface HBlockElement extends HObject
{
}
