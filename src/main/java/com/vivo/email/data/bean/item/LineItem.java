package com.vivo.email.data.bean.item;

/**
 * A divider row with its top and bottom margins in dp.
 */
public class LineItem extends ContactListItem {
    private final int top;
    private final int bottom;

    public LineItem(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
