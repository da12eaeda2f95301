/*
 * Ordered-list marker: an HListItem with a depth that is also an HList, so StyleChecker turns it
 * into a NumberMarkSpan.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HNumberList extends HListItem implements HList {

    public HNumberList(int depth) {
        super(depth);
    }

    @Override
    public String toString() {
        return "HNumberList{" +
                "depth=" + depth +
                '}';
    }
}
