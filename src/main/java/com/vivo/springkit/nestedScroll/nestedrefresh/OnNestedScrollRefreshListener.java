package com.vivo.springkit.nestedScroll.nestedrefresh;

/** Told when the layout starts refreshing. */
public interface OnNestedScrollRefreshListener {
    void onRefresh();
}
