/*
 * Holds one character style together with its start and end offsets and an order value.
 * RichSpanStyleSortComparator can then sort these records by where each span begins.
 */
package com.vivo.email.ui.compose.rich.data;

import android.text.style.CharacterStyle;

public class RichSortSpanData {
    private int start;
    private int end;
    private CharacterStyle style;
    private int order;

    public int getEnd() {
        return end;
    }

    public CharacterStyle getStyle() {
        return style;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStyle(CharacterStyle style) {
        this.style = style;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
