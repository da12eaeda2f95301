package com.vivo.upgradelibrary.common.interfaces;

/** Told when the upgrade dialog's activity enters or leaves multi-window mode. */
public interface OnActivityMultiWindowChangedCallback {
    void onMultiWindowModeChanged(boolean isInMultiWindowMode);
}
