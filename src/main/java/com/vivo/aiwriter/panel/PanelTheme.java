/*
 * Holds the size settings for the writing panel (input box limits, panel heights per mode, output
 * view bounds), built through a nested Builder. Each Builder setter converts its value through
 * DimenUtils.dimension with the given unit and the Builder's context when it is called, and
 * build() copies those values into a new theme. Any field still at zero when build() runs is
 * filled from a dp default. getDefault chains every setter with those same defaults, so a default
 * theme and one built with no setters called get the same values.
 */
package com.vivo.aiwriter.panel;

import android.content.Context;
import android.util.TypedValue;
import app.draritia.util.DimenUtils;

public final class PanelTheme {
    /**
     * 单位：dp
     */
    public static final int RECOMMEND_LAYOUT_HEIGHT = 98;
    public static final int PANEL_EXTRA_HEIGHT = 30;
    public static final int OUTPUT_VIEW_MAX_HEIGHT = 308;
    public static final int OUTPUT_VIEW_MIN_HEIGHT = 134;
    public static final int PANEL_MAX_HEIGHT_IN_GENERATING = 514;
    public static final int PANEL_MAX_HEIGHT_IN_CMD = 370;
    public static final int PANEL_MIN_HEIGHT_IN_GENERATING = 370;

    /**
     * Public, mutable int fields holding converted values; only Builder.build assigns them here.
     */
    public int inputBoxMaxHeight;
    public int inputBoxTextSize;
    // 指令模式时最大高度
    public int maxHeightInCmd;
    public int maxHeightInGenerating;
    public int minHeightInGenerating;
    public int firstShowWantHeight;

    public int maxHeightInOutputView;
    public int minHeightInOutputView;

    /**
     * Private, so a theme is obtained only through builder() or getDefault().
     */
    private PanelTheme() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Passes the same numbers build() falls back to, with the input box at 58 and text at 14, and
     * the first-show height at the generating minimum of 370.
     */
    public static PanelTheme getDefault(Context context) {
        return new Builder(context)
                .inputBoxMaxHeight(TypedValue.COMPLEX_UNIT_DIP, 58)
                .inputBoxTextSize(TypedValue.COMPLEX_UNIT_DIP, 14)
                .maxHeightInCmd(TypedValue.COMPLEX_UNIT_DIP, PANEL_MAX_HEIGHT_IN_CMD)
                .maxHeightInGenerating(TypedValue.COMPLEX_UNIT_DIP, PANEL_MAX_HEIGHT_IN_GENERATING)
                .minHeightInGenerating(TypedValue.COMPLEX_UNIT_DIP, PANEL_MIN_HEIGHT_IN_GENERATING)
                .firstShowWangHeight(TypedValue.COMPLEX_UNIT_DIP, PANEL_MIN_HEIGHT_IN_GENERATING)
                .maxHeightInOutputView(TypedValue.COMPLEX_UNIT_DIP, OUTPUT_VIEW_MAX_HEIGHT)
                .minHeightInOutputView(TypedValue.COMPLEX_UNIT_DIP, OUTPUT_VIEW_MIN_HEIGHT)
                .build();
    }

    @Override
    public String toString() {
        return "PanelTheme{" +
                "inputBoxMaxHeight=" + inputBoxMaxHeight +
                ", inputBoxTextSize=" + inputBoxTextSize +
                ", maxHeightInCmd=" + maxHeightInCmd +
                ", maxHeightInGenerating=" + maxHeightInGenerating +
                ", minHeightInGenerating=" + minHeightInGenerating +
                ", firstShowWantHeight=" + firstShowWantHeight +
                '}';
    }

    /**
     * Stores values that have already been converted, so build() does not convert them again.
     * Setters return this for chaining and may be called in any order; a later call to the same
     * setter overwrites the earlier one.
     */
    public static class Builder {
        /**
         * Needed by every setter and by build(), so it must be set before either is used.
         */
        public Context context;
        public int inputBoxMaxHeight;
        public int inputBoxTextSize;
        public int maxHeightInCmd;

        public int maxHeightInGenerating;

        public int minHeightInGenerating;

        public int firstShowWantHeight;
        public int maxHeightInOutputView;
        public int minHeightInOutputView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Zero marks a field as unset. A setter whose converted result is zero therefore gets the
         * default as well: maxHeightInCmd(unit, 0) stores 0, and this method then uses
         * PANEL_MAX_HEIGHT_IN_CMD (370) converted as dp.
         */
        public PanelTheme build() {
            PanelTheme theme = new PanelTheme();
            theme.inputBoxTextSize = inputBoxTextSize == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 14) : inputBoxTextSize;
            theme.inputBoxMaxHeight = inputBoxMaxHeight == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, 58) : inputBoxMaxHeight;
            theme.maxHeightInCmd = maxHeightInCmd == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, PANEL_MAX_HEIGHT_IN_CMD) : maxHeightInCmd;
            theme.maxHeightInGenerating = maxHeightInGenerating == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, PANEL_MAX_HEIGHT_IN_GENERATING) : maxHeightInGenerating;
            theme.minHeightInGenerating = minHeightInGenerating == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, PANEL_MIN_HEIGHT_IN_GENERATING) : minHeightInGenerating;
            // Falls back to the generating-mode minimum, so with no override the first-show height
            // equals minHeightInGenerating.
            theme.firstShowWantHeight = firstShowWantHeight == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, PANEL_MIN_HEIGHT_IN_GENERATING) : firstShowWantHeight;
            theme.maxHeightInOutputView = maxHeightInOutputView == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, OUTPUT_VIEW_MAX_HEIGHT) : maxHeightInOutputView;
            theme.minHeightInOutputView = minHeightInOutputView == 0 ?
                    DimenUtils.dimension(context, TypedValue.COMPLEX_UNIT_DIP, OUTPUT_VIEW_MIN_HEIGHT) : minHeightInOutputView;
            return theme;
        }

        /**
         * Converts at once with the unit passed here, such as TypedValue.COMPLEX_UNIT_DIP. If the
         * context changes later, the stored value is not recomputed.
         */
        public Builder inputBoxMaxHeight(int unit, int inputBoxMaxHeight) {
            this.inputBoxMaxHeight = DimenUtils.dimension(context, unit, inputBoxMaxHeight);
            return this;
        }

        public Builder inputBoxTextSize(int unit, int inputBoxTextSize) {
            this.inputBoxTextSize = DimenUtils.dimension(context, unit, inputBoxTextSize);
            return this;
        }

        public Builder maxHeightInCmd(int unit, int maxHeightInCmd) {
            this.maxHeightInCmd = DimenUtils.dimension(context, unit, maxHeightInCmd);
            return this;
        }

        public Builder maxHeightInGenerating(int unit, int maxHeightInGenerating) {
            this.maxHeightInGenerating = DimenUtils.dimension(context, unit, maxHeightInGenerating);
            return this;
        }

        public Builder minHeightInGenerating(int unit, int minHeightInGenerating) {
            this.minHeightInGenerating = DimenUtils.dimension(context, unit, minHeightInGenerating);
            return this;
        }

        /**
         * Sets firstShowWantHeight despite the spelling of its own name; callers must use this
         * name as written.
         */
        public Builder firstShowWangHeight(int unit, int firstShowWantHeight) {
            this.firstShowWantHeight = DimenUtils.dimension(context, unit, firstShowWantHeight);
            return this;
        }

        public Builder maxHeightInOutputView(int unit, int maxHeightInOutputView) {
            this.maxHeightInOutputView = DimenUtils.dimension(context, unit, maxHeightInOutputView);
            return this;
        }

        public Builder minHeightInOutputView(int unit, int minHeightInOutputView) {
            this.minHeightInOutputView = DimenUtils.dimension(context, unit, minHeightInOutputView);
            return this;
        }
    }
}
