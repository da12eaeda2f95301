/*
 * Holds the integer resource ID of the progress background view.
 */
package com.vivo.email.widgets;

public final class R$id {
    public static final int progress_background = 2131297607;

    private R$id() {
    }
}
