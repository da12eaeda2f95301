/*
 * Markwon's ordered list item span tagged with MarkableSpan; the theme and the number text go
 * unchanged to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.OrderedListItemSpan;

public class MOrderedListItemSpan extends OrderedListItemSpan implements MarkableSpan {

    public MOrderedListItemSpan(MarkwonTheme theme, String number) {
        super(theme, number);
    }
}
