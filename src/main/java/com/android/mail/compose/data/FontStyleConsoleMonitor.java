/*
 * A font style that carries a changed flag, which markChanged sets.
 */
package com.android.mail.compose.data;

public class FontStyleConsoleMonitor extends FontStyle {
    public boolean changed = false;
    public void markChanged() {
        changed = true;
    }
}
