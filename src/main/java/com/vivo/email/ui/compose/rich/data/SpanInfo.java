package com.vivo.email.ui.compose.rich.data;

/**
 * A span with the range and flags it was set with, so it can be set again after an edit.
 */
public class SpanInfo<T> {
    public final T span;
    public final int start;
    public final int end;
    public final int flags;

    public SpanInfo(T span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
