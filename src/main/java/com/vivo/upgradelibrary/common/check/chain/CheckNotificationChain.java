/*
 * Stops a query while an upgrade notification is on screen and busy, marking the passed
 * AppUpdateInfo with stat 400.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/***************************************
 * 在升级流程进入查询的时候，需要检查是否有正在进行的升级通知，如果有，则打断请求并通知上层调用的地方
 */
public final class CheckNotificationChain implements ChainHandler {

    /**
     * has notification download now , abort request
     */
    @Override
    public boolean check(Object object, QueryTask task) {
        AppUpdateInfo info = (AppUpdateInfo) object;
        INotification notificationObject = ModuleBridge.getInstance().getNotification();
        // With no notification object the check passes.
        if (notificationObject != null) {
            INotification.NOTIFICATIONSTATE notificationState = notificationObject.getState();
            // Blocking needs both isShowing and one of the DOWNLOADING, CHECKING or INSTALL
            // states. A hidden notification in those states, or a showing one in any other state,
            // lets the query go on.
            if (notificationObject.isShowing() && (notificationState == INotification.NOTIFICATIONSTATE.DOWNLOADING
                    || notificationState == INotification.NOTIFICATIONSTATE.CHECKING
                    || notificationState == INotification.NOTIFICATIONSTATE.INSTALL)) {
                Logger.debug("CheckNotificationChain", "has notification download now , abort request");
                // The incoming object is changed in place and then sent to the task, so it must
                // not be null here.
                info.stat = 400;
                task.notifyResult(info);
                return false;
            }
        }
        return true;
    }

}
