/*
 * Single shared entry point that starts app upgrade queries and serves as the chain listener of
 * every task it creates. doQuery picks a task type from the configured flags, gives it the
 * caller's callbacks and a main-looper handler, and starts it. The querying flag blocks a second
 * doQuery until the new task reports onStart or onStop. onStart then cancels the previous current
 * task and makes the new one current, and info holds the latest update info set through setInfo.
 */
package com.vivo.upgradelibrary.common.check.app;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App升级检查命令执行管理器，本身并不运行任何一个检查命令，而是将其放到了独立线程中执行，保证UI线程不受影响
 * 这个管理器中包含有相关运行的信息，保证只有一个升级检查执行
 * 每次检查都创建单独的线程控制上下文，在新的命令产生时，旧的命令线程会被取消(相关资源可能还是会被使用)
 * 这个管理器也会保存最新的升级信息
 */
public final class AppRequestManager implements ChainListener<AppUpdateInfo> {

    /**
     * True from a successful doQuery until onStart or onStop clears it, or until the early return
     * for a running user query.
     */
    private AtomicBoolean querying = new AtomicBoolean(false);
    /**
     * Results are posted through this handler, so listeners run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AppUpdateInfo info;
    private QueryTask currentTask;

    private AppRequestManager() {
    }

    public static AppRequestManager getInstance() {
        // The holder class creates the instance when it is first loaded, which is the first call
        // here.
        return Holder.INSTANCE;
    }

    public final void setInfo(AppUpdateInfo appUpdateInfo) {
        info = appUpdateInfo;
    }

    @Override
    public final void onStart(QueryTask queryTask) {
        QueryTask oldTask = currentTask;
        if (oldTask != null) {//去除旧有的任务
            Logger.info("AppRequestManager", "current task cancel " + oldTask.getThreadId());
            oldTask.cancel();
        }
        currentTask = queryTask;
        // Releases the doQuery guard once the new task has become current.
        querying.compareAndSet(true, false);
        Logger.info("AppRequestManager", "new Query start " + queryTask.getThreadId());
    }

    @Override
    public final void onStop() {
        querying.compareAndSet(true, false);
        Logger.info("AppRequestManager", "onQueryChainFail "
                + Thread.currentThread().getId());
    }

    /**
     * Clears currentTask only when it is no longer running, so a newer task that has already
     * replaced this one stays current.
     */
    @Override
    public final void onFinish() {
        //执行通过，最终结束线程
        Logger.info("AppRequestManager", "onQueryEnd "
                + Thread.currentThread().getId());
        QueryTask task = currentTask;
        if (task == null || !task.isRunning()) {
            currentTask = null;
        }
    }

    public final boolean isQuerying() {
        QueryTask task = currentTask;
        // A task that was cancelled or has finished its run counts as not querying, even while it
        // is still current.
        return task != null && task.isRunning();
    }

    public final AppUpdateInfo getInfo() {
        return info;
    }

    public final void cancel() {
        QueryTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
        currentTask = null;
    }

    public final void doQuery(UpgradeConfigure configure, boolean checkByUser,
            OnUpgradeQueryListener listener, OnExitApplicationCallback mExitCallback) {
        // No query is allowed before initialisation has set a selected index.
        if (!UpgradeSettings.hasSelectedIndex()) {
            Logger.warn("AppRequestManager",
                    "doQueryProgress , not query before init");
            return;
        }
        // Only one caller gets through between here and the new task's onStart or onStop; a
        // concurrent call returns at once.
        if (!querying.compareAndSet(false, true)) {
            Logger.warn("AppRequestManager",
                    "doQueryProgress , had query checking , abort");
            return;
        }
        QueryTask lastTask = currentTask;
        // A running user-triggered task is never replaced: the new request is dropped and the
        // guard is released.
        if (lastTask instanceof UserQueryTask && lastTask.isRunning()) {
            //上次有用户命令且未结束，则新的就不执行了
            Logger.warn("AppRequestManager", "user query was execute ， new quest abort");
            querying.compareAndSet(true, false);
            return;
        }
        ModuleBridge.getInstance().getNotifyBridge().setStopQuery(false);
        FlagsManager.applyConfigure(configure);
        QueryTask<AppUpdateInfo> task;
        // The flags are checked in order. The user-check flag wins over the dialog flag, and when
        // neither is set the auto task runs; for example, a configure that sets both flags yields
        // a UserQueryTask.
        if (FlagsManager.hasFlags(FlagsManager.getFlags(),
                Integer.valueOf(67108864))) {
            Logger.info("AppRequestManager", "flag is INNER_FLAG_CHECK_BY_USER");
            task = new UserQueryTask(this, checkByUser);
        } else if (FlagsManager.hasFlags(FlagsManager.getFlags(),
                Integer.valueOf(8))) {
            Logger.info("AppRequestManager",
                    "flag is INNER_FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL");
            task = new DialogQueryTask(this, checkByUser);
        } else {
            Logger.info("AppRequestManager", "flag is AUTO");
            task = new AutoQueryTask(this, checkByUser);
        }
        // Callbacks and handler must be set before startQuery, because the new thread copies them
        // when it starts.
        task.setCallbacks(listener, mExitCallback);
        task.setHandler(handler);
        task.startQuery();
    }

    private static final class Holder {

        private static AppRequestManager INSTANCE = new AppRequestManager();
    }
}
