package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;

/** Used while the host registered no dialog: there is nothing to show, hide or tell. */
final class NoopDialogBridge implements DialogBridge {
    final ModuleBridge moduleBridge;

    NoopDialogBridge(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override public void startDialog() { }
    @Override public void updateDialog() { }
    @Override public void recoverActivity() { }
    @Override public void releaseDialogResources() { }
    @Override public void destroyDialog() { }
    @Override public void destroyDialogDelayed() { }
    @Override public void showDialog() { }
    @Override public void dismissDialog() { }
    @Override public void removeDialog() { }
    @Override public boolean isDialogActive() { return false; }
    @Override public boolean isDialogForeground() { return false; }
    @Override public void setProgress(int progress) { }
    @Override public void setStopQuery(boolean isStopQuery) { }

    /** Without a dialog nothing can ask, so the caller goes on as if granted. */
    @Override public void requestStoragePermission(String[] perms, PermissionCallback permCallback) {
        if (permCallback != null) {
            permCallback.onResult(true);
        }
    }
}
