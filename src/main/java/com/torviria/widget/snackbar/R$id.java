/*
 * View identifiers; VSnackbarBuilder finds the message TextView and the action Button by the two
 * vsnackbar ids.
 */
package com.torviria.widget.snackbar;

public final class R$id {
    public static final int fade = 2131296944;
    public static final int slide = 2131297849;
    public static final int vsnackbar_action = 2131298363;
    public static final int vsnackbar_text = 2131298364;

    private R$id() {
    }
}
