/*
 * Applies a binary patch to an old APK through a native library, and returns -1 when the library
 * is not loaded or the native call throws. Loading the class sets a shared support flag, and every
 * applyPatch call checks that flag first.
 */
package com.evmerel.appstore.download;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

public class BspatchApk {
    private static boolean enabled = true;

    static {
        // Catching Throwable also covers UnsatisfiedLinkError, so a missing library marks patching
        // unsupported instead of failing class loading.
        try {
            System.loadLibrary("BspatchApk");
            UpgrageModleHelper.sIsSupportPatch = true;
        } catch (Throwable e) {
            LogPrinter.print("BspatchApk", "loadLibrary failed, stack:" + e);
            UpgrageModleHelper.sIsSupportPatch = false;
        }
    }

    public static boolean getEnabled() {
        return enabled;
    }

    private native int applyPatchToOldApk(String oldApk, String patch, String outputNewApk);

    public int applyPatch(String oldApk, String patch, String outputNewApk) {
        if (!UpgrageModleHelper.sIsSupportPatch) {
            return -1;
        }
        try {
            return applyPatchToOldApk(oldApk, patch, outputNewApk);
        } catch (Throwable e) {
            LogPrinter.print("BspatchApk", "applyPatch error.", e.getMessage());
            return -1;
        }
    }
}
