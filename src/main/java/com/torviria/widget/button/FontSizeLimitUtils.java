/*
 * Limits the system font scale to a per-id ceiling taken from
 * VFontSizeLimitUtils.getFontSizeLevels().
 */
package com.torviria.widget.button;

import android.content.Context;

import com.torviria.core.utils.VFontSizeLimitUtils;

public class FontSizeLimitUtils {
    public static float getLimitedFontScale(Context context, int id) {
        float fontSizeLimit = getFontSizeLimit(id);
        // Example: a fontScale of 1.3 against a limit of 1.15 returns 1.15, while a smaller scale
        // is returned unchanged.
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > fontSizeLimit) {
            return fontSizeLimit;
        } else {
            return context.getApplicationContext().getResources().getConfiguration().fontScale;
        }
    }

    /**
     * 根据自身的id，获取其字体大小上限
     */
    public static float getFontSizeLimit(int id) {
        float[] fontSizeLimits = getFontSizeLimits();
        // Ids are 1-based, so id 1 reads index 0. An id of 0 or one past the array length throws
        // ArrayIndexOutOfBoundsException.
        return fontSizeLimits[id - 1];
    }

    public static float[] getFontSizeLimits() {
        return VFontSizeLimitUtils.getFontSizeLevels();
    }

}
