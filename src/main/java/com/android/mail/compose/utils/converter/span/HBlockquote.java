/*
 * Stateless block-element span; only its class distinguishes it.
 */
package com.android.mail.compose.utils.converter.span;

public class HBlockquote implements HBlockElement
{
}
