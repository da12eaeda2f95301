/*
 * Computes top and bottom blur fractions between 0 and 1 for bars around a ScrollView and reports
 * them through an OnScrollCalculatedListener. The top fraction grows linearly with the scroll
 * offset. The bottom fraction grows with how much content still lies below the visible area, and
 * both reach 1 at maxBlurDistance pixels. topPercent and bottomPercent persist between calls, and
 * when isBinaryBlur is set, a fraction below 1 is sent as 0.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VScrollViewScrollBlur {
    /**
     * Pixels of scroll, or of hidden content, that take a bar from no blur to full blur;
     * setMaxBlurDistance replaces it.
     */
    private float maxBlurDistance = VPixelUtils.dp2Px(12f);       // 最大模糊滑动距离
    private float criticalDistance = VPixelUtils.dp2Px(6f);    // 临界值
    private final boolean isBinaryBlur; //只有二值模糊

    public VScrollViewScrollBlur() {
        isBinaryBlur = VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getRomVersion());
    }

    private float topPercent = 0;               // 顶部透明比
    private float bottomPercent = 1;             // 底部透明比

    /**
     * Blur calculation when scrolling
     */
    @Deprecated
    public void calculateBlurForScroll(float distance, int minScrollY, OnScrollCalculatedListener listener) {
        // topPercent and bottomPercent are passed by value, so the helper cannot update them here.
        BaseScrollBlur.calculateTopAndBottomScroll(distance,minScrollY,maxBlurDistance,topPercent,bottomPercent,listener);
    }

    @Deprecated
    public void calculateBlurForScrollView(ScrollView scrollView, View topView, View bottomView, OnScrollCalculatedListener listener) {
        calculateBlurForScrollViewLegacy(scrollView, topView, bottomView, false, listener);
    }

    /**
     * Requires the ScrollView to have a child at index 0, whose height is taken as the content
     * height.
     */
    @Deprecated
    public void calculateBlurForScrollViewLegacy(ScrollView scrollView, View topView, View bottomView, boolean isOmitRootVersion, OnScrollCalculatedListener listener) {
        //滑动距离
        int scrollY = scrollView.getScrollY();
        //ScrollView自身高度
        int scrollViewHeight = scrollView.getHeight();
        //ScrollView内容高度
        int scrollViewInnerHeight = scrollView.getChildAt(0).getHeight();
        //ScrollView已显示内容高度低再减去上下padding值
        int paddingScrollViewHeight = scrollViewHeight + scrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        // With maxBlurDistance 36, a scrollY of 9 gives 0.25, 36 gives 1, anything larger stays 1,
        // and a negative offset gives 0.
        if (topView != null) {
            if (scrollY < 0) {
                VLogUtils.debug(TAG, "scrollY " + scrollY);
                topPercent = 0;
                if (listener != null) {
                    listener.onScrollTopCalculated(0);
                }
            } else if (scrollY == 0) {
                //ScrollView 处于初始化位置，顶部无模糊
                topPercent = 0;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug("TAG", "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(scrollY) <= maxBlurDistance) {
                //如果ScrollView的顶部滑动位于0-maxBlurDistance，根据滑动距离计算模糊百分比
                double topPercentValue = Math.abs(scrollY) / maxBlurDistance;
                //返回最近的值（保留两位小数）
                topPercent = (float) (Math.round(topPercentValue * 100) / 100.0);
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + topPercent);
                }
            } else {
                //如果ScrollView的顶部滑动位于大于maxBlurDistance，完全模糊后不再改变
                topPercent = 1;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + topPercent);
                }
            }
            if (listener != null) {
                topPercent = Math.min(topPercent, 1);
                if (isBinaryBlur) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                listener.onScrollTopCalculated(topPercent);
            }
        }
        if (bottomView != null) {
            // With no padding, a height of 1000, a scrollY of 200 and content of 1210 give 1200 -
            // 1210 = -10, so 10 pixels remain hidden and bottomPercent is 10 / 36, rounded to
            // 0.28.
            int distance = paddingScrollViewHeight - scrollViewInnerHeight;    // 差值：已显示内容高度 - scroll内容高度
            // Zero or more means the end of the content is visible, so the bottom bar gets no
            // blur.
            if (distance >= 0) {
                bottomPercent = 0;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "ScrollView 已滑动到最底部, 底部导航栏不做模糊处理：" + bottomPercent);
                }
            } else {
                if (Math.abs(distance) <= maxBlurDistance) {
                    double bottomPercentValue = Math.abs(distance) / maxBlurDistance;
                    bottomPercent = (float) (Math.round(bottomPercentValue * 100) / 100.0);
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomPercent);
                    }
                } else {
                    bottomPercent = 1;
                    if (VLogUtils.isDebug) {
                        VLogUtils.debug(TAG, "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomPercent);
                    }
                }
            }
            if (listener != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (isBinaryBlur) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                listener.onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    /**
     * 设置顶部和底部导航栏模糊百分比最大距离，用于ScrollView
     */
    public void setMaxBlurDistance(float maxBlurDistance) {
        // Takes effect on the next calculation; nothing is recomputed or reported here.
        this.maxBlurDistance = maxBlurDistance;
    }

    private static final String TAG = "VScrollViewScrollBlur";
}
