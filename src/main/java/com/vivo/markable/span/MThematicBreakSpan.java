/*
 * Markwon's thematic break span tagged with MarkableSpan, forwarding the theme unchanged to its
 * parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.ThematicBreakSpan;

public class MThematicBreakSpan extends ThematicBreakSpan implements MarkableSpan {
    public MThematicBreakSpan(MarkwonTheme theme) {
        super(theme);
    }
}
