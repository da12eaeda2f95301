/*
 * Runs CheckNotificationChain and, when it blocks the query, also tells the notify bridge to stop
 * querying.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 包装通知检查，检查不通过时通知通知桥
 */

public final class NotificationChainWrapper implements ChainHandler {
    private ChainHandler<AppUpdateInfo> notificationChain = new CheckNotificationChain();

    @Override
    public boolean check(Object object, QueryTask task) {
        boolean canRequest = notificationChain.check((AppUpdateInfo) object, task);
        if (!canRequest) {
            ModuleBridge.getInstance().getNotifyBridge().setStopQuery(true);
        }
        // The inner result passes through unchanged, so a block still ends the chain after the
        // bridge flag is set.
        return canRequest;
    }
}
