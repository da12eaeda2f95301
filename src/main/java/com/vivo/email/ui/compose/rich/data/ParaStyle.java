/*
 * Mutable set of paragraph formatting flags: indent step direction and margin, alignment, bullet
 * or number marks, visibility, ordering and whether the selection ends sit on text. getType
 * returns 2 to tell it apart from FontStyle's 1.
 */
package com.vivo.email.ui.compose.rich.data;

public class ParaStyle implements IRichStyle {

    public boolean isAddMargin = false;
    public boolean isMinusMargin = false;
    public int leadingMargin = 0;


    public boolean isAlignLeft = false;
    public boolean isAlignCenter = false;
    public boolean isAlignRight = false;

    public boolean isBulletMark = false;
    public boolean isNumberMark = false;

    public boolean isVisible = true;

    public boolean isOrdered = false;
    // Whether the selection starts / ends right at text rather than at blanks.
    public boolean startCompactState = false;
    public boolean endCompactState = false;

    public ParaStyle() {
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String toString() {
        return "EmailRichEditor-ParaStyle: isAddMargin = " + isAddMargin + ", isMinusMargin = " + isMinusMargin
                + ", leadingMargin = " + leadingMargin + ", isAlignLeft = " + isAlignLeft +
                ", mIsAlignCenter = " + isAlignCenter + ", mIsAlignRight = " + isAlignRight +
                ", isBulletMark = " + isBulletMark + ", mIsNumberMark = " + isNumberMark;
    }


    /**
     * Copies the alignment, indent step and list mark flags from style.
     */
    public ParaStyle(ParaStyle style) {
        this.isAlignLeft = style.isAlignLeft;
        this.isAlignCenter = style.isAlignCenter;
        this.isAlignRight = style.isAlignRight;
        this.isAddMargin = style.isAddMargin;
        this.isMinusMargin = style.isMinusMargin;
        this.isBulletMark = style.isBulletMark;
        this.isNumberMark = style.isNumberMark;
    }
}
