/*
 * Callback run after a network check; PanelListener.checkNetwork takes one.
 */
package com.vivo.aiwriter.panel;

public interface OnNetworkCheckCallback {
    void onNetworkChecked();
}
