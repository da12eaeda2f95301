/*
 * Stand-in for AOSP's bitmap library (com.android.bitmap), which no Maven repository serves:
 * the cache of decoded avatars, plus the avatar colour index kept per email address.
 */
package com.android.bitmap;

public interface BitmapCache {
    /** The cached bitmap of the key, or null; takes a reference on it when asked to. */
    ReusableBitmap get(RequestKey key, boolean incrementRefCount);

    /** Caches the bitmap of the key; a null bitmap records that the key has none. */
    ReusableBitmap put(RequestKey key, ReusableBitmap value);

    /** The colour index stored for the address, or -1. */
    int getColorIndex(String email);

    void putColorIndex(String email, int colorIndex);
}
