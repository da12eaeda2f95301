/*
 * A single callback given whether scrolling ended at the end, and dy.
 */
package com.vivo.email.widget.swipetoload;

public interface OnRecyclerViewScrollEndListener {

    void onScrollEnd(boolean isAtEnd, int dy);
}
