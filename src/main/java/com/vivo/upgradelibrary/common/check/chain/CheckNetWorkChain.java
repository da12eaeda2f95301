/*
 * Ends the query early when no network is available, handing the task an AppUpdateInfo whose stat
 * is 302.
 */
package com.vivo.upgradelibrary.common.check.chain;

import android.content.Context;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 这里的叉口只负责检测网络的可用性，如果可用，则继续，如果不可用则直接打断并返回错误码
 */
public final class CheckNetWorkChain implements ChainHandler {
    @Override
    public boolean check(Object obj, QueryTask task) {
        AppUpdateInfo appinfo = (AppUpdateInfo) obj;
        Context con = ModuleBridge.getInstance().getContext();
        boolean netWorkOk = true;
        // A missing context is treated the same as having no network.
        if (con == null || !DeviceUtils.isNetworkAvailable(con)) {
            netWorkOk = false;
        }

        if (netWorkOk) {
            Logger.debug("NetWorkHelperUtils", "Network true");
            return true;
        } else {
            Logger.debug("NetWorkHelperUtils", "Network false");
            Logger.debug("CheckNetWorkChain", "net work error , abort request");
            // The report with code 63 is sent only when the current thread's flags include
            // 67108864.
            if (FlagsManager.hasFlags(RequestHandler.threadFlags.get(), 67108864)) {
                ModuleBridge.getInstance().getInstallTrigger().report(ModuleBridge.getInstance().getContext(),
                        63);
            }
            // obj must be a non-null AppUpdateInfo on this path, since its stat is written and the
            // same object is sent to the task before the chain stops.
            appinfo.stat = 302;
            task.notifyResult(appinfo);
            return false;
        }

    }

}
