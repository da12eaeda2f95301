/*
 * A paragraph alignment span that can produce an independent copy of itself with the same
 * alignment through the EmailParagraphStyle contract.
 */
package com.android.mail.compose.data;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class EmailAlignmentSpan extends AlignmentSpan.Standard implements EmailParagraphStyle {

    public EmailAlignmentSpan(Layout.Alignment align) {
        super(align);
    }

    /**
     * must be deep clone
     * @return EmailParagraphStyle
     */
    @Override
    public EmailParagraphStyle copy() {
        // A new span is returned, so the copy can be attached elsewhere without sharing the
        // instance.
        return new EmailAlignmentSpan(this.getAlignment());
    }
}
