/*
 * Empty marker interface implemented by the span classes here, so one getSpans query by this type
 * finds them.
 */
package com.vivo.markable.span;

public interface MarkableSpan {
}
