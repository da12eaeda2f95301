/*
 * Unordered-list marker: an HListItem with a depth that is also an HList, so StyleChecker turns it
 * into a DotMarkSpan.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HBulletList extends HListItem implements HList {

    public HBulletList(int depth) {
        super(depth);
    }

    @Override
    public String toString() {
        return "HBulletList{" +
                "depth=" + depth +
                '}';
    }
}
