/*
 * Markwon's strong emphasis span, tagged with MarkableSpan and otherwise unchanged.
 */
package com.vivo.markable.span;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

public class MStrongEmphasisSpan extends StrongEmphasisSpan implements MarkableSpan {
}
