/*
 * Holds int ids of menu resources, which are passed to MenuInflater.inflate to fill a Menu.
 */
package com.android.email;

public final class R$menu {
    public static final int example_menu = 2131558400;
    public static final int example_menu2 = 2131558401;
    public static final int webview_context_menu = 2131558402;

    private R$menu() {
    }
}
