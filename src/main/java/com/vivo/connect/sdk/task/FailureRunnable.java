/*
 * Delivers a task's failure to a failure listener: when run, it calls onFailure with the task's
 * stored exception while holding the wrapper's lock. It skips the call when no listener is set and
 * logs anything the listener throws.
 */
package com.vivo.connect.sdk.task;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.tasks.FailureTaskListener;
import com.vivo.connect.tasks.Task;

public class FailureRunnable<TResult> implements Runnable {
    public static final String TAG = "OnFailureRunnableTAG";
    public Task<TResult> task;
    public FailureTaskListener<TResult> listenerCall;

    public FailureRunnable(FailureTaskListener<TResult> listenerCall, Task<TResult> task) {
        this.listenerCall = listenerCall;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (listenerCall.getLock()) {
            if (null != listenerCall.getOnFailureListener()) {
                try {
                    // The exception is passed as returned by getException; this runnable does not
                    // check it for null.
                    listenerCall.getOnFailureListener().onFailure(this.task.getException());
                } catch (Exception e) {
                    EasyLog.e(TAG, "call onFailure error:" + e.toString());
                }
            }
        }
    }
}
