/*
 * A mutable holder for a strategy's inputs that also names its four result states. Callers chain
 * the setters, each of which returns this, and then pass the object to onInit. Unset fields keep
 * Java defaults (0, false, null), so isSupply and isTriad start false unless set.
 */
package com.vivo.rxui.view.sideview;

/**
 * 自定义副侧初始化实现时，初始化时的输入参数和输出结果
 */
public class  InitSideParam {
    /**
     * Result codes returned by onInit; lastState is compared against the same codes.
     */
    public static final int INIT_STATE_HIDE_SIDE = 0;
    public static final int INIT_STATE_SHOW_SIDE = 1;
    public static final int INIT_STATE_SHOW_SUPPLY_SIDE = 2;
    public static final int INIT_STATE_HIDE_SUPPLY_SIDE = 3;

    /**
     * DefaultStrategy compares showType to 0, 1 and 2; any other value falls through to its
     * edit-only rule.
     */
    private int showType;
    private boolean enableSlide;
    private boolean edit;
    private boolean multStateChanged;
    /**
     * DefaultStrategy treats a compressState of 6 or 7 as a reason to start hidden.
     */
    private int compressState;
    /**
     * The caller's previous state; DefaultStrategy's restore rule fires only when it equals
     * SHOW_SUPPLY_SIDE or HIDE_SUPPLY_SIDE.
     */
    private int lastState;
    private boolean isSupply = false;//入参，是否是副侧
    private boolean isTriad = false;//入参，是否是三栏
    private SideView parentSideView;//入参，父view(主）
    private int portraitSideWidth;//竖屏默认宽度
    private int landscapeSideWidth;//横屏默认宽度
    /**
     * A fraction of the side view's width; DefaultStrategy reads the SideView's own field instead
     * of this one.
     */
    private float phoneSupplySideWidthProp;

    public int getCompressState() {
        return compressState;
    }

    public int getLandscapeSideWidth() {
        return landscapeSideWidth;
    }

    public int getLastState() {
        return lastState;
    }

    public SideView getParentSideView() {
        return parentSideView;
    }

    public float getPhoneSupplySideWidthProp() {
        return phoneSupplySideWidthProp;
    }

    public int getPortraitSideWidth() {
        return portraitSideWidth;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEnableSlide() {
        return enableSlide;
    }

    public boolean isMultStateChanged() {
        return multStateChanged;
    }

    public boolean isSupply() {
        return isSupply;
    }

    public boolean isTriad() {
        return isTriad;
    }

    public InitSideParam setCompressState(int compressState) {
        this.compressState = compressState;
        return this;
    }

    public InitSideParam setEdit(boolean edit) {
        this.edit = edit;
        return this;
    }

    public InitSideParam setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
        return this;
    }

    public InitSideParam setLandscapeSideWidth(int landscapeSideWidth) {
        this.landscapeSideWidth = landscapeSideWidth;
        return this;
    }

    public InitSideParam setLastState(int lastState) {
        this.lastState = lastState;
        return this;
    }

    public InitSideParam setMultStateChanged(boolean multStateChanged) {
        this.multStateChanged = multStateChanged;
        return this;
    }

    public InitSideParam setParentSideView(SideView parentSideView) {
        this.parentSideView = parentSideView;
        return this;
    }

    public InitSideParam setPhoneSupplySideWidthProp(float phoneSupplySideWidthProp) {
        this.phoneSupplySideWidthProp = phoneSupplySideWidthProp;
        return this;
    }

    public InitSideParam setPortraitSideWidth(int portraitSideWidth) {
        this.portraitSideWidth = portraitSideWidth;
        return this;
    }

    public InitSideParam setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public InitSideParam setSupply(boolean supply) {
        isSupply = supply;
        return this;
    }

    public InitSideParam setTriad(boolean triad) {
        isTriad = triad;
        return this;
    }

    /**
     * parentSideView is left out, so logging this object does not print the parent view.
     */
    @Override
    public String toString() {
        return "InitSideParam{" +
                "showType=" + showType +
                ", enableSlide=" + enableSlide +
                ", edit=" + edit +
                ", multStateChanged=" + multStateChanged +
                ", compressState=" + compressState +
                ", lastState=" + lastState +
                ", isSupply=" + isSupply +
                ", isTriad=" + isTriad +
                ", portraitSideWidth=" + portraitSideWidth +
                ", landscapeSideWidth=" + landscapeSideWidth +
                ", phoneSupplySideWidthProp=" + phoneSupplySideWidthProp +
                '}';
    }
}
