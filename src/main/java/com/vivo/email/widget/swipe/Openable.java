package com.vivo.email.widget.swipe;

/**
 * Reports whether a swipe menu is currently open.
 */
public interface Openable {

    /**
     * Whether it is open.
     */
    boolean isOpen();

}
