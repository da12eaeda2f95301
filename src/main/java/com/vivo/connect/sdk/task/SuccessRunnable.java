/*
 * Delivers a task's result to a success listener: when run, it calls onSuccess with
 * task.getResult() while holding the wrapper's lock. It skips the call when no listener is set and
 * logs any exception the listener throws rather than propagating it.
 */
package com.vivo.connect.sdk.task;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.tasks.SuccessTaskListener;
import com.vivo.connect.tasks.Task;

public class SuccessRunnable<TResult> implements Runnable {
    public static final String TAG = "OnSuccessRunnableTAG";
    public Task<TResult> task;
    public SuccessTaskListener<TResult> listenerCall;

    public SuccessRunnable(SuccessTaskListener<TResult> listenerCall, Task<TResult> task) {
        this.listenerCall = listenerCall;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (listenerCall.getLock()) {
            // Logged before the null check, so every run leaves a trace even when no listener is
            // called.
            EasyLog.d(TAG, "OnSuccessListener is null:" + (listenerCall.getOnSuccessListener() == null));
            if (null != listenerCall.getOnSuccessListener()) {
                try {
                    listenerCall.getOnSuccessListener().onSuccess(this.task.getResult());
                    // getResult is read a second time here only to build the log message.
                    EasyLog.d(TAG, "onSuccess called, result=" + task.getResult());
                } catch (Exception e) {
                    EasyLog.e(TAG, "call onSuccess error:" + e.toString());
                }
            }
        }
    }
}
