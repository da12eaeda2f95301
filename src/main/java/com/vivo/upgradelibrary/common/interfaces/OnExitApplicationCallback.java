package com.vivo.upgradelibrary.common.interfaces;

/** Told when the library wants the host app to exit (a forced upgrade refused, or an install starting). */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
