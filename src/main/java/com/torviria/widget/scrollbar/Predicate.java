package com.torviria.widget.scrollbar;

/**
 * A test on one value; the fast scroller uses it to see the touch events of the view it scrolls.
 */
public interface Predicate<T> {
    boolean test(T t);
}
