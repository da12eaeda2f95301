/*
 * Markwon's bullet list item span tagged with MarkableSpan; the theme and level go unchanged to
 * its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;

import io.noties.markwon.core.spans.BulletListItemSpan;

public class MBulletListItemSpan extends BulletListItemSpan implements MarkableSpan {
    public MBulletListItemSpan(MarkwonTheme theme, int level) {
        super(theme, level);
    }
}
