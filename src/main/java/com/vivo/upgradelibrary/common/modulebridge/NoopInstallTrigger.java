/*
 * The fallback InstallTrigger that ModuleBridge.getInstallTrigger creates and keeps when none was
 * set. Both trigger methods ignore their context, package name and level flag and return at once.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.InstallTrigger;

final class NoopInstallTrigger implements InstallTrigger {
    final ModuleBridge moduleBridge;

    NoopInstallTrigger(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public final void trigger(Context context, int levelFlag) {
        // do nothing
    }

    @Override
    public final void triggerWithName(Context context, String packageName, int levelFlag) {
        // do nothing
    }

}
