package com.vivo.springkit.nestedScroll.nestedrefresh;

/** Told when the layout starts loading more. */
public interface OnNestedScrollLoadMoreListener {
    void onLoadMore();
}
