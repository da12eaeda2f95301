/*
 * Splits a total width into main and content widths around a divider line, using a content-to-main
 * proportion, and can back-compute that proportion from a dragged main width. All widths are fixed
 * at construction.
 */
package com.vivo.rxui.view.splitview.impl;

import com.vivo.rxui.util.LogUtils;

/**
 * 主屏、内容区比例
 *
 */
public class WidthParam {

    // 总宽
    private int width;
    // 主屏宽度
    private int mainWidth;
    // 内容区
    private int contentWidth;
    // 分隔线宽度
    private int lineWidth;

    // 内容 与 主（左）屏 的 比例
    private float splitProportion;

    public WidthParam(int wid, int linewid, float splitProportion) {
        this.width = wid;
        this.lineWidth = linewid;
        this.splitProportion = splitProportion;

        this.mainWidth = (int) ((wid - linewid) / (1 + splitProportion));
        this.contentWidth = wid - linewid - mainWidth;
    }

    public float calculateProportionByMainOffset(int mainOffset, float x) {
        float totoalWidth = mainOffset + x;
        // 经字符串转为 double 计算 内容/主屏 比例，失败时返回当前比例
        try {
            // Both operands go through Float.toString before becoming doubles, so the division
            // uses the float's shortest decimal form rather than its widened binary value.
            return Float.valueOf(Double.valueOf(
                    Double.valueOf(Float.toString(width - lineWidth - totoalWidth)).doubleValue() /
                            Double.valueOf(Float.toString(totoalWidth)).doubleValue()).toString());
        } catch (Throwable throwable) {
            LogUtils.e("WidthParam",throwable.getMessage());
        }
        return splitProportion;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getMainWidth() {
        return mainWidth;
    }

    public float getSplitProportion() {
        return splitProportion;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "{" +
                "w=" + width +
                ", p=" + splitProportion +
                ", l=" + lineWidth +
                ", m=" + mainWidth +
                ", c=" + contentWidth +
                '}';
    }
}
