/*
 * Callback contract that a header implements to be told a pull-to-refresh has begun.
 */
package com.vivo.email.widget.swipetoload;

/*
下拉刷新
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
