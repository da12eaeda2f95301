/*
 * Callback that is told whether the empty content view was removed.
 */
package com.vivo.rxui.view.splitview.api;

public interface EmptyViewListener {
    void onEmptyViewChange(boolean removed);
}
