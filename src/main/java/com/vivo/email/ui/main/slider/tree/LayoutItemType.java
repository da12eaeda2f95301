/*
 * Describes a row's layout id, which by default also serves as its RecyclerView view type.
 */
package com.vivo.email.ui.main.slider.tree;

public interface LayoutItemType {
    int getLayoutId();

    default int getViewType() {
        return getLayoutId();
    }
}
