/*
 * Markwon's heading span tagged with MarkableSpan; the theme and level go unchanged to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.HeadingSpan;

public class MHeadingSpan extends HeadingSpan implements MarkableSpan {
    public MHeadingSpan(MarkwonTheme theme, int level) {
        super(theme, level);
    }
}
