/*
 * Implements a task that a producer completes once and listeners observe. setResult, setException
 * and trySetCanceled each mark the task complete under the lock only if it was not complete yet,
 * store the outcome, and then ask the listener queue to dispatch. Adding a listener queues it and
 * dispatches at once if the task is already complete, so late listeners still get the outcome. The
 * add methods without an executor post callbacks to the main thread.
 */
package com.vivo.connect.sdk.task;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.tasks.CompleteTaskListener;
import com.vivo.connect.tasks.FailureTaskListener;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.tasks.SuccessTaskListener;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.tasks.TaskListenerHandler;
import com.vivo.connect.utils.Preconditions;

import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {
    public static final String TAG = "TaskTag";

    /**
     * Guards the writes of complete, result, exception and errorCode; canceled is volatile, so
     * checkCanceled reads it without the lock.
     */
    public final Object lock = new Object();
    public final TaskListenerHandler<TResult> listenerQueue = new TaskListenerHandler<>();

    public int errorCode;
    /**
     * The first of setResult, setException or trySetCanceled sets this, and the three then refuse
     * further changes; setComplete writes it without that check.
     */
    public boolean complete;
    public volatile boolean canceled;
    public TResult result;
    public Exception exception;

    @Override
    public boolean isComplete() {
        return this.complete;
    }

    @Override
    public boolean isSuccessful() {
        // Requires completion with no cancel and no exception; for example, setResult(null) still
        // counts as successful.
        return this.complete && !this.canceled && this.exception == null;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public TResult getResult() {
        synchronized (this.lock) {
            // This condition only decides whether to log; the stored result is returned in every
            // case, or null if none was set.
            if (isTaskComplete() || checkCanceled()) {
                EasyLog.e(TAG, "##task is over. TaskImpl getResult:" + this.result);
            }
            return this.result;
        }
    }

    public void setException(Exception e, int errorCode) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        EasyLog.e(TAG, "Set exception:" + e.getMessage());
        synchronized (this.lock) {
            // A second completion is logged and ignored, so the first outcome wins; for example,
            // calling setException after setResult keeps the result and leaves exception null.
            if (!checkNotComplete()) {
                EasyLog.e(TAG, "setException:Task is already complete");
                return;
            }
            this.complete = true;
            this.exception = e;
            this.errorCode = errorCode;
        }
        // Dispatch runs after leaving the synchronized block.
        this.listenerQueue.dispatch(this);
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addSuccessListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addFailureListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addCompleteListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    public int getErrorCode() {
        synchronized (this.lock) {
            return this.errorCode;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public void setResult(TResult result) {
        synchronized (this.lock) {
            EasyLog.e(TAG, "Set result:" + result);
            if (!checkNotComplete()) {
                EasyLog.e(TAG, "##task is over. TaskImpl setResultT:" + result);
                return;
            }
            this.complete = true;
            this.result = result;
        }
        this.listenerQueue.dispatch(this);
    }

    /**
     * Unlike the other setters, this overwrites complete without checking it and dispatches even
     * when given false.
     */
    public void setComplete(boolean isComplete) {
        synchronized (this.lock) {
            this.complete = isComplete;
        }
        this.listenerQueue.dispatch(this);
    }

    public final boolean checkCanceled() {
        if (this.canceled) {
            EasyLog.e(TAG, "checkCancel: Task is already canceled.");
        }
        return this.canceled;
    }

    public final boolean checkNotComplete() {
        if (this.complete) {
            EasyLog.e(TAG, "checkNotComplete: Task is already complete");
        }
        return !this.complete;
    }

    /**
     * Runs after each listener is added so that a listener registered after completion is still
     * dispatched; here the dispatch happens while the lock is held.
     */
    public final void dispatchIfComplete() {
        synchronized (this.lock) {
            if (this.complete) {
                this.listenerQueue.dispatch(this);
            }
        }
    }

    public Task<TResult> addSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        // Because the listener is queued before completion is checked, a completion racing with
        // this call is always followed by at least one dispatch after the listener is in the
        // queue.
        this.listenerQueue.addListener(new SuccessTaskListener<TResult>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    public Task<TResult> addFailureListener(Executor executor, OnFailureListener listener) {
        this.listenerQueue.addListener(new FailureTaskListener<TResult>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    public Task<TResult> addCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.listenerQueue.addListener(new CompleteTaskListener<TResult>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    /**
     * Returns false without dispatching if already complete; otherwise marks the task complete and
     * canceled, so later setResult or setException calls are ignored.
     */
    public boolean trySetCanceled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.canceled = true;
        }
        this.listenerQueue.dispatch(this);
        return true;
    }

    /**
     * Logs when the task is not complete, but returns the flag either way.
     */
    public final boolean isTaskComplete() {
        if (!this.complete) {
            EasyLog.e(TAG, "isTaskComplete: Task is not yet complete");
        }
        return this.complete;
    }
}
