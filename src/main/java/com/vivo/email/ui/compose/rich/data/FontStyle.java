/*
 * Mutable holder for the character formatting at a point in the editor: bold, italic, underline,
 * strikethrough, font size and colour. getType returns 1 to tell it apart from ParaStyle's 2.
 */
package com.vivo.email.ui.compose.rich.data;

public class FontStyle implements IRichStyle {

    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public boolean isStrikethrough;
    public int fontSize;
    public int color;


    @Override
    public int getType() {
        return 1;
    }


    public FontStyle() {
    }

    @Override
    public String toString() {
        // %06X sets only a minimum width, so an opaque ARGB colour such as 0xFFFF0000 prints as
        // FFFF0000 with its alpha.
        return "EmailRichEditor-FontStyle: isBold: " + isBold + ", isItalic: " + isItalic +
                ", isUnderline = " + isUnderline + ", isStreak = " + isStrikethrough +
                ", fontSize = " + fontSize + ", color = " + String.format("color='#%06X' ", color);
    }

    /**
     * Copies all six fields, so the two objects can change independently.
     */
    public FontStyle(FontStyle style) {
        this.isBold = style.isBold;
        this.isItalic = style.isItalic;
        this.isUnderline = style.isUnderline;
        this.isStrikethrough = style.isStrikethrough;
        this.fontSize = style.fontSize;
        this.color = style.color;
    }
}
