package com.vivo.springkit.nestedScroll.nestedrefresh;

/** A footer that starts loading more once released past its offset. */
public interface NestedScrollLoadMoreTrigger {
    void onLoadMore();
}
