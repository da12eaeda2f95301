/*
 * A single instance per process only logs each event through Logger and hands background work to
 * the shared ThreadPool executor. Its one piece of state is a flag in setReportListener that lets
 * onFirstLauncher fire once.
 */
package com.vivo.upgradelibrary.normal.report;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.report.StatisticsReporter;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.Map;

/**
 * The normal levels' events: written to the library's log (there is no reporting server here).
 * The first registration of a report listener in a process is the app's launch.
 */
public final class NormalReporter implements StatisticsReporter {
    private static final NormalReporter INSTANCE = new NormalReporter();
    private boolean launched;

    public static NormalReporter getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
    }

    @Override
    public void runAsync(Runnable runnable) {
        ThreadPool.getExecutor().execute(runnable);
    }

    @Override
    public void reportUpgrade(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        // product and packageName are accepted but left out of the log line, here and in the two
        // methods below.
        Logger.info("NormalReporter", "upgrade " + eventId + " " + versionCode + " " + levelCode + " " + param);
    }

    @Override
    public void reportError(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        Logger.info("NormalReporter", "error " + eventId + " " + versionCode + " " + levelCode + " " + param);
    }

    @Override
    public void reportEvent(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        Logger.info("NormalReporter", "event " + eventId + " " + versionCode + " " + levelCode + " " + param);
    }

    @Override
    public synchronized void setReportListener(ModuleBridge.ReportListener listener) {
        // Being synchronized, the method stops two threads registering at once from both seeing
        // launched as false. A null listener leaves the flag unset, so the next non-null listener
        // still gets the call.
        if (!launched && listener != null) {
            launched = true;
            listener.onFirstLauncher();
        }
    }
}
