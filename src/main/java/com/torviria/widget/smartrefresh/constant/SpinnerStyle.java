/*
 * Fixed set of spinner styles, each with an index and flags telling whether the view moves and
 * scales with the gesture.
 */
package com.torviria.widget.smartrefresh.constant;

/**
 * 样式
 * Style
 */
public class SpinnerStyle {
    /** 跟随手势移动 */
    public final static SpinnerStyle translateStyle =   new SpinnerStyle(0, true, false);
    /** 跟随手势缩放 */
    @Deprecated
    public final static SpinnerStyle scaleStyle =       new SpinnerStyle(1, true, true);
    /** 放置在最下层，不跟随手势移动 */
    public final static SpinnerStyle fixedBehindStyle = new SpinnerStyle(2, false, false);
    /** 充满全屏 */
    public final static SpinnerStyle matchLayoutStyle = new SpinnerStyle(3, true, false);
    /** 位置固定 */
    public final static SpinnerStyle fixedFrontStyle =  new SpinnerStyle(4, true, false);

    /**
     * Array order matches each style's index, so ALL[index] resolves an int read from layout
     * attributes; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public final static SpinnerStyle[] ALL = {translateStyle, scaleStyle, fixedBehindStyle, matchLayoutStyle, fixedFrontStyle};

    public final boolean isMoving; //是否可以移动像素（Header是向下，footer是向上）

    public final boolean isScaling;

    public final int index;

    /**
     * isOffset fills isMoving and isScaleOffset fills isScaling.
     */
    protected SpinnerStyle(int index, boolean isOffset, boolean isScaleOffset) {
        this.index = index;
        this.isMoving = isOffset;
        this.isScaling = isScaleOffset;
    }
}
