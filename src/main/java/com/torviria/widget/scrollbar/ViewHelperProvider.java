package com.torviria.widget.scrollbar;

/**
 * A view that knows how the fast scroller reads and moves it gives its own helper.
 */
public interface ViewHelperProvider {
    VFastScroller.ViewHelper getViewHelper();
}
