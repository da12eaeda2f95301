/*
 * Stand-in for AOSP's bitmap library (com.android.bitmap), which no Maven repository serves:
 * a bitmap cache bounded by bytes, that also remembers keys known to have no bitmap.
 */
package com.android.bitmap;

import android.util.LruCache;

import java.util.concurrent.ConcurrentHashMap;

public class UnrefedBitmapCache implements BitmapCache {
    /** Null when the target size is 0: nothing is cached then. */
    private final LruCache<RequestKey, ReusableBitmap> cache;
    private final LruCache<RequestKey, Boolean> nullRequests;
    private final ConcurrentHashMap<String, Integer> colorIndexes = new ConcurrentHashMap<>();

    /**
     * @param targetSizeBytes bytes of bitmaps kept; 0 caches none
     * @param nonPooledFraction share of the cache not pooled for reuse (nothing is pooled here)
     * @param nullCapacity how many keys without a bitmap are remembered
     */
    public UnrefedBitmapCache(int targetSizeBytes, float nonPooledFraction, int nullCapacity) {
        cache = targetSizeBytes <= 0 ? null : new LruCache<RequestKey, ReusableBitmap>(targetSizeBytes) {
            @Override
            protected int sizeOf(RequestKey key, ReusableBitmap value) {
                return value.bmp.getByteCount();
            }
        };
        nullRequests = new LruCache<>(Math.max(1, nullCapacity));
    }

    @Override
    public ReusableBitmap get(RequestKey key, boolean incrementRefCount) {
        if (key == null || cache == null) {
            return null;
        }
        ReusableBitmap bitmap = cache.get(key);
        if (bitmap != null && incrementRefCount) {
            bitmap.acquireReference();
        }
        return bitmap;
    }

    @Override
    public ReusableBitmap put(RequestKey key, ReusableBitmap value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            nullRequests.put(key, Boolean.TRUE);
            return null;
        }
        nullRequests.remove(key);
        return cache == null ? null : cache.put(key, value);
    }

    /** Whether the key was looked up before and has no bitmap. */
    public boolean hasNull(RequestKey key) {
        return key != null && nullRequests.get(key) != null;
    }

    @Override
    public int getColorIndex(String email) {
        Integer index = email == null ? null : colorIndexes.get(email);
        return index == null ? -1 : index;
    }

    @Override
    public void putColorIndex(String email, int colorIndex) {
        if (email != null) {
            colorIndexes.put(email, colorIndex);
        }
    }
}
