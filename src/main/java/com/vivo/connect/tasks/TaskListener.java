/*
 * Contract for objects notified when a task finishes and able to be detached.
 */
package com.vivo.connect.tasks;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
    void cancel();
}
