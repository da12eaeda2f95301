/*
 * Abstract base for send and receive tasks. It holds the task id, state, error code and the
 * message in process, and fans out error, progress and success events to the registered
 * OnTaskListeners. Subclasses supply ids, direction and execute, and may override cancelTask and
 * onReceiveData, which do nothing here. The listener list is locked on its own monitor for
 * registration and every notification, while state changes take no lock.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.data.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTask {

    private static final String TAG = "BaseTask";
    public String taskId;
    public TaskState taskState;
    public List<OnTaskListener> onTaskListeners;
    public ErrorCode errorCode;
    /**
     * Null until a subclass sets it; the success notification passes it to listeners as is.
     */
    public Message messageAssemble;


    public BaseTask() {
        // Every task starts in INIT, with an empty listener list.
        this.taskState = TaskState.INIT;
        this.onTaskListeners = new ArrayList<>();
        messageAssemble = null;
    }

    public abstract String getTaskId();

    public abstract String getSeqId();

    public abstract boolean isAssembleTask();

    public abstract void execute();

    public abstract TaskDirection getDirection();

    public TaskState getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskState taskState) {
        LinkLogger.d(TAG, "setTaskState:" + taskState);
        this.taskState = taskState;
    }

    public void addOnTaskListener(OnTaskListener onTaskListener) {
        LinkLogger.d(TAG, "addOnTaskListener onTaskListener:" + onTaskListener);
        // A null listener is ignored, and one already present by equals is not added twice, so
        // each listener hears each event once.
        if (null == onTaskListener) {
            LinkLogger.w(TAG, "addOnTaskListener null cb");
            return;
        }
        synchronized (onTaskListeners) {
            if (!onTaskListeners.contains(onTaskListener)) {
                onTaskListeners.add(onTaskListener);
            } else {
                LinkLogger.w(TAG, "addOnTaskListener duplicated cb:" + onTaskListener);
            }
        }

    }

    public void cancelTask() {

    }

    public void onReceiveData(Message message) {

    }

    /**
     * 任务失败
     *
     * @param errorCode 错误码
     */
    public void onTaskError(ErrorCode errorCode) {
        LinkLogger.e(TAG, "onTaskError:" + errorCode);
        // Listeners run on the calling thread while the list's lock is held, so registration from
        // another thread waits until every listener has returned.
        synchronized (onTaskListeners) {

            for (OnTaskListener onTaskListener : onTaskListeners) {
                if (onTaskListener != null) {
                    onTaskListener.onError(this, errorCode);
                } else {
                    LinkLogger.e(TAG, "onTaskError onTaskError = null");
                }
            }
        }
    }

    /**
     * 任务进度
     *
     * @param currentLength 当前长度
     * @param totalLength   总长度
     */
    public void onTaskProgress(long currentLength, long totalLength) {
        LinkLogger.i(TAG, "onTaskProgress:" + currentLength + "," + totalLength);
        synchronized (onTaskListeners) {
            for (OnTaskListener onTaskListener : onTaskListeners) {
                if (onTaskListener != null) {
                    onTaskListener.onProgress(this, currentLength, totalLength);
                } else {
                    LinkLogger.e(TAG, "onTaskProgress onTaskError = null");
                }
            }
        }
    }

    /**
     * 任务成功
     */
    public void onTaskSuccess() {
        LinkLogger.i(TAG, "onTaskSuccess");
        synchronized (onTaskListeners) {

            for (OnTaskListener onTaskListener : onTaskListeners) {
                if (onTaskListener != null) {
                    // Listeners receive this task together with messageAssemble, which may still
                    // be null if the subclass never set it.
                    onTaskListener.onSuccess(this, messageAssemble);
                } else {
                    LinkLogger.e(TAG, "onTaskSuccess onTaskListener = null");
                }
            }
        }


    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
