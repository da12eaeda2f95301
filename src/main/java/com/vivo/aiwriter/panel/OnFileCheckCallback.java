/*
 * Callback run once a file check passes; PanelListener.checkCondition invokes it.
 */
package com.vivo.aiwriter.panel;

public interface OnFileCheckCallback {
    void onFileChecked();
}
