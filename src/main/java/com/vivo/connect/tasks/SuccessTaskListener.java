/*
 * Wraps an OnSuccessListener so that only successful tasks are handed to it as a SuccessRunnable
 * on the given Executor. cancel clears the callback under the same lock that onComplete checks, so
 * after cancel returns no new runnable is scheduled.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.sdk.task.SuccessRunnable;

import java.util.concurrent.Executor;

public class SuccessTaskListener<TResult> implements TaskListener<TResult> {

    public final Object lock = new Object();
    public final Executor executor;
    /**
     * The wildcard lets a listener written for a supertype of TResult receive this task's result.
     */
    public OnSuccessListener<? super TResult> onSuccessListener;

    public SuccessTaskListener(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.onSuccessListener = onSuccessListener;
    }

    public Object getLock() {
        return lock;
    }

    public OnSuccessListener<? super TResult> getOnSuccessListener() {
        return onSuccessListener;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            onSuccessListener = null;
        }
    }

    @Override
    public void onComplete(Task<TResult> task) {
        if (!task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (onSuccessListener == null) {
                return;
            }
            this.executor.execute(new SuccessRunnable<>(this, task));
        }
    }
}
