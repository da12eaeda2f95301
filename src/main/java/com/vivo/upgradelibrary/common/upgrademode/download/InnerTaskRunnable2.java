/*
 * Behaves exactly like InnerTaskRunnable: running it calls scheduleNext on the held
 * DownloadScheduler with that scheduler as argument.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:InnerTaskRunnable2</p>
 * <p>@Description:
 * 待执行任务2
 * </p>
 */
final class InnerTaskRunnable2 implements Runnable {
    final DownloadScheduler outer;

    InnerTaskRunnable2(DownloadScheduler scheduler) {
        outer = scheduler;
    }

    @Override
    public final void run() {
        outer.scheduleNext(outer);
    }
}
