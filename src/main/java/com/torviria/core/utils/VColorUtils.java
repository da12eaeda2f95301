package com.torviria.core.utils;

import android.graphics.Color;

/**
 * <p>
 * Description: 颜色工具类
 * </p>
 */
public class VColorUtils {

    /**
     * 根据RGB计算亮度，范围0(暗)-255(亮)
     * @param color ARGB int型
     * @return 范围0.0-255.0
     */
    public static float getLuminance(int color) {
        // 亮度公式：Y=0.299R+0.587G+0.114B
        return Color.red(color) * 0.299f +  Color.green(color) * 0.587f  + Color.blue(color) * 0.114f;
    }
}
