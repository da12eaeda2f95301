/*
 * Delivers one query result to the caller's listener on the handler's thread.
 * QueryTask.notifyResult posts an instance of this class. run first forces level to -1 when the
 * over-sea compliance check holds, then logs the info and calls the listener, passing a null
 * result through unchanged.
 */
package com.vivo.upgradelibrary.common.check;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 查询回调包装类
 */
final class QueryCallbackRunnable implements Runnable {

    final QueryTask task;
    final AppUpdateInfo info;
    final OnUpgradeQueryListener listener;

    QueryCallbackRunnable(QueryTask queryTask, AppUpdateInfo updateInfo,
            OnUpgradeQueryListener onUpgradeQueryListener) {
        task = queryTask;
        info = updateInfo;
        listener = onUpgradeQueryListener;
    }

    @Override
    public final void run() {
        AppUpdateInfo updateInfo = info;
        OnUpgradeQueryListener onUpgradeQueryListener = listener;

        // The null check is needed because notifyResult can post a null result; the listener
        // itself is non-null, since notifyResult only posts when it has one.
        if (updateInfo != null
                && UpgradeUtils.isOverSeaLevelCompliance(updateInfo)) {
            Logger.warn("ChainManagerBase", "OverSeaLevelCompliance : "
                    + updateInfo.level + " to -1");
            updateInfo.level = -1;
        }

        Logger.warn("ChainManagerBase", "callback from upgrade:callback info is "
                + (updateInfo == null ? "null " : updateInfo.toString()));
        onUpgradeQueryListener.onUpgradeQueryResult(updateInfo);
    }
}
