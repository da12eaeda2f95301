/*
 * Markwon's inline code span tagged with MarkableSpan, forwarding the theme to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.CodeSpan;

public class MCodeSpan extends CodeSpan implements MarkableSpan {
    public MCodeSpan(MarkwonTheme theme) {
        super(theme);
    }
}
