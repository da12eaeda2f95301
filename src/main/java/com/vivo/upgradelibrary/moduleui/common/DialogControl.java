package com.vivo.upgradelibrary.moduleui.common;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.moduleui.dialog.manager.BaseUpgradeDialog;

/**
 * Brings the upgrade dialog back after the host was recreated, while an upgrade is under way.
 */
public final class DialogControl {
    private static final DialogControl INSTANCE = new DialogControl();

    public static DialogControl getInstance() {
        return INSTANCE;
    }

    /** Shows the dialog of the upgrade under way again; false when there is none. */
    public static boolean recoverUpgrade() {
        if (ModuleBridge.getInstance().getUpgradeManager() == null) {
            return false;
        }
        ModuleBridge.getInstance().getNotifyBridge().recoverActivity();
        return true;
    }

    /** The next dialog reads the vivo style flag afresh. */
    public static void clearSupportFlag() {
        BaseUpgradeDialog.sSupportFlag = false;
    }

    public static void clearDialogTag() {
        BaseUpgradeDialog.sDialogTag = null;
    }
}
