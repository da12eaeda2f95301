/*
 * Callback receiving a saved file's name; PanelListener.isFileUpdated takes one.
 */
package com.vivo.aiwriter.panel;

public interface OnFileSavedCallback {
    void onFileSaved(String fileName);
}
