/*
 * Stand-in for AOSP's bitmap library (com.android.bitmap), which no Maven repository serves:
 * a decoded bitmap with its logical size and a reference count.
 */
package com.android.bitmap;

import android.graphics.Bitmap;

public class ReusableBitmap {
    public final Bitmap bmp;
    private int width;
    private int height;
    private int refCount;

    public ReusableBitmap(Bitmap bmp) {
        this.bmp = bmp;
        width = bmp.getWidth();
        height = bmp.getHeight();
    }

    public int getLogicalWidth() {
        return width;
    }

    public int getLogicalHeight() {
        return height;
    }

    public synchronized void acquireReference() {
        refCount++;
    }

    public synchronized void releaseReference() {
        if (refCount > 0) {
            refCount--;
        }
    }

    public synchronized int getRefCount() {
        return refCount;
    }
}
