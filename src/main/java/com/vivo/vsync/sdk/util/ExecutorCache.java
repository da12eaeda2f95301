/*
 * A single instance holds three pools. The two single-thread executors run init work and callbacks
 * one at a time in submission order. The cached pool starts a thread for each concurrent task and
 * reuses idle ones.
 */
package com.vivo.vsync.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's shared thread pools: init work and callbacks each run in order, tasks in parallel. */
public class ExecutorCache {
    private final ExecutorService initTask = Executors.newSingleThreadExecutor();
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService taskExecutor = Executors.newCachedThreadPool();

    /**
     * The holder class is loaded on the first getInstance call, so the pools are created then, and
     * class initialization runs that creation only once even under concurrent calls.
     */
    private static class SingletonInstance {
        private static final ExecutorCache INSTANCE = new ExecutorCache();
    }

    public static ExecutorCache getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public ExecutorService getInitTask() {
        return initTask;
    }

    public ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }

    public ExecutorService getTaskExecutor() {
        return taskExecutor;
    }
}
