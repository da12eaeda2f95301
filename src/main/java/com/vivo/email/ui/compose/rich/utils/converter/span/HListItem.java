/*
 * Marker span for one list item. ListTagHandler sets its depth from the context's list depth, and
 * HBulletList and HNumberList extend it.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HListItem implements HObject {

    public int depth;

    public HListItem(int depth) {
        this.depth = depth;
    }

    @Override
    public String toString() {
        return "HListItem{" +
                "depth=" + depth +
                '}';
    }
}
