/*
 * Holds the integer resource ID of the animated progress guide layout.
 */
package com.vivo.email.widgets;

public final class R$layout {
    public static final int guide_animated_progress = 2131493072;

    private R$layout() {
    }
}
