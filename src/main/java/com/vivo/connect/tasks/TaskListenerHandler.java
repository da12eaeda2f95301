/*
 * Keeps a FIFO queue of task listeners and drains it when a task finishes, notifying each queued
 * listener once and removing it. The running flag, guarded by the lock, lets only one dispatch
 * drain the queue at a time. Listeners added during a drain are picked up by that same loop.
 */
package com.vivo.connect.tasks;

import com.vivo.connect.logger.EasyLog;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskListenerHandler<TResult> {
    public static final String TAG = "TaskListenerHandlerTAG";
    public Queue<TaskListener<TResult>> listeners;
    public boolean running;
    public Object lock = new Object();

    public TaskListenerHandler() {
    }

    public void addListener(TaskListener<TResult> taskListener) {
        synchronized (lock) {
            if (this.listeners == null) {
                listeners = new ArrayDeque<>();
            }

            listeners.add(taskListener);
        }
    }

    public void dispatch(Task<TResult> task) {
        synchronized (lock) {
            EasyLog.d(TAG, "taskListeners is null:" + (listeners == null));
            // Returns early if nothing was ever added, or if another dispatch is already draining;
            // that caller then sees no listener run.
            if (listeners == null || running) {
                return;
            }

            running = true;
        }

        while (true) {
            synchronized (lock) {
                // poll removes the listener, so a later dispatch never notifies it again. Each
                // poll takes the lock, so addListener can interleave between listeners.
                TaskListener<TResult> taskListener = this.listeners.poll();

                if (taskListener == null) {
                    EasyLog.d(TAG, "listener is null.");
                    this.running = false;
                    return;
                }
                // Listeners are called with the handler lock held. The three listener types here
                // only hand work to an executor from onComplete.
                taskListener.onComplete(task);
            }
        }
    }

}
