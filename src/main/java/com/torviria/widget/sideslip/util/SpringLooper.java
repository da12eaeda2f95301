/*
 * Abstract driver whose start method BaseSpringSystem calls when leaving idle.
 */
package com.torviria.widget.sideslip.util;

public abstract class SpringLooper {
    public SpringLooper() {
    }

    public abstract void start();

}
