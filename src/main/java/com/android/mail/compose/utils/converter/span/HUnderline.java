/*
 * Stateless HObject marker span, identified by its class alone.
 */
package com.android.mail.compose.utils.converter.span;

public class HUnderline implements HObject
{
}
