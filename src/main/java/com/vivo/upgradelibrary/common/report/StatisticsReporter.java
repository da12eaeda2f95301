package com.vivo.upgradelibrary.common.report;

import java.util.Map;

/** Where the library's upgrade events go. */
public interface StatisticsReporter {
    void init();

    void runAsync(Runnable runnable);

    void reportUpgrade(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param);

    void reportError(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param);

    void reportEvent(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param);

    /** Told when the app has just launched, so an upgrade finished since the last run can be reported. */
    default void setReportListener(com.vivo.upgradelibrary.common.modulebridge.ModuleBridge.ReportListener listener) {
    }
}
