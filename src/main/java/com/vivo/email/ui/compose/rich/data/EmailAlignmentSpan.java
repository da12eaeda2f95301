/*
 * Paragraph alignment span whose duplicate builds a new span with the same Layout.Alignment read
 * back through getAlignment.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class EmailAlignmentSpan extends AlignmentSpan.Standard implements EmailParagraphStyle {
    public EmailAlignmentSpan(Layout.Alignment align) {
        super(align);
    }

    @Override
    public Duplicable duplicate() {
        return new EmailAlignmentSpan(this.getAlignment());
    }

}
