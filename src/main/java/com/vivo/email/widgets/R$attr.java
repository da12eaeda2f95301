/*
 * Holds integer resource IDs for three view attributes, which the styleable array groups.
 */
package com.vivo.email.widgets;

public final class R$attr {
    public static final int backgroundColor = 2130968670;

    public static final int bidirectionalAnimate = 2130968724;

    public static final int progressColor = 2130969737;

    private R$attr() {
    }
}
