/*
 * Runnable that, when run, has the content view of the dialog held in owner send a hover-enter
 * accessibility event.
 */
package com.vivo.upgradelibrary.moduleui.dialog.manager;

final class AccessibilityEventRunnable implements Runnable {
    final BaseUpgradeDialog owner;

    AccessibilityEventRunnable(BaseUpgradeDialog owner) {
        this.owner = owner;
    }

    @Override 
    public final void run() {
        // 128 = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
        owner.contentView.sendAccessibilityEvent(128);
    }
}
