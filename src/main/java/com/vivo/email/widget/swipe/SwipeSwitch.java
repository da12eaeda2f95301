/*
 * Joins Openable and Closeable into one type that adds no members of its own.
 */
package com.vivo.email.widget.swipe;

public interface SwipeSwitch extends Openable, Closeable {
}
