/*
 * Fixed leading margin of every pixels on all lines. LeadingMarginSpan.Standard uses the same
 * value for first and later lines, so duplicate reads the first-line margin.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.LeadingMarginSpan;

public class IndentSpan extends LeadingMarginSpan.Standard implements EmailParagraphStyle {

    public IndentSpan(int every) {
        super(every);
    }

    @Override
    public Duplicable duplicate() {
        return new IndentSpan(this.getLeadingMargin(true));
    }

}
