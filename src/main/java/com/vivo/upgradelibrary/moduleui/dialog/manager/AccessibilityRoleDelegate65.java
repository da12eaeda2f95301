/*
 * Accessibility delegate that, after the default node setup, stores the string from
 * BaseUpgradeDialog.getStringById(65) in the node's extras under the roleDescription key, which
 * accessibility services can read as the view's role.
 */
package com.vivo.upgradelibrary.moduleui.dialog.manager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

final class AccessibilityRoleDelegate65 extends View.AccessibilityDelegate {
    final BaseUpgradeDialog owner;

    AccessibilityRoleDelegate65(BaseUpgradeDialog owner) {
        this.owner = owner;
    }

    @Override 
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The superclass call fills in the standard node info first, and the extras bundle it
        // exposes is then added to.
        super.onInitializeAccessibilityNodeInfo(host, info);
        Bundle extras = info.getExtras();
        extras.putCharSequence(
                "AccessibilityNodeInfo.roleDescription",
                BaseUpgradeDialog.getStringById(65));
    }
}
