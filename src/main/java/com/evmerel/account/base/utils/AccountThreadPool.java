/*
 * One cached thread pool shared by the whole process: it creates threads as needed and reuses idle
 * ones.
 */
package com.evmerel.account.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work of the account SDK. */
public class AccountThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
