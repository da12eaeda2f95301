/*
 * A mutable snapshot of character formatting flags, size and color, tagged TYPE_FONT so style
 * scopes copy it as a font style.
 */
package com.android.mail.compose.data;

public class FontStyle implements IRichStyle {
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public boolean strikethrough = false;
    public int fontSize = 0;
    public int color = 0;

    public FontStyle() {

    }

    /**
     * Copies all six fields, so later edits to the copy do not touch the source.
     */
    public FontStyle(FontStyle other) {
        this.bold = other.bold;
        this.italic = other.italic;
        this.underline = other.underline;
        this.strikethrough = other.strikethrough;
        this.fontSize = other.fontSize;
        this.color = other.color;
    }

    @Override
    public String toString() {
        return "EmailRichEditor-FontStyle:" + " isBold: " + this.bold + ", isItalic: "
                + this.italic + ", isUnderline = " + this.underline + ", isStreak = "
                + this.strikethrough + ", fontSize = " + this.fontSize + ", color = " + String.format("color='#%06X' ",this.color);
    }

    @Override
    public int getStyleType() {
        return TYPE_FONT;
    }
}
