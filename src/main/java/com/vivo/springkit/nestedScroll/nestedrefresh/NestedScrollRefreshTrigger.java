package com.vivo.springkit.nestedScroll.nestedrefresh;

/** A header that starts refreshing once released past its offset. */
public interface NestedScrollRefreshTrigger {
    void onRefresh();
}
