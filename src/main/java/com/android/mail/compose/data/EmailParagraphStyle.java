package com.android.mail.compose.data;

import android.text.style.ParagraphStyle;

/**
 * Paragraph spans that must be duplicable when their styles are copied.
 */
public interface EmailParagraphStyle extends ParagraphStyle {

    /**
     * must be deep copy
     * @return copy
     */
    EmailParagraphStyle copy();
}
