/*
 * Turns a WebView's scroll position into a top and a bottom blur ratio between 0 and 1. The top
 * ratio rises from 0 to 1 over the first scrollBlurRange pixels scrolled. The bottom ratio falls
 * from 1 to 0 as the end of the content comes within scrollBlurRange of the viewport bottom. The
 * ratios are kept in fields and passed to the listener. On ROM versions that VRomVersionUtils
 * reports as adapted, each ratio is snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VWebViewScrollBlur {
    private static final String TAG = "VWebViewScrollBlur";

    /**
     * Converted once from 6 dp to pixels; it is the scroll distance over which a ratio moves
     * between 0 and 1.
     */
    private float scrollBlurRange = VPixelUtils.dp2Px(6.0f);
    /**
     * Evaluated once, when the object is built, not on each scroll.
     */
    private final boolean romAdapted = VRomVersionUtils.isRomVersionAdapted(VRomVersionUtils.getRomVersion());
    private float topBlurRatio = 0f;
    private float bottomBlurRatio = 1f;

    /**
     * Hands the scroll values and the ratios last stored by updateWebViewBlur to BaseScrollBlur.
     */
    public void applyScrollBlur(float scrollY, int viewHeight,OnScrollCalculatedListener listener) {
        BaseScrollBlur.calculateTopAndBottomScroll(scrollY, viewHeight,scrollBlurRange,topBlurRatio,bottomBlurRatio,listener);
    }

    @SuppressWarnings("Deprecation")
    public void updateBlur(WebView mWebView,View topRect, View bottomRect, OnScrollCalculatedListener listener) {
        updateWebViewBlur(mWebView,topRect,bottomRect,false,listener);
    }

    @SuppressWarnings("Deprecation")
    public void updateWebViewBlur(WebView mWebView,View topRect, View bottomRect, boolean hasBottomNavigateRect, OnScrollCalculatedListener listener){
        // WebView纵向滚动距离
        int scrollY = mWebView.getScrollY();

        // WebView的高度
        int mWebViewHeight = mWebView.getHeight();

        int paddingTop = mWebView.getPaddingTop();
        int paddingBottom = mWebView.getPaddingBottom();
        int getScaleContentHeight = mWebView.getContentHeight();// 获取总内容高度
        float scale = mWebView.getScale();// 获取缩放比例

        // Content height minus both paddings, times the zoom scale, floored, so it can be compared
        // with scrollY in the same units.
        int scaledContentHeight = (int) Math.floor((getScaleContentHeight - paddingTop - paddingBottom) * scale);// 缩放比例后的总内容高度，减内边距，向下取整
        // 顶部模糊处理
        if (topRect != null){
            // Example with a 18 px range: scrollY 0 gives 0, scrollY 9 gives round(50)/100 = 0.5,
            // and scrollY 30 gives 1.
            if (scrollY == 0) {
                topBlurRatio = 0.00f;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "ScrollView 处于初始化位置，不做模糊处理");
                }
            } else if (Math.abs(scrollY) <= scrollBlurRange){
                topBlurRatio = (float) (Math.round(Math.abs(scrollY)/scrollBlurRange*100.0)/100.0);
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 顶部滑动介于0-16dp，模糊百分比：" + topBlurRatio);
                }
            } else {
                topBlurRatio = 1f;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 顶部滑动超过16dp，顶部模糊百分比为：" + topBlurRatio);
                }
            }
            // The clamp and the 0-or-1 snap are only applied when a listener is present, so
            // without one the field keeps the unsnapped value.
            if (null!=listener){
                // Math.min(topBlurRatio, 1.0f) Error处理，如果超过1就取1
                topBlurRatio = Math.min(topBlurRatio, 1.0f);
                if (romAdapted){
                    // Any partial ratio becomes 0; only a full 1 stays 1.
                    topBlurRatio = (topBlurRatio < 1.0f ? 0f:1);
                }
                listener.onScrollTopCalculated(topBlurRatio);
            }
        }

        if (bottomRect != null) {
            // 内容底部距离WebView可视区域底部的距离，bottomDistance > scrollBlurRange 时为完全模糊的状态
            int bottomDistance = scaledContentHeight - (scrollY + mWebViewHeight);
            if (bottomDistance <= scrollBlurRange) {
                bottomBlurRatio = (float) (Math.round(Math.max(bottomDistance, 0)/scrollBlurRange*100.0)/100.0);
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 底部与底部导航栏重合部分介于0-16dp，模糊百分比：" + bottomBlurRatio);
                }
            } else {
                bottomBlurRatio = 1f;
                if (VLogUtils.isDebug) {
                    VLogUtils.debug(TAG, "此时 ScrollView 底部与底部导航栏重合部分大于16dp，完全模糊，模糊百分比：" + bottomBlurRatio);
                }
            }

            if (null!=listener){
                bottomBlurRatio=Math.min(this.bottomBlurRatio,1.0f);
                if (romAdapted){
                    bottomBlurRatio = (bottomBlurRatio < 1.0f ? 0f:1);
                }
                listener.onScrollBottomCalculated(bottomBlurRatio);
            }
        }
    }

}
