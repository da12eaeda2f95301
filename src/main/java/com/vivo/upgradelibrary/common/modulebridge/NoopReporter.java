/*
 * The fallback StatisticsReporter that ModuleBridge.getReporter creates and keeps when none is
 * set, so reporting calls always have a target. Every method returns without using its arguments.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.report.StatisticsReporter;

import java.util.Map;

final class NoopReporter implements StatisticsReporter {
    final ModuleBridge moduleBridge;

    NoopReporter(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public final void init() {
        // do nothing
    }

    /**
     * The runnable is never run, so work handed to runAsync is dropped while this reporter is in
     * place.
     */
    @Override
    public final void runAsync(Runnable runnable) {
        // do nothing
    }

    @Override
    public final void reportUpgrade(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        // do nothing
    }

    @Override
    public final void reportError(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        // do nothing
    }

    @Override
    public final void reportEvent(String eventId, String product, String versionCode, String levelCode, String packageName, Map<String, String> param) {
        // do nothing
    }

}
