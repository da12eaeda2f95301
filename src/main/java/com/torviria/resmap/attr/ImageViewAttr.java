/*
 * Adds the image source resource ID and its own flags value to the per-view attribute record.
 */
package com.torviria.resmap.attr;

public class ImageViewAttr extends BaseViewAttr {
    private int imageRes;

    private int imageFlags = 31;

    public int getImageRes() {
        return imageRes;
    }

    public int getImageFlags() {
        return imageFlags;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
