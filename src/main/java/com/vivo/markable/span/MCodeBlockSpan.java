/*
 * Markwon's code block span tagged with MarkableSpan, passing the theme unchanged to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.CodeBlockSpan;

public class MCodeBlockSpan extends CodeBlockSpan implements MarkableSpan {
    public MCodeBlockSpan(MarkwonTheme theme) {
        super(theme);
    }
}
