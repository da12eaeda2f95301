/*
 * Process-wide upgrade settings held in atomic statics, so any thread can read or change them
 * without locking. They are an enabled flag that starts off, retry and connection limits that both
 * start at 40, and a selected index.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpgradeSettings {
    public static AtomicBoolean enabled = new AtomicBoolean(false);
    public static AtomicInteger retryLimit = new AtomicInteger(40);
    public static AtomicInteger connectionLimit = new AtomicInteger(40);
    /**
     * -1 means nothing is selected; hasSelectedIndex counts any value of zero or more as a
     * selection.
     */
    private static AtomicInteger selectedIndex = new AtomicInteger(-1);

    public static boolean isEnabled() {
        return enabled.get();
    }

    public static void setEnabled(boolean enabled) {
        UpgradeSettings.enabled.set(enabled);
    }

    public static int getRetryLimit() {
        return retryLimit.get();
    }

    public static void setRetryLimit(int retryLimit) {
        UpgradeSettings.retryLimit.set(retryLimit);
    }

    public static int getConnectionLimit() {
        return connectionLimit.get();
    }

    public static void setConnectionLimit(int connectionLimit) {
        UpgradeSettings.connectionLimit.set(connectionLimit);
    }

    public static void setSelectedIndex(int index) {
        selectedIndex.set(index);
    }

    public static boolean hasSelectedIndex() {
        return selectedIndex.get() >= 0;
    }
}
