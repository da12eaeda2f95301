/*
 * Turns the server answer into the needUpdate and willShowDialog flags and hands the info to the
 * task without stopping the chain. Failed queries keep their flags as they were. Stat 210 is the
 * only stat that sets needUpdate. For silent levels, a dialog is promised only if a downloaded
 * package is already on disk.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * doBeforeUpdate 前的预处理：根据查询结果设置 needUpdate 和 willShowDialog，然后回调结果
 */
public final class PreCallBackChain implements ChainHandler {
    @Override
    public boolean check(Object object, QueryTask task) {
        AppUpdateInfo appinfo = (AppUpdateInfo) object;
        Logger.info("PreCallBackChain", "PreCallBackChain work");
        Logger.info("PreCallBackChain", "doBeforeUpdate");

        if (appinfo != null) {
            // Stat 300 or 303 counts as a failed query; 303 is also what QueryRequestChain puts on
            // its result when the query returns null.
            if (appinfo.stat == 300
                    || appinfo.stat == 303) {
                // 查询失败
                if (FlagsManager.hasFlags(RequestHandler.threadFlags.get(), 67108864)) {
                    ModuleBridge.getInstance().getInstallTrigger().report(ModuleBridge.getInstance().getContext(),
                            34);
                }
            } else {
                // Stat 200 also falls into the final else below, so after the latest-version
                // handling both flags end up false.
                if (appinfo.stat == 200) {
                    UpgradeUtils.onLatestVersion(FlagsManager.hasFlags(RequestHandler.threadFlags.get(), 67108864));

                    UpgradeHandler.unRegisterAllSilentTiming();
                    Logger.info("PreCallBackChain", "now LATEAST_VERSION , unRegisterAllSilentTiming "
                            );
                }
                if (appinfo.stat == 210) {
                    appinfo.needUpdate = true;
                    // Levels 2, 7, 8 and 9 get the dialog only when the package is already
                    // downloaded. For filename "app_2", the check looks for
                    // <downloadPath>app_2.apk, then <downloadPath>app_2.patch.
                    if (appinfo.level == 2
                            || appinfo.level == 7
                            || appinfo.level == 8
                            || appinfo.level == 9) {
                        // 静默模式
                        String pathname = PathManager.getInstance().getDownloadPath() + appinfo.filename + ".apk";
                        // 包路径下存在安装包或补丁包时才显示
                        boolean fileExists = PathManager.getInstance().fileExists(pathname)
                                || PathManager.getInstance().fileExists(pathname.replace(".apk", ".patch"));

                        appinfo.willShowDialog = fileExists;
                        Logger.info("PreCallBackChain", "doBeforeUpdate appinfo.needUpdate: "
                                + appinfo.needUpdate + " appinfo.willShowDialog " + appinfo.willShowDialog);
                    } else {
                        // 其余模式直接显示
                        appinfo.willShowDialog = true;
                        Logger.info("PreCallBackChain",
                                "doBeforeUpdate appinfo.needUpdate: " + appinfo.needUpdate + " appinfo.willShowDialog "
                                        + appinfo.willShowDialog);
                    }
                } else {
                    // 其他状态不需要更新
                    appinfo.needUpdate = false;
                    appinfo.willShowDialog = false;
                    Logger.info("PreCallBackChain",
                            "doBeforeUpdate appinfo.needUpdate: " + appinfo.needUpdate + " appinfo.willShowDialog "
                                    + appinfo.willShowDialog);
                }
            }

        }
        // Reached for every input, including a null appinfo and failed queries, so the task always
        // gets a result from this link; returning true lets the chain go on.
        task.notifyResult(appinfo);
        return true;
    }
}
