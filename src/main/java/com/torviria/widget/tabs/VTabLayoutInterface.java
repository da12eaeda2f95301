/*
 * Optional tab layout hooks whose defaults do nothing and report a height of 0.
 */
package com.torviria.widget.tabs;

public interface VTabLayoutInterface {
    interface ScrollDurationListener {
    }

    default void setScrollDurationChangeListener(ScrollDurationListener scrollDurationListener) {
    }

    default int getTabLayoutHeight() {
        return 0;
    }
}
