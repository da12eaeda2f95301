/*
 * Markwon's emphasis span, tagged with MarkableSpan and otherwise unchanged.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.spans.EmphasisSpan;

public class MEmphasisSpan extends EmphasisSpan implements MarkableSpan {
}
