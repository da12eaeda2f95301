/*
 * Turns caching off for user-started or ignore-level checks.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ManualCacheChain extends CacheChain {
    private static final String TAG = "CacheChainManual";

    @Override
    public boolean check(Object obj, QueryTask task) {
        return checkCache(task);
    }

    /**
     * user or ignorelevel mode 不使用缓存
     */
    @Override
    public boolean checkCache(QueryTask<AppUpdateInfo> task) {
        // Replaces the parent's tests without consulting AppRequestManager. Every call clears the
        // static cache state shared with CacheChain, and the chain continues to the request.
        Logger.debug(TAG, "user or ignorelevel mode , can not use cache");
        resetCache();
        return true;
    }

}
