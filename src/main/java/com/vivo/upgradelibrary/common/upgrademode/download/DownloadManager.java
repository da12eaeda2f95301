/*
 * Process-wide singleton that keeps the list of download tasks, runs them on one shared background
 * thread, and starts or stops DownloadService with progress and size extras. A task stays listed
 * from addTask until removeTask, so hasTasks and isHeadTaskPaused still see a finished or
 * cancelled task until it is removed. resumeWaiting re-runs a task that is waiting to retry by
 * submitting the same object to the executor again. List methods synchronize on the manager; the
 * two static service helpers touch no list state.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * <p>@Title:DownloadManager</p>
 * <p>@Description:
 * 下载管理:task维护等
 * </p>
 */
public final class DownloadManager {
    /**
     * Shared by every call: tasks run one after another in submission order, so a resubmitted
     * waiting task queues behind any task still running.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private ArrayList<DownloadTask> tasks = new ArrayList<>(1);

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance(){
        return SingletonHolder.instance;
    }

    private DownloadManager() {
    }

    /**
     * Ignores null. If a task is already queued, the new one is dropped unless the head is a
     * RetryingDownloadTask waiting to retry; in that case the head is cancelled first. The cancelled head
     * stays in the list until removeTask is called.
     */
    public synchronized void addTask(DownloadTask task) {
        if(task == null) {
            return;
        }
        if(tasks != null && tasks.size() > 0) {
            final DownloadTask azTask = tasks.get(0);
            if(!(azTask instanceof RetryingDownloadTask)) {
                return;
            }
            if(!((RetryingDownloadTask) azTask).isWaitingToRetry()) {
                return;
            }
            azTask.cancel();
        }
        // The resume flag is captured once here from DeviceUtils.isDownloadAllowed; resumeWaiting
        // later reads this snapshot, not the current device state.
        if(task instanceof RetryingDownloadTask) {
            ((RetryingDownloadTask) task).setResumeAllowed(DeviceUtils.isDownloadAllowed(ModuleBridge.getInstance()
                    .getContext()));
        }
        tasks.add(task);

        executor.execute(task);
    }

    public synchronized void removeTask(DownloadTask task) {
        if(tasks != null && tasks.size() > 0) {
            tasks.remove(task);
        }
    }

    public synchronized boolean hasTasks() {
        return tasks != null && tasks.size() > 0;
    }

    /**
     * Only the head is checked; an empty list or a head that is not a RetryingDownloadTask gives
     * false.
     */
    public synchronized boolean isHeadTaskPaused() {
        if(tasks != null && tasks.size() > 0) {
            final DownloadTask azTask = tasks.get(0);
            if(azTask != null && azTask instanceof RetryingDownloadTask) {
                return ((RetryingDownloadTask) azTask).isPaused();
            }
        }
        return false;
    }

    public synchronized void cancelAll() {
        if(tasks != null && tasks.size() > 0) {
            // a task's cancel removes it from the list, so the loop walks a copy
            for(DownloadTask task : new ArrayList<>(tasks)) {
                task.cancel();
            }
        }
    }

    /**
     * Skips tasks not waiting to retry; the first waiting task that is paused, or whose resume
     * flag is set while auto is false, ends the whole scan. For example, a waiting head with
     * paused false and resume flag true is re-run when auto is true but not when auto is false.
     */
    public synchronized void resumeWaiting(boolean auto) {
        if(tasks != null && tasks.size() > 0) {
            for(DownloadTask task : tasks) {
                if(!(task instanceof RetryingDownloadTask) || !((RetryingDownloadTask) task).isWaitingToRetry()) {
                    Logger.i("DownloadManager", "download task is not waiting to retry");
                    continue;
                }
                if(((RetryingDownloadTask) task).isPaused()) {
                    return;
                }
                if(((RetryingDownloadTask) task).isResumeAllowed() && !auto) {
                    return;
                }
                Logger.i("DownloadManager", "execute continue download task!");
                executor.execute(task);
            }
        }
    }

    /**
     * Does nothing without a context or when UpgradeUtils.canRunService refuses; otherwise passes
     * progress and size to DownloadService as intent extras.
     */
    public static void startProgressService(int progress, long size) {
        Context context = ModuleBridge.getInstance().getContext();
        if(context == null) {
            return;
        }

        if(!UpgradeUtils.canRunService(context)) {
            return;
        }

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("intent_key_progress", progress);
        intent.putExtra("intent_key_apk_size", size);
        context.startForegroundService(intent);
    }

    /**
     * Same guards as startProgressService, so a stop request is also skipped when no context is
     * set.
     */
    public static void stopDownloadService() {
        Context context = ModuleBridge.getInstance().getContext();
        if(context == null) {
            return;
        }

        if(!UpgradeUtils.canRunService(context)) {
            return;
        }

        context.stopService(new Intent(context, DownloadService.class));
    }
}
