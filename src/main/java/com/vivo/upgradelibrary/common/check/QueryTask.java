/*
 * Base for a query thread: a subclass fills steps in buildSteps, run executes them through
 * runSteps on the new thread, and then onFinish goes to the chain listener. setCallbacks and
 * setHandler must come before startQuery, because run moves the callbacks and the current flags
 * into thread-locals and clears the fields. A step hands its answer to notifyResult, which posts
 * it to the handler at most once per run. cancel only clears running, which AppQueryTask checks
 * between steps.
 */
package com.vivo.upgradelibrary.common.check;

import android.os.Handler;

import com.vivo.upgradelibrary.common.check.chain.CacheChain;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.check.chain.ChainHandler;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询任务，检查命令执行启动时将启动独立线程，运行检查链的检查项，并检查命令的最终结果通过查询回调
 * 此线程保存有可以更改的线程本地数据
 */
public abstract class QueryTask<T> extends Thread {

    /**
     * These are per-thread copies of the callbacks, so only code on this task's own thread sees
     * them; called from another thread, getExitCallback and notifyResult find nothing.
     */
    private ThreadLocal<OnUpgradeQueryListener> threadQueryListener = new ThreadLocal<>();
    private ThreadLocal<OnExitApplicationCallback> threadExitCallback = new ThreadLocal<>();
    /**
     * Stays -1 until run starts, so an id read or logged before the thread runs is -1.
     */
    private long threadId = -1L;

    /**
     * Volatile because cancel and isRunning are called from other threads while the task thread
     * reads and writes it.
     */
    protected volatile boolean running = false;
    protected ChainListener<T> chainCallback;
    private OnUpgradeQueryListener queryListener;
    private OnExitApplicationCallback exitCallback;
    protected List<ChainHandler<T>> steps = new ArrayList<>();
    private Handler handler;

    protected QueryTask(ChainListener<T> callback) {
        chainCallback = callback;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void startQuery() {
        buildSteps();
        start();
    }

    public final long getThreadId() {
        return threadId;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void cancel() {
        running = false;
    }

    public final OnExitApplicationCallback getExitCallback() {
        return threadExitCallback.get();
    }

    @Override
    public void run() {
        threadId = Thread.currentThread().getId();
        // 回调和标记位转存到本线程的线程局部变量中
        RequestHandler.flags.set(FlagsManager.getFlags());
        threadQueryListener.set(queryListener);
        threadExitCallback.set(exitCallback);
        // Clearing the fields leaves the thread-locals as the only holders of the callbacks.
        queryListener = null;
        exitCallback = null;
        running = true;
        runSteps();
        // onFinish is reported whether the steps ended normally, stopped on a failed step or were
        // cancelled.
        if (chainCallback != null) {
            chainCallback.onFinish();
        }
        running = false;
    }

    public final void setCallbacks(OnUpgradeQueryListener queryListener,
            OnExitApplicationCallback exitCallback) {
        this.queryListener = queryListener;
        this.exitCallback = exitCallback;
    }

    protected final void addStep(ChainHandler<T> step) {
        steps.add(step);
    }

    protected abstract void runSteps();

    protected abstract void buildSteps();

    /** A fresh answer came from the server: later automatic checks within a minute may reuse it. */
    public final void onResult() {
        CacheChain.recordCacheTime();
    }

    /** The network the cached answer was got on; on another network it is not reused. */
    public final void setNetworkType(int networkType) {
        CacheChain.setCachedNetwork(networkType);
    }

    public final void notifyResult(AppUpdateInfo result) {
        OnUpgradeQueryListener listener = threadQueryListener.get();
        if (running && handler != null && listener != null) {
            // Clearing running first means a second call in the same run posts nothing, and the
            // step loop stops before the next step.
            running = false;
            handler.post(new QueryCallbackRunnable(this, result, listener));
        }
    }

}
