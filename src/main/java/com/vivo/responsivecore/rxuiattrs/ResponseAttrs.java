/*
 * Holds one set of responsive layout values for a view (size, weight, margins, padding, gravity,
 * text, animations, banner and grid columns) together with a ResponsiveState that decides which
 * devices the set applies to. Most setters return this so a parser can chain calls, but
 * setLayoutWeight, setTextColor, setTextSize and setResponsiveState return void and end a chain.
 * matchesDevice and isResponsive both delegate to the held state, so whether the set takes part in
 * device matching depends only on the state supplied last. toString prints mostly positive values,
 * which keeps debug log lines short.
 */
package com.vivo.responsivecore.rxuiattrs;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.rxuiattrs.impl.ResponsiveState;
import com.vivo.rxui.util.LogUtils;

/**
 * description：响应式属性集
 */
public class ResponseAttrs {

    /**
     * Log tag used by setResponsiveState when it writes the new state to the debug log.
     */
    private final String tag = "ResponseAttrs";

    /**
     * Created by the constructor and replaced by setResponsiveState; matchesDevice, isResponsive
     * and setResponsiveState call into it without a null check, so it must never be set to null.
     */
    private ResponsiveState responsiveState;

    private boolean enabled; //是否启用

    private int numColumns; //栅格列数

    /**
     * -1 marks a position that was never set; getLayoutPosition returns it unchanged.
     */
    private int layoutPosition = -1; //控件位置

    /**
     * toString leaves width and height out only when they equal -3, so the default 0 is still
     * printed.
     */
    private int layoutWidth; //控件宽度

    private int layoutHeight; //控件高度

    /**
     * Both getWeight and getLayoutWeight return this field; the separate weight field written by
     * setWeight is a different value.
     */
    private float layoutWeight; //控件宽度Weight

    private int minWidth; //控件最小宽度

    private int minHeight; //控件最小高度

    private int layoutMargin; //边距Margin

    private int layoutMarginTop; //顶部边距

    private int layoutMarginBottom; //底部边距

    private int layoutMarginStart; //start边距

    private int layoutMarginEnd; //end边距

    private int padding; //边距Padding

    private int paddingTop; //顶部Padding

    private int paddingBottom; //底部Padding

    private int paddingStart; //start Padding

    private int paddingEnd; //end Padding

    private int orientation; //线性布局排布方式

    private int background; //背景

    private int appearAnim; //出现动画

    private int disappearAnim; //消失动画

    private int textColor; //文本颜色

    private int textSize; //文本大小

    private int textStyle; //文本形状

    private BannerAttrs banner; //banner Attr

    private int mode = 1; //适配模式

    /**
     * -1 marks a breakpoint that was never set; getBreakpoint returns it unchanged.
     */
    private int breakpoint = -1; //断点

    private float scale; //倍数

    private float weight; //线性布局Weight

    private int layoutGravity;

    private int gravity;

    private int flags = 0;

    /**
     * Set only through setBannerVisible and independent of banner, whose own isBannerAdapt is what
     * RxuiStyle checks.
     */
    private boolean bannerVisible;

    public ResponseAttrs() {
        // A state exists from construction, so matchesDevice and isResponsive can be called before
        // any parser supplies a real one; what the four zeros mean is decided inside
        // ResponsiveState.
        this.responsiveState = new ResponsiveState(0, 0, 0, 0);
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * getWidth and getLayoutWidth read the same field, as do getHeight and getLayoutHeight, so
     * either getter name sees a setLayoutWidth or setLayoutHeight call.
     */
    public int getWidth() {
        return layoutWidth;
    }

    public int getHeight() {
        return layoutHeight;
    }

    public float getWeight() {
        return layoutWeight;
    }

    public int getMargin() {
        return layoutMargin;
    }

    public int getMarginTop() {
        return layoutMarginTop;
    }

    public int getMarginBottom() {
        return layoutMarginBottom;
    }

    public int getMarginStart() {
        return layoutMarginStart;
    }

    public int getMarginEnd() {
        return layoutMarginEnd;
    }

    /**
     * The enabled flag is parsed from response_hover_ab_async.
     */
    public boolean isAsyncLayout() {
        // Returns the same flag as isEnabled; RxuiStyle.isAsyncLayout scans its sets through
        // isEnabled.
        return enabled;
    }

    public int getShowAnimId() {
        return appearAnim;
    }

    public int getHideAnimId() {
        return disappearAnim;
    }

    public BannerAttrs getBannerAttrs() {
        // Same field as getBanner; null until setBanner is called.
        return banner;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public boolean matchesDevice(DeviceInfo deviceInfo) {
        // Passes the device to the held state; RxuiAttrs.selectAttrs and RxuiStyle.matchAttrs use
        // this to pick the first set that fits the current device.
        return responsiveState.isResponsive(deviceInfo);
    }

    public boolean isResponsive() {
        // Used by RxuiAttrs.isResponsive and RxuiStyle.hasResponsive to decide whether any set has
        // device constraints at all.
        return responsiveState.hasAnyConstraint();
    }

    public ResponseAttrs setBannerVisible(boolean visible) {
        bannerVisible = visible;
        return this;
    }

    public ResponseAttrs setAppearAnim(int appearAnim) {
        this.appearAnim = appearAnim;
        return this;
    }

    public ResponseAttrs setBackground(int background) {
        this.background = background;
        return this;
    }

    public ResponseAttrs setBanner(BannerAttrs banner) {
        this.banner = banner;
        return this;
    }

    public ResponseAttrs setBreakpoint(int breakpoint) {
        this.breakpoint = breakpoint;
        return this;
    }

    public ResponseAttrs setLayoutGravity(int gravity) {
        this.layoutGravity = gravity;
        return this;
    }

    public ResponseAttrs setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ResponseAttrs setLayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
        return this;
    }

    public ResponseAttrs setDisappearAnim(int disappearAnim) {
        this.disappearAnim = disappearAnim;
        return this;
    }

    public ResponseAttrs setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public ResponseAttrs setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ResponseAttrs setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ResponseAttrs setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        return this;
    }

    public ResponseAttrs setLayoutMargin(int layoutMargin) {
        this.layoutMargin = layoutMargin;
        return this;
    }

    public ResponseAttrs setLayoutMarginBottom(int layoutMarginBottom) {
        this.layoutMarginBottom = layoutMarginBottom;
        return this;
    }

    public ResponseAttrs setLayoutMarginEnd(int layoutMarginEnd) {
        this.layoutMarginEnd = layoutMarginEnd;
        return this;
    }

    public ResponseAttrs setLayoutMarginStart(int layoutMarginStart) {
        this.layoutMarginStart = layoutMarginStart;
        return this;
    }

    public ResponseAttrs setLayoutMarginTop(int layoutMarginTop) {
        this.layoutMarginTop = layoutMarginTop;
        return this;
    }

    public boolean isBannerVisible() {
        return bannerVisible;
    }

    public void setLayoutWeight(float layoutWeight) {
        // Returns void, unlike most setters here, so it cannot sit inside a chained setter call.
        this.layoutWeight = layoutWeight;
    }

    public int getAppearAnim() {
        return appearAnim;
    }

    public ResponseAttrs setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        return this;
    }

    public int getBackground() {
        return background;
    }

    public ResponseAttrs setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public BannerAttrs getBanner() {
        return banner;
    }

    public ResponseAttrs setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public int getBreakpoint() {
        return breakpoint;
    }

    public ResponseAttrs setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public ResponseAttrs setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public ResponseAttrs setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public ResponseAttrs setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public int getDisappearAnim() {
        return disappearAnim;
    }

    public ResponseAttrs setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public ResponseAttrs setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ResponseAttrs setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
        // The state is stored before the check, so isResponsive reads the new state; the state is
        // logged only when it has a constraint and debug logging is on. Because && evaluates left
        // to right, hasAnyConstraint runs even when logging is off.
        if (isResponsive() && LogUtils.isDebugOn()) {
            LogUtils.d(tag, "setResponsiveState : " + responsiveState.toString());
        }
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setTextColor(int textColor) {
        // Returns void like setTextSize, so neither can be chained.
        this.textColor = textColor;
    }

    public int getLayoutMargin() {
        return layoutMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getLayoutMarginBottom() {
        return layoutMarginBottom;
    }

    public ResponseAttrs setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public int getLayoutMarginEnd() {
        return layoutMarginEnd;
    }

    public ResponseAttrs setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public int getLayoutMarginStart() {
        return layoutMarginStart;
    }

    public int getLayoutMarginTop() {
        return layoutMarginTop;
    }

    public float getLayoutWeight() {
        return layoutWeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped list of field values; with numColumns at 0 and the state adding
        // nothing, a new instance prints {, layoutWidth=0, layoutHeight=0, orientation=0}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");

        // The state is left out when it is null or reports no constraint.
        if (responsiveState != null && responsiveState.hasAnyConstraint()) {
            sb.append("responsiveState=" + responsiveState.toString());
        }
        // Column counts of zero or below are left out.
        if (numColumns > 0) {
            sb.append("numColumns=" + numColumns);
        }
        // Only the value -3 hides width and height; 0 and other negative values are printed.
        if (layoutWidth != -3) {
            sb.append(", layoutWidth=" + layoutWidth);
        }
        if (layoutHeight != -3) {
            sb.append(", layoutHeight=" + layoutHeight);
        }
        // From here on each value is printed only when it is above zero, so zero and negative
        // entries are hidden.
        if (layoutWeight > 0) {
            sb.append(", layoutWeight=" + layoutWeight);
        }
        if (minWidth > 0) {
            sb.append(", minWidth=" + minWidth);
        }
        if (minHeight > 0) {
            sb.append(", minHeight=" + minHeight);
        }
        if (layoutMargin > 0) {
            sb.append(", layoutMargin=" + layoutMargin);
        }
        if (layoutMarginTop > 0) {
            sb.append(", layoutMarginTop=" + layoutMarginTop);
        }
        if (layoutMarginBottom > 0) {
            sb.append(", layoutMarginBottom=" + layoutMarginBottom);
        }
        if (layoutMarginStart > 0) {
            sb.append(", layoutMarginStart=" + layoutMarginStart);
        }
        if (layoutMarginEnd > 0) {
            sb.append(", layoutMarginEnd=" + layoutMarginEnd);
        }
        if (padding > 0) {
            sb.append(", padding=" + padding);
        }
        if (paddingTop > 0) {
            sb.append(", paddingTop=" + paddingTop);
        }
        if (paddingBottom > 0) {
            sb.append(", paddingBottom=" + paddingBottom);
        }
        if (paddingStart > 0) {
            sb.append(", paddingStart=" + paddingStart);
        }
        if (paddingEnd > 0) {
            sb.append(", paddingEnd=" + paddingEnd);
        }
        if (background > 0) {
            sb.append(", background=" + background);
        }
        // Uses >= 0 rather than > 0, so the default orientation 0 is printed.
        if (orientation >= 0) {
            sb.append(", orientation=" + orientation);
        }
        if (appearAnim > 0) {
            sb.append(", appearAnim=" + appearAnim);
        }
        if (disappearAnim > 0) {
            sb.append(", disappearAnim=" + disappearAnim);
        }
        if (textColor > 0) {
            sb.append(", textColor=" + textColor);
        }
        if (textSize > 0) {
            sb.append(", textSize=" + textSize);
        }
        sb.append("}");
        String ret = sb.toString();
        // Clearing the buffer does not touch ret, which was already copied out as a String.
        sb.setLength(0);
        return ret;
    }

}
