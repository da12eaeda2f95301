package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** Told once whether the permissions the dialog asked for were granted. */
public interface PermissionCallback {
    void onResult(boolean granted);
}
