package com.vivo.upgradelibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's background threads for work that must not run on the main thread, such as an install. */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
