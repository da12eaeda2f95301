/*
 * Markwon's link span tagged with MarkableSpan; the theme, link and LinkResolver are all forwarded
 * unchanged to its parent.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;

import io.noties.markwon.LinkResolver;

public class MLinkSpan extends LinkSpan implements MarkableSpan {

    public MLinkSpan(MarkwonTheme theme, String link, LinkResolver linkResolver) {
        super(theme, link, linkResolver);
    }
}
