package com.vivo.upgradelibrary.common.upgrademode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the handlers of each upgrade level. Silent levels schedule their download for a later time; every such
 * timing is kept here so that a check finding no silent upgrade any more can drop them all.
 */
public abstract class UpgradeHandler {
    private static final List<Runnable> SILENT_TIMINGS = new ArrayList<>();

    protected static void registerSilentTiming(Runnable cancel) {
        synchronized (SILENT_TIMINGS) {
            SILENT_TIMINGS.add(cancel);
        }
    }

    public static void unRegisterAllSilentTiming() {
        List<Runnable> timings;
        synchronized (SILENT_TIMINGS) {
            timings = new ArrayList<>(SILENT_TIMINGS);
            SILENT_TIMINGS.clear();
        }
        for (Runnable cancel : timings) {
            cancel.run();
        }
    }
}
