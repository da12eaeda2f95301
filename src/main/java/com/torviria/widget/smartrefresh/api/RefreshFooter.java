package com.torviria.widget.smartrefresh.api;

/** The component below the content, pulled up to load more. */
public interface RefreshFooter extends RefreshComponent {
    /**
     * @return whether the footer shows the no-more-data state
     */
    boolean setNoMoreData(boolean noMoreData);
}
