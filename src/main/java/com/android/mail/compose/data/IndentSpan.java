/*
 * A uniform indent paragraph span whose copy keeps the same margin for first and following lines.
 */
package com.android.mail.compose.data;

import android.text.style.LeadingMarginSpan;

public class IndentSpan extends LeadingMarginSpan.Standard implements EmailParagraphStyle {
    public IndentSpan(int every) {
        super(every);
    }

    /**
     * must be deep copy
     * @return copy
     */
    @Override
    public EmailParagraphStyle copy() {
        // The single-argument constructor sets both margins to the same value, so reading the
        // first-line margin restores it fully.
        return new IndentSpan(this.getLeadingMargin(true));
    }
}
