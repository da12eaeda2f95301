/*
 * Delivers a finished task to a complete listener: when run, it calls onComplete with the task
 * while holding the wrapper's lock. It skips the call if no listener is set, and logs any
 * exception the listener throws instead of letting it escape.
 */
package com.vivo.connect.sdk.task;

import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.tasks.CompleteTaskListener;
import com.vivo.connect.tasks.Task;

public class CompleteRunnable<TResult> implements Runnable {
    public static final String TAG = "OnCompleteRunnableTAG";
    public Task<TResult> task;
    public CompleteTaskListener<TResult> listenerCall;

    public CompleteRunnable(CompleteTaskListener<TResult> listenerCall, Task<TResult> task) {
        this.listenerCall = listenerCall;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (listenerCall.getLock()) {
            if (null != listenerCall.getOnCompleteListener()) {
                try {
                    listenerCall.getOnCompleteListener().onComplete(this.task);
                } catch (Exception e) {
                    EasyLog.e(TAG, "onComplete call error:" + e.toString());
                }
            }
        }
    }
}
