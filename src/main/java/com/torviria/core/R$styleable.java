/*
 * Styleable attribute arrays for VBlurRelativeLayout, each holding one attribute, with index
 * constants giving positions inside them.
 */
package com.torviria.core;

public final class R$styleable {
    private R$styleable() {}
    public static final int[] VBlurRelativeLayout = { 2130968728 };
    public static final int[] VBlurRelativeLayout_Layout = {
        2130969455
    };
    public static final int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;
    public static final int VBlurRelativeLayout_blurShareGroupId = 0;
}
