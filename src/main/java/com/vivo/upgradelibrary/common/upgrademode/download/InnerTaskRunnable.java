/*
 * Runnable that holds a DownloadScheduler and, when run, passes that same scheduler to its own
 * scheduleNext method.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:InnerTaskRunnable</p>
 * <p>@Description:
 * 待执行任务
 * </p>
 */
final class InnerTaskRunnable implements Runnable {
    final DownloadScheduler outer;

    InnerTaskRunnable(DownloadScheduler scheduler) {
        outer = scheduler;
    }

    @Override
    public final void run() {
        outer.scheduleNext(outer);
    }
}
