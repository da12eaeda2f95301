/*
 * Plain holder that pairs a drawable with a width and a height. The fields start as null and 0 and
 * change only through the setters, with no check that the size matches the drawable.
 */
package com.torviria.widget.components.progress;

import android.graphics.drawable.Drawable;

class VLoadingDrawableCache {
    private Drawable drawable;
    private int width;
    private int height;

    protected Drawable getDrawable() {
        return drawable;
    }

    protected int getWidth() {
        return width;
    }

    protected int getHeight() {
        return height;
    }

    protected void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }
}
