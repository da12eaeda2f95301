/*
 * Callback contract that a footer implements to be told a load-more has begun.
 */
package com.vivo.email.widget.swipetoload;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
