/*
 * Queries the server for update info through the parser from ModuleBridge, then decides whether
 * the chain may continue. Before querying, it calls the listener's onStart and clears the bit with
 * value 2 from the thread flags when Wi-Fi is absent or restricted. A returned patch is checked
 * against the installed version code. A null response becomes a stat 303 result for the task.
 */
package com.vivo.upgradelibrary.common.check.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 请求服务器获取最新的app更新信息
 */
public final class QueryRequestChain implements ChainHandler {
    private ChainListener<AppUpdateInfo> listener;

    public QueryRequestChain(ChainListener<AppUpdateInfo> l) {
        listener = l;
    }

    @Override
    public boolean check(Object obj, QueryTask task) {
        AppUpdateInfo appinfo = (AppUpdateInfo) obj;
        // 查询更新
        RequestHandler<AppUpdateInfo> jsonparser = ModuleBridge.getInstance().createUpdateParser();
        // Without a parser the chain ends before onStart and without any result for the task.
        if (jsonparser == null) {
            return false;
        }
        if(listener != null) listener.onStart(task);

        // 如果非wlan或者处于wlan防蹭网状态下，那么取消继续下载的参数
        if (!UpgradeUtils.isWifiConnected() || UpgradeUtils.isWifiRestricted()) {
            ThreadLocal<Integer> threadFlags = RequestHandler.threadFlags;
            // A null flag value is left as is; otherwise only the bit with value 2 is cleared, so
            // 7 becomes 5.
            if (threadFlags.get() != null) {
                // 意味着转移成为完整包
                threadFlags.set(threadFlags.get() & (~2));
            }
        }

        AppUpdateInfo response = jsonparser.query(appinfo);

        // 发现任务被中止了，那么不继续做去了，直接打断
        if (!task.isRunning()) {
            Logger.info("QueryRequestChain", "this app request has been stop " + Thread.currentThread().getId());
            return false;
        }

        if (response != null && !TextUtils.isEmpty(response.patch)) {
            // 有patch时校验版本，不匹配则改用完整包
            long versionCode = PackageInfoManager.getInstance().getVersionCode();
            // Example: installed 100, patch old 100 and new 105, server vercode 105, size above 0
            // and a SHA-256 present gives a valid patch, and the chain goes on. An old code of 99
            // fails the test.
            boolean patchOk = (response.patchSize > 0
                    && !TextUtils.isEmpty(response.getPatchSha256()))
                    && (response.patchProperties != null && response.patchProperties.oldVersionCode == versionCode
                    && response.patchProperties.newVersionCode > versionCode
                    && response.patchProperties.newVersionCode == response.vercode);

            if (!patchOk) {
                Logger.info("QueryRequestChain", "checkUpdateInfo " + "versionCode:" + versionCode + " " +
                        "appinfo.vercode: " + " " + response.vercode);
                // 意味着转移成为完整包
                ThreadLocal<Integer> threadFlags = RequestHandler.threadFlags;
                threadFlags.set(threadFlags.get() & (~2));
                // The patch string is cleared only when the filename ends in .patch. Either way
                // the response then falls through to the non-null branch below, and the chain
                // continues.
                if (!TextUtils.isEmpty(response.filename) && response.filename.endsWith(".patch")) {
                    Logger.info("QueryRequestChain", " patch check error , change to full mode");
                    response.patch = "";
                }
            } else {
                Logger.info("QueryRequestChain", " QueryRequestChain response " + response.toString());
                return true;
            }
        }

        if (response == null) {
            Logger.info("QueryRequestChain", "response is null  , query fail");

            if (FlagsManager.hasFlags(RequestHandler.threadFlags.get(), 67108864)) {
                ModuleBridge.getInstance().getInstallTrigger().report(ModuleBridge.getInstance().getContext(),
                        34);
            }
            // A new object from appinfo.newInstance, not the response, carries stat 303 to the
            // task before the chain stops.
            AppUpdateInfo tmp = appinfo.newInstance();
            tmp.stat = 303;
            task.notifyResult(tmp);
            return false;
        } else {
            Logger.info("QueryRequestChain", " QueryRequestChain response " + response.toString());

            return true;
        }
    }

}
