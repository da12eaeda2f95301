/*
 * Per-view holder that extends BaseViewAttr with text values: resource ids for text colour, hint
 * colour and text size, plus link and highlight colour values, all kept through plain accessors.
 */
package com.torviria.resmap.attr;

public class TextViewAttr extends BaseViewAttr {
    /**
     * Both colour fields start at 0x1F rather than 0.
     */
    private int linkColor = 0x1F;
    private int textColorRes;
    private int hintColorRes;
    private int textSizeRes;
    private int highlightColor = 0x1F;

    public int getHintColorRes() {
        return hintColorRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getTextSizeRes() {
        return textSizeRes;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHintColorRes(int hintColorRes) {
        this.hintColorRes = hintColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setTextSizeRes(int textSizeRes) {
        this.textSizeRes = textSizeRes;
    }
}
