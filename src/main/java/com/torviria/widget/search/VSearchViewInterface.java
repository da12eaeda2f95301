/*
 * The setter defaults to doing nothing; SearchListener declares no methods.
 */
package com.torviria.widget.search;

public interface VSearchViewInterface {

    default void setSearchListener(SearchListener l) {

    }

    interface SearchListener {
    }
}
