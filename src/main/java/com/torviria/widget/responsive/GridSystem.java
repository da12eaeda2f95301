/*
 * Chooses grid parameters for a pixel width. It converts dp using the system display density and
 * keeps one lazily created shared instance.
 */
package com.torviria.widget.responsive;

import android.content.res.Resources;
import android.text.TextUtils;

public class GridSystem {
    private static volatile GridSystem instance;

    public static int dpToPx(float f) {
        // Rounds to the nearest pixel, so 8 dp at density 2.75 gives 22.
        return Math.round(Resources.getSystem().getDisplayMetrics().density * f);
    }

    public static GridSystem getInstance() {
        if (instance == null) {
            synchronized (GridSystem.class) {
                if (instance == null) {
                    instance = new GridSystem();
                }
            }
        }
        return instance;
    }

    public static boolean isFoldable() {
        return TextUtils.equals("foldable", ResponsiveCalculate.getDeviceType());
    }

    /**
     * Thresholds are inclusive. At density 3, 1080 px lands in the 360 dp branch, giving sum 4,
     * margins 24 and card margins 16. Only the 920 dp branch depends on the device type.
     */
    public GridLayout createLayout(int availableWidth) {
        if (availableWidth <= dpToPx(200)) {
            return new GridLayout(availableWidth, 1, 200, 2, 8, 8, 8);
        } else if (availableWidth <= dpToPx(360)) {
            return new GridLayout(availableWidth, 2, 360, 4, 8, 24, 16);
        } else if (availableWidth <= dpToPx(920)) {
            return new GridLayout(availableWidth, 4, 920, 8, 8, isFoldable() ? 24 : 30, isFoldable() ? 16 : 20);
        } else {
            return new GridLayout(availableWidth, 8, 1200, 12, 8, 30, 20);
        }
    }
}
