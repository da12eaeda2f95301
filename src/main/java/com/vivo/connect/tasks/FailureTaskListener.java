/*
 * Wraps an OnFailureListener so that only tasks that finished neither successfully nor canceled
 * are handed to it as a FailureRunnable on the given Executor. The callback is read and cleared
 * under one lock, and the runnable receives this object so it can reach that lock and callback
 * through the getters.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.sdk.task.FailureRunnable;

import java.util.concurrent.Executor;

public class FailureTaskListener<TResult> implements TaskListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public OnFailureListener onFailureListener;

    public FailureTaskListener(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.onFailureListener = onFailureListener;
    }

    public Object getLock() {
        return lock;
    }

    public OnFailureListener getOnFailureListener() {
        return onFailureListener;
    }

    @Override
    public void cancel() {
        // Like the other listeners this clears the callback while holding the lock.
        synchronized (lock) {
            this.onFailureListener = null;
        }
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // This outcome check runs before locking, so successful and canceled tasks return without
        // touching the lock or the callback.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (lock) {
            if (onFailureListener == null) {
                return;
            }
            this.executor.execute(new FailureRunnable<>(this, task));
        }
    }
}
