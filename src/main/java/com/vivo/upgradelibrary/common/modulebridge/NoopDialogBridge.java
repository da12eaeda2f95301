package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;

/** Used while the host registered no dialog: there is nothing to show, hide or tell. */
final class NoopDialogBridge implements DialogBridge {
    final ModuleBridge moduleBridge;

    NoopDialogBridge(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override public void showDialog() { }
    @Override public void hideDialog() { }
    @Override public void removeDialog() { }
    @Override public boolean isDialogActivityShowing() { return false; }
    @Override public void destroyDialogActivity() { }
    @Override public void setEnabled(boolean enabled) { }
    @Override public void setQueryStopped(boolean stopped) { }
    @Override public void onCheckAborted() { }
}
