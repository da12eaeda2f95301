package com.vivo.markable.span;

import spans.StrongEmphasisSpan;

public class MStrongEmphasisSpan extends StrongEmphasisSpan implements MarkableSpan {
}
