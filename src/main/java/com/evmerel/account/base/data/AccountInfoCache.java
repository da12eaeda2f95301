/*
 * Keeps recently read account values in a process-wide LRU map of up to 100 entries, each stamped
 * with elapsed realtime when written; isFresh reports whether a value was written within the last
 * two seconds.
 */
package com.evmerel.account.base.data;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * Account info cache controller.
 */
public class AccountInfoCache {
    public volatile static AccountInfoCache sInstance;
    /**
     * Capacity counts entries, since sizeOf is not overridden, so adding a 101st key evicts the
     * least recently used one.
     */
    public LruCache<String, AccountInfoCacheBean> cache = new LruCache<>(100);

    public static AccountInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (AccountInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new AccountInfoCache();
                }
            }
        }
        return sInstance;
    }

    public String getCachedValue(String key) {
        AccountInfoCacheBean bean = cache.get(key);
        if (bean != null) {
            return bean.value;
        }
        return null;
    }

    public void putValue(String key, String value) {
        // Null or empty keys and values are dropped, so an empty value never overwrites a cached
        // one.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            AccountInfoCacheBean bean = cache.get(key);
            if (bean == null) {
                cache.put(key, new AccountInfoCacheBean(key, value));
            } else {
                // An existing bean is updated in place and restamped; the get above has already
                // marked it most recently used.
                bean.value = value;
                bean.timestamp = SystemClock.elapsedRealtime();
            }
        }
    }

    public boolean isFresh(String key) {
        AccountInfoCacheBean cacheBean = cache.get(key);
        long cur = SystemClock.elapsedRealtime();
        // The cur >= timestamp check rejects stamps from the future; for example, a value stored
        // at 10000 ms is fresh through 12000 ms and stale at 12001 ms.
        if (null != cacheBean && (cur >= cacheBean.timestamp && cur - cacheBean.timestamp <= 2000)) {
            return true;
        }
        return false;
    }
}
