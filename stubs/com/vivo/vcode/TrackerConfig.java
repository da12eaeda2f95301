/*
 * Stand-in for the vcode event-reporting SDK's TrackerConfig (analytics upload service, not available here): it keeps
 * the tracking switch and the modules that registered, which Tracker reads.
 */
package com.vivo.vcode;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackerConfig {
    /** Report mode that waits for the screen to go off. */
    public static final byte MODE_SCREEN = 1;
    private static volatile boolean enabled;
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> IDENTIFIERS = new ConcurrentHashMap<>();

    private TrackerConfig() {
    }

    public static void setTrackerEnable(boolean enable) {
        enabled = enable;
    }

    public static boolean isTrackerEnabled() {
        return enabled;
    }

    public static void initByComponent(Context context, boolean debug, ModuleInfo info) {
        if (info != null) {
            MODULES.put(info.getModuleId(), info);
        }
    }

    public static void setIdentifier(String moduleId, int identifier) {
        IDENTIFIERS.put(moduleId, identifier);
    }
}
