/*
 * Runs one background computation per instance and hands its result to a CallBack, either directly
 * or posted to a Handler's thread. A subclass supplies runBackThread, and the instance is
 * submitted as a Runnable. All state changes happen under mStateLock. run() and cancel() only move
 * the state out of NEW, so whichever acts first decides whether onCall or onCancel is delivered.
 * forceCancel can also override a finished state. A failure is reported through onCall with a null
 * output.
 */
package com.vivo.rxui.thread;

import android.os.Handler;

import com.vivo.rxui.util.LogUtils;

/**
 * 异步通信轮子
 * @param <Input>      异步任务接收数据
 * @param <Output>     异步任务回应数据
 */
@SuppressWarnings("SameParameterValue")
public abstract class Task<Input, Output> implements Runnable {

    private static final String TAG = "Task";

    /**
     * NEW is the only non-final state. isDone tests state != NEW and isCanceled tests state >=
     * CANCELLED, so CANCELLED must stay the highest value.
     */
    private static final int NEW = 0;
    private static final int COMPLETING = 1;
    private static final int EXCEPTIONAL = 2;
    private static final int CANCELLED = 3;

    /**
     * Passed to runBackThread and to every callback. It is built from the creation time and the
     * identity hash, e.g. "Task_<millis>_<hash>".
     */
    private final String tag;
    private volatile int state;
    /**
     * Monitor that guards every state change and the clearing of runner.
     */
    private Object mStateLock;
    /**
     * Thread currently executing run(), or null. cancel and forceCancel interrupt it.
     */
    private volatile Thread runner;
    private Input input;
    private CallBack<Output> mCallBack;
    /**
     * When non-null, callbacks are posted to its thread. When null they run inline: on the worker
     * thread for results and on the cancelling thread for onCancel.
     */
    private Handler mHandler;

    public Task(CallBack<Output> callBack) {
        tag = "Task_" + System.currentTimeMillis() + "_" + hashCode();
        state = NEW;
        mStateLock = new Object();
        mCallBack = callBack;
    }

    public Task(Handler handler, CallBack<Output> callBack) {
        tag = "Task_" + System.currentTimeMillis() + "_" + hashCode();
        state = NEW;
        mStateLock = new Object();
        mHandler = handler;
        mCallBack = callBack;
    }

    /**
     * Delivers onCancel through mHandler when one is set. It is called outside mStateLock, so an
     * inline callback never runs while holding the lock.
     */
    private void doCancel() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCancel();
                }
            });
        } else {
            onCancel();
        }
    }

    private void doFail() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFail();
                }
            });
        } else {
            onFail();
        }
    }

    private void doSuccess(final Output output) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(output);
                }
            });
        } else {
            onSuccess(output);
        }
    }

    private void onCancel() {
        if (mCallBack != null) {
            mCallBack.onCancel(getTag());
        }
    }

    /**
     * Failure reuses onCall with null, so a receiver cannot tell a failure apart from a successful
     * null result.
     */
    private void onFail() {
        if (mCallBack != null) {
            mCallBack.onCall(null, getTag());
        }
    }

    private void onSuccess(Output output) {
        if (mCallBack != null) {
            mCallBack.onCall(output, getTag());
        }
    }

    /**
     * Succeeds only while the state is NEW and returns false once the task has completed, failed
     * or been cancelled. The state is set under the lock, so run() cannot also mark the task
     * complete and deliver a result.
     */
    public boolean cancel() {
        synchronized (mStateLock) {
            if (isDone()) {
                LogUtils.d(TAG, "task is cancel,cancel fail, state:" + state + " tag :" + getTag());
                return false;
            }
            LogUtils.d(TAG, "cancel tag :" + getTag());
            state = CANCELLED;
        }
        doCancel();
        try {
            // Done under mStateLock so run() cannot clear the field in its finally block and move
            // on to another task between the null check and interrupt().
            synchronized (mStateLock) {
                Thread runner = this.runner;
                if (runner != null) {
                    runner.interrupt();
                }
            }
        } catch (Exception e) {
            // Thread.interrupt can throw, for example a SecurityException. That is only logged,
            // and cancel still returns true because the state has already changed.
            LogUtils.w(TAG, "task cancel, e:" + e.getMessage());
        } catch (Throwable e) {
            LogUtils.w(TAG, "task cancel, throw:" + e.getMessage());
        }
        return true;
    }

    /**
     * Unlike cancel, this also overrides COMPLETING or EXCEPTIONAL, so onCancel may arrive after
     * the result callback. It returns false only when the task is already CANCELLED.
     */
    public boolean forceCancel() {
        synchronized (mStateLock) {
            if (isCanceled()) {
                LogUtils.d(TAG, "task is cancel,forceCancel fail, state:" + state + " tag :" + getTag());
                return false;
            }
            LogUtils.d(TAG, "forceCancel tag :" + getTag());
            state = CANCELLED;
        }
        doCancel();
        try {
            synchronized (mStateLock) {
                Thread runner = this.runner;
                if (runner != null) {
                    runner.interrupt();
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "task cancel, e:" + e.getMessage());
        } catch (Throwable e) {
            LogUtils.w(TAG, "task cancel, throw:" + e.getMessage());
        }
        return true;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return state >= CANCELLED;
    }

    /**
     * True for any final state, including cancelled.
     */
    public boolean isDone() {
        return state != NEW;
    }

    /**
     * Subclass work, run on whatever thread executes run(). It receives the input field and the
     * tag. Anything it throws turns into the failure callback unless the task was already done.
     */
    public abstract Output runBackThread(Input input, String tag);

    @Override
    public void run() {
        try {
            // Published before the first check, so a cancel from this point on can interrupt the
            // worker.
            runner = Thread.currentThread();
            if (runner != null) {
                LogUtils.d(TAG, "task run runner id : " + runner.getId() + " tag :" + getTag());
            }
            synchronized (mStateLock) {
                // A task cancelled before it starts skips runBackThread entirely.
                if (isDone()) {
                    LogUtils.d(TAG, "task is do, no doInBackground, state : " + state + " tag :" + getTag());
                    return;
                }
            }
            Output output = runBackThread(input, getTag());
            synchronized (mStateLock) {
                // Drops the output if the task was cancelled while runBackThread was working.
                if (isDone()) {
                    LogUtils.d(TAG, "task is do, output no response, state : " + state + " tag :" + getTag());
                    return;
                }
                state = COMPLETING;
            }
            doSuccess(output);
        } catch (Exception e) {
            LogUtils.w(TAG, "task run error e :" + e.getMessage());
            // The same rule applies to failures: a task that is already cancelled gets no failure
            // callback.
            synchronized (mStateLock) {
                if (isDone()) {
                    LogUtils.d(TAG, "task is do, Exception no response, state :" + state + " tag :" + getTag());
                    return;
                }
                state = EXCEPTIONAL;
            }
            doFail();
        } catch (Throwable t) {
            LogUtils.w(TAG, "task run throw e :" + t.getMessage());
            synchronized (mStateLock) {
                if (isDone()) {
                    LogUtils.d(TAG, "task is do, throwable no response, state :" + state + " tag :" + getTag());
                    return;
                }
                state = EXCEPTIONAL;
            }
            doFail();
        } finally {
            synchronized (mStateLock) {
                runner = null;
                if (isCanceled()) {
                    Thread.interrupted();
                }
            }
        }
    }

    /**
     * Receives the outcome. onCall gets the output, or null on failure, and onCancel gets only the
     * tag.
     */
    public interface CallBack<Output> {

        void onCall(final Output output, final String tag);

        void onCancel(final String tag);

    }
}
