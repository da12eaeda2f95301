/*
 * Provides one shared Executor that posts each command to a Handler on the main looper, so the
 * command runs later on the Android main thread rather than inline in execute.
 */
package com.vivo.connect.sdk.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskExecutors {
    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            this.handler.post(command);
        }
    }

    public static final Executor mainThreadExecutor = new MainThreadExecutor();
}
