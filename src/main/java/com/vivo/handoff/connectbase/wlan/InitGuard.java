/*
 * Its single method always throws a NullPointerException asking for WlanManager initialization.
 */
package com.vivo.handoff.connectbase.wlan;

public final class InitGuard {
    public static void ensureInitialized() {
        String str = "please call WlanManager.init(Context)";
        throw new NullPointerException(str);
    }
}
