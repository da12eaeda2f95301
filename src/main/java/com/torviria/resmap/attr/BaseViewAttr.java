/*
 * Per-view record of the resource IDs behind background, size, padding and margin, each group with
 * its own flags value, plus the screen size and UI mode last applied. Values are recorded during
 * parsing. ConfigAttrParser.applyConfig compares Config with the current configuration and
 * resolves the stored IDs again.
 */
package com.torviria.resmap.attr;

import android.content.res.Configuration;
import android.view.View;

public class BaseViewAttr {
    private int background;//Android系统标准的background

    private int globalBackground;//全新的背景设置，并不覆盖background

    /**
     * The flags fields start at 31; ConfigAttrParser passes each one to
     * ViewAttrConstant.isConfigEnabled to decide whether that group is reapplied.
     */
    private int backgroundFlags = 31;

    private final Config config = new Config();

    /**
     * width, height, minWidth and minHeight hold resource IDs, not pixels; applySize converts them
     * with getDimensionPixelSize, and a value that is not an app resource ID becomes 0.
     */
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;
    private int sizeFlags = 31;

    private ParserUtil.EdgeParam paddingParam = new ParserUtil.EdgeParam();
    private int paddingFlags = 31;

    private ParserUtil.EdgeParam marginParam = new ParserUtil.EdgeParam();
    private int marginFlags = 31;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackgroundFlags() {
        return backgroundFlags;
    }

    public void setBackgroundFlags(int backgroundFlags) {
        this.backgroundFlags = backgroundFlags;
    }

    public int getGlobalBackground() {
        return globalBackground;
    }

    public void setGlobalBackground(int globalBackground) {
        this.globalBackground = globalBackground;
    }

    public Config getConfig() {
        return config;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginFlags() {
        return marginFlags;
    }

    public ParserUtil.EdgeParam getMarginParam() {
        return marginParam;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getPaddingFlags() {
        return paddingFlags;
    }

    public ParserUtil.EdgeParam getPaddingParam() {
        return paddingParam;
    }

    public int getSizeFlags() {
        return sizeFlags;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginFlags(int marginFlags) {
        this.marginFlags = marginFlags;
    }

    public void setMarginParam(ParserUtil.EdgeParam marginParam) {
        this.marginParam = marginParam;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setPaddingFlags(int paddingFlags) {
        this.paddingFlags = paddingFlags;
    }

    /**
     * A zero argument leaves that side as it was, so repeated calls can fill in sides one at a
     * time. With relative set, setPaddingValues(a, 0, b, 0) stores a in startEnd and b in endEnd
     * and keeps top and bottom unchanged.
     */
    public void setPaddingValues(int left, int top, int right, int bottom) {
        //相对布局时左右值写入start/end
        if (left != 0) {
            if (paddingParam.relative) {
                paddingParam.startEnd = left;
            } else {
                paddingParam.left = left;
            }
        }
        if (top != 0) {
            paddingParam.top = top;
        }
        if (right != 0) {
            if (paddingParam.relative) {
                paddingParam.endEnd = right;
            } else {
                paddingParam.right = right;
            }
        }
        if (bottom != 0) {
            paddingParam.bottom = bottom;
        }
    }

    public void setPaddingParam(ParserUtil.EdgeParam paddingParam) {
        this.paddingParam = paddingParam;
    }

    public void setSizeFlags(int sizeFlags) {
        this.sizeFlags = sizeFlags;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static class Config {
        /**
         * Both start as null, so the first applyConfig after inflation always sees a change and
         * applies every enabled group.
         */
        String screenSize;//宽高
        String uiMode;//夜间模式

        public String getScreenSize() {
            return screenSize;
        }

        public String getUiMode() {
            return uiMode;
        }

        public static String currentScreenSize(View view) {
            Configuration configuration = view.getResources().getConfiguration();
            // A 360 by 640 dp screen gives "360-640"; rotation swaps the numbers, so it counts as
            // a change.
            return configuration.screenWidthDp + "-" + configuration.screenHeightDp;
        }

        public static String currentUiMode(View view) {
            // Hex of the whole uiMode field, for example 33 gives "21", so a change to any of its
            // bits counts as a change, not only a night mode switch.
            return Integer.toHexString(view.getResources().getConfiguration().uiMode);
        }

        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }

        public void setUiMode(String uiMode) {
            this.uiMode = uiMode;
        }
    }
}
