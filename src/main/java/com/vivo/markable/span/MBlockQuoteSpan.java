/*
 * Markwon's block-quote span tagged with MarkableSpan, passing the theme straight to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.BlockQuoteSpan;

public class MBlockQuoteSpan extends BlockQuoteSpan implements MarkableSpan {
    public MBlockQuoteSpan(MarkwonTheme theme) {
        super(theme);
    }
}
