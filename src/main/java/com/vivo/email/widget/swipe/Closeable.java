package com.vivo.email.widget.swipe;

/**
 * Handed to menu item click listeners so they can close the row's menu, either animated or at
 * once.
 */
public interface Closeable {

    /**
     * Smooth close menu.
     */
    void smoothClose(int duration);

    /**
     * Close menu.
     */
    void close();

}
