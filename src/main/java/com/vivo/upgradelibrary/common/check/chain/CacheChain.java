/*
 * Lets an update query reuse the last AppUpdateInfo held by AppRequestManager instead of asking
 * the server again. Two static fields hold when the cache was recorded and on which network type.
 * They are shared by every instance and by ManualCacheChain. Callers fill them through
 * recordCacheTime and setCachedNetwork, and any check that cannot use the cache clears them.
 */
package com.vivo.upgradelibrary.common.check.chain;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.check.app.AppRequestManager;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class CacheChain implements ChainHandler {
    private static final String TAG = "CacheChain";
    /**
     * Stamp from SystemClock.elapsedRealtime, so wall-clock changes do not affect the one-minute
     * window; 0 after a reset.
     */
    private static long cacheTime;
    private static long cachedNetwork;

    /**
     * 重置缓存
     */
    protected static void resetCache() {
        cacheTime = 0;
        cachedNetwork = -1;
    }

    public static void recordCacheTime() {
        cacheTime = SystemClock.elapsedRealtime();
    }

    public static void setCachedNetwork(int network) {
        cachedNetwork = network;
    }

    /**
     * 1、判断是否有appinfo，有就使用缓存，没有就请求
     * 2、判断缓存时间, 1分钟内使用缓存，否则重置缓存
     * 3、判断前后的网络状态，如果网络状态变化，重置缓存
     * 使用缓存时直接回调结果并返回false，缓存不能使用时返回true继续请求
     */
    @Override
    public boolean check(Object obj, QueryTask task) {
        return checkCache(task);
    }

    /**
     * 检查缓存
     */
    public boolean checkCache(QueryTask<AppUpdateInfo> task) {
        // Example: a stamp of 100000 ms checked at 150000 ms gives 50000 < 60000, so the cache is
        // used if the network type still matches. Checked at 170000 ms, the 70000 gap resets the
        // cache and the chain goes on to a fresh request.
        if (AppRequestManager.getInstance().getInfo() != null) {
            if (SystemClock.elapsedRealtime() - cacheTime < 60 * 1000) {
                int network = DeviceUtils.getNetworkType(ModuleBridge.getInstance().getContext());
                if (cachedNetwork == network) {
                    Logger.debug(TAG, "use cache");
                    task.notifyResult(AppRequestManager.getInstance().getInfo());
                    return false;
                } else {
                    Logger.debug(TAG, "changed network , can not use cache");
                }
            } else {
                Logger.debug(TAG, "over cache time , can not use cache");
            }
            resetCache();
        } else {
            Logger.debug(TAG, "no AppUpdateInfo , can not use cache");
            resetCache();
        }
        return true;
    }

}
