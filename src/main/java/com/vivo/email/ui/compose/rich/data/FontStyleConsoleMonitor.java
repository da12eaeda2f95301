/*
 * FontStyle with a public outerChanged flag that markChanged only ever sets to true.
 */
package com.vivo.email.ui.compose.rich.data;

public class FontStyleConsoleMonitor extends FontStyle {
    public boolean outerChanged = false;

    public void markChanged() {
        outerChanged = true;
    }
}
