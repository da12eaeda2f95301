/*
 * Holds one banner's settings as ParseAttrs builds them from either an AttributeSet or a
 * ResponseAttr TypedArray, with one private field per banner attribute, written through setters
 * and read through getters and toString. Sizes, margins and dot drawables are stored as resource
 * ids, not pixel values, so a reader must resolve them through Resources before use. When an
 * attribute is absent, the parser leaves -1 in most numeric fields, 0 in itemMargin and dotMargin,
 * and false in the flags, so those values mean "not configured".
 */
package com.vivo.responsivecore.rxuiattrs;

/**
 * A plain mutable holder with no validation: setters accept any value, including the -1 and 0
 * defaults the parser writes, and no field is checked against another, such as dotsCount against
 * showDots.
 */
public class BannerAttrs {
    /**
     * 是否轮播图自适应
     */
    private boolean bannerAdapt;
    /**
     * 轮播窗展示item个数
     */
    private float bannerItemNum;
    /**
     * 轮播图item宽度的资源id
     */
    private int bannerWidth;
    /**
     * 轮播图item高度的资源id
     */
    private int bannerHeight;
    /**
     * 轮播图item左右间距
     */
    private int itemMargin;
    /**
     * 默认轮播图展示类型
     */
    private int defaultType;
    /**
     * 是否显示轮播图轮播点
     */
    private boolean showDots;
    /**
     * 轮播点数量
     */
    private int dotsCount;
    /**
     * 轮播图位置点focus样式drawable
     */
    private int focusDotRef;
    /**
     * 轮播图位置点的普通态样式drawable
     */
    private int normalDotRef;
    /**
     * 轮播图位置点的间距
     */
    private int dotMargin;
    /**
     * 轮播图位置点宽度
     */
    private int dotWidth;
    /**
     * 轮播图位置点高度
     */
    private int dotHeight;
    /**
     * 轮播图是否自动轮播
     */
    private boolean autoLoop;
    /**
     * 轮播的间隔
     */
    private int loopDuration;

    /**
     * Stored as given; the parser passes -1 when banner_loop_duration is absent, so a negative
     * value marks it unset.
     */
    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setNormalDotRef(int normalDotRef) {
        this.normalDotRef = normalDotRef;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public BannerAttrs() {
    }

    /**
     * Returns the same flag as isBannerAdapt, so the banner counts as enabled exactly when
     * adaptive mode was switched on in XML.
     */
    public boolean isEnabled() {
        return bannerAdapt;
    }

    public boolean isBannerAdapt() {
        return bannerAdapt;
    }

    /**
     * Returns a resource id rather than pixels, or -1 when banner_item_height was absent.
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getItemMargin() {
        return itemMargin;
    }

    public float getBannerItemNum() {
        return bannerItemNum;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getDotHeight() {
        return dotHeight;
    }

    public int getDotMargin() {
        return dotMargin;
    }

    public int getDotWidth() {
        return dotWidth;
    }

    public int getFocusDotRef() {
        return focusDotRef;
    }

    public boolean isAutoLoop() {
        return autoLoop;
    }

    public boolean isShowDots() {
        return showDots;
    }

    public int getLoopDuration() {
        return loopDuration;
    }

    public int getNormalDotRef() {
        return normalDotRef;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public void setBannerAdapt(boolean bannerAdapt) {
        this.bannerAdapt = bannerAdapt;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * A float, so a fractional count such as 1.5 is kept; -1 marks it unset.
     */
    public void setBannerItemNum(float bannerItemNum) {
        this.bannerItemNum = bannerItemNum;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setDotHeight(int dotHeight) {
        this.dotHeight = dotHeight;
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }

    /**
     * Builds a one-line summary of 14 of the 15 fields; itemMargin is not included, and
     * defaultType appears under the key "type".
     */
    @Override
    public String toString() {
        StringBuffer bannerResult = new StringBuffer();
        bannerResult.append("{");
        bannerResult.append("isBannerAdapt=").append(bannerAdapt);
        bannerResult.append(",bannerItemNum=").append(bannerItemNum);
        bannerResult.append(",bannerWidth=").append(bannerWidth);
        bannerResult.append(",bannerHeight=").append(bannerHeight);
        bannerResult.append(",type=").append(defaultType);
        bannerResult.append(",isShowDots=").append(showDots);
        bannerResult.append(",dotsCounts=").append(dotsCount);
        bannerResult.append(",focusDotRef=").append(focusDotRef);
        bannerResult.append(",normalDotRef=").append(normalDotRef);
        bannerResult.append(",dotMargin=").append(dotMargin);
        bannerResult.append(",dotWidth=").append(dotWidth);
        bannerResult.append(",dotHeight=").append(dotHeight);
        bannerResult.append(",isAutoLoop=").append(autoLoop);
        bannerResult.append(",loopDuration=").append(loopDuration);
        bannerResult.append("}");
        String result = bannerResult.toString();
        // Clearing the local buffer does not change result, which toString already produced as a
        // separate String.
        bannerResult.setLength(0);
        return result;
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    /**
     * The parser writes -1 when banner_dots_count is absent; within this class only toString reads
     * the value back.
     */
    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }

    public void setFocusDotRef(int focusDotRef) {
        this.focusDotRef = focusDotRef;
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
    }
}
