/*
 * Holds one Path for a G2 corner outline together with the nine inputs it was last built from.
 * obtainPath rebuilds the path through G2CornerUtil.buildG2CornerPath only when an input differs;
 * otherwise it hands back the same Path object. buildG2CornerPath resets the Path it is given and
 * draws into it. Callers therefore always receive this one instance, and any change they make to
 * it lasts until the next rebuild.
 */
package com.torviria.core.utils;

import android.graphics.Path;

public class G2PathCache {

    /**
     * The defaults are 0 and false. A first call with radius 0, zero bounds and all flags false
     * therefore matches them and returns the still-empty path without building it.
     */
    private float mRadius;
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;
    private boolean mLeftTopCorner;
    private boolean mRightTopCorner;
    private boolean mRightBottomCorner;
    private boolean mLeftBottomCorner;
    private Path mPath;

    public G2PathCache() {
        mPath = new Path();
    }

    private void updateCache(float radius,
                             float left,
                             float top,
                             float right,
                             float bottom,
                             boolean isLeftTopCorner, boolean isRightTopCorner,
                             boolean isRightBottomCorner, boolean isLeftBottomCorner) {
        mRadius = radius;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mLeftTopCorner = isLeftTopCorner;
        mRightTopCorner = isRightTopCorner;
        mRightBottomCorner = isRightBottomCorner;
        mLeftBottomCorner = isLeftBottomCorner;
        // The return value is not needed because the path is drawn into mPath itself. If the width
        // or height is negative, mPath is left reset and empty, and G2CornerUtil's outline
        // provider then falls back to setRoundRect.
        G2CornerUtil.buildG2CornerPath(mPath, left, top, right, bottom, radius, isLeftTopCorner, isRightTopCorner, isRightBottomCorner, isLeftBottomCorner);
        if (VLogUtils.isDebug) {
            VLogUtils.debug("G2PathCache", toString());
        }
    }

    public Path obtainPath(float radius,
                           float left,
                           float top,
                           float right,
                           float bottom,
                           boolean isLeftTopCorner, boolean isRightTopCorner,
                           boolean isRightBottomCorner, boolean isLeftBottomCorner) {
        if(mPath==null){
            mPath= new Path();
            updateCache(radius,left,top,right,bottom,isLeftTopCorner,isRightTopCorner,isRightBottomCorner,isLeftBottomCorner);
        }
        // Float values are compared exactly, so any change in bounds triggers a rebuild; a NaN
        // input compares unequal every time and rebuilds on every call.
        if (mRadius != radius || mLeft != left || mTop != top || mRight != right || mBottom != bottom
                ||mLeftTopCorner != isLeftTopCorner || mRightTopCorner != isRightTopCorner
                || mRightBottomCorner != isRightBottomCorner || mLeftBottomCorner != isLeftBottomCorner) {
            updateCache(radius, left, top, right, bottom,isLeftTopCorner,isRightTopCorner,isRightBottomCorner,isLeftBottomCorner);
        }
        return mPath;
    }

    @Override
    public String toString() {
        // Used by updateCache for the debug log of each rebuild.
        StringBuffer sb = new StringBuffer("G2PathCache{");
        sb.append("mRadius=").append(mRadius);
        sb.append(", mLeft=").append(mLeft);
        sb.append(", mTop=").append(mTop);
        sb.append(", mRight=").append(mRight);
        sb.append(", mBottom=").append(mBottom);
        sb.append(", mLeftTopCorner=").append(mLeftTopCorner);
        sb.append(", mRightTopCorner=").append(mRightTopCorner);
        sb.append(", mRightBottomCorner=").append(mRightBottomCorner);
        sb.append(", mLeftBottomCorner=").append(mLeftBottomCorner);
        sb.append(", mPath=").append(mPath);
        sb.append('}');
        String lastData = sb.toString();
        sb.setLength(0);
        return lastData;
    }

}
