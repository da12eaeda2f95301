/*
 * Wraps an OnCompleteListener so that each finished task, whatever its outcome, is handed to it as
 * a CompleteRunnable on the given Executor. onComplete and cancel share one lock. Once cancel has
 * cleared the callback, later completions schedule nothing.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.sdk.task.CompleteRunnable;

import java.util.concurrent.Executor;

public class CompleteTaskListener<TResult> implements TaskListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public OnCompleteListener<TResult> onCompleteListener;

    public CompleteTaskListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.onCompleteListener = onCompleteListener;
    }

    public Object getLock() {
        return lock;
    }

    public OnCompleteListener<TResult> getOnCompleteListener() {
        return onCompleteListener;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            onCompleteListener = null;
        }
    }

    @Override
    public void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (onCompleteListener == null) {
                return;
            }
            // Scheduling inside the lock means a concurrent cancel waits until this runnable has
            // reached the executor, and it does not withdraw a runnable already queued.
            this.executor.execute(new CompleteRunnable<>(this, task));
        }
    }
}
