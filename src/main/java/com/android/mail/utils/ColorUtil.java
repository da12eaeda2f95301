package com.android.mail.utils;

/**
 * 提供颜色相关工具方法
 */
public class ColorUtil {

    /**
     * 返回默认透明度（alpha = 85，即 0x55）的颜色
     *
     * @param color 原始颜色值
     * @return 带默认透明度的颜色值
     */
    public static int withDefaultAlpha(int color) {
        // Example: withDefaultAlpha(0xFF336699) gives 0x55336699.
        return withAlpha(color, 85);
    }

    /**
     * 返回带指定透明度的颜色
     *
     * @param color 原始颜色值
     * @param alpha 透明度值（0~255）
     * @return 带指定透明度的颜色值
     */
    public static int withAlpha(int color, int alpha) {
        // An out-of-range alpha returns the color unchanged, keeping its original alpha, rather
        // than wrapping into other bits.
        if (alpha < 0 || alpha > 255) {
            EmailLog.e("ColorUtil", "alpha must be between 0 and 255.");
            return color;
        }
        // 保留颜色的 RGB，替换 alpha
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
