/*
 * Marker combining Android paragraph spans with self-copying, implemented by alignment and indent
 * spans.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.ParagraphStyle;

public interface EmailParagraphStyle extends ParagraphStyle, Duplicable {

}
