/*
 * Paragraph formatting flags for alignment, margin direction and list marks, tagged
 * TYPE_PARAGRAPH.
 */
package com.android.mail.compose.data;

public class ParaStyle implements IRichStyle {

    public boolean addMargin = false;
    public boolean minusMargin = false;
    /**
     * Not part of the copy constructor, so a copy starts at 0.
     */
    public int leadingMargin = 0;
    public boolean alignLeft = false;
    public boolean alignCenter = false;
    public boolean alignRight = false;
    public boolean bulletMark = false;
    public boolean numberMark = false;
    /**
     * Defaults to true and reserved to false in every new instance, copies included.
     */
    public boolean enabled = true;
    public boolean reserved = false;

    public ParaStyle() {

    }

    /**
     * Copies the three alignment flags, addMargin, minusMargin and the two mark flags.
     */
    public ParaStyle(ParaStyle other) {
        this.alignLeft = other.alignLeft;
        this.alignCenter = other.alignCenter;
        this.alignRight = other.alignRight;
        this.addMargin = other.addMargin;
        this.minusMargin = other.minusMargin;
        this.bulletMark = other.bulletMark;
        this.numberMark = other.numberMark;
    }

    @Override
    public String toString() {
        return "EmailRichEditor-ParaStyle:" + " isAddMargin = " + this.addMargin + ", isMinusMargin = "
                + minusMargin + ", leadingMargin = " + this.leadingMargin +  ", isAlignLeft = "
                + this.alignLeft + ", mIsAlignCenter = " + this.alignCenter + ", mIsAlignRight = "
                + this.alignRight + ", isBulletMark = " + this.bulletMark
                + ", mIsNumberMark = " + this.numberMark;
    }

    @Override
    public int getStyleType() {
        return TYPE_PARAGRAPH;
    }
}
