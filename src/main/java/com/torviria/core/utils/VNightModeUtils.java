/*
 * Reads night mode from the resource configuration, and passes a view's night-mode setting on to
 * the reflection helper.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 描述：夜间模式工具类
 */
public class VNightModeUtils {

    /**
     * 获取当前nightMode
     *
     * @return true : 当前处于nightMode;false : 当前不处于nightMode
     */
    public static boolean isNightMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masking keeps only the night bits of uiMode, so an undefined night setting also counts
        // as not night.
        int currentNightMode = configuration.uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 设置View 的状态是否为NightMode。
     *
     * @param view
     * @param nightMode
     */
    public static void setViewNightMode(View view, int nightMode) {
        VReflectionUtils.setViewNightMode(view, nightMode);
    }
}
