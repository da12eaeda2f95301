/*
 * A text range paired with its own copy of a style, so later edits to the source style leave the
 * scope unchanged.
 */
package com.android.mail.compose.data;

public class RichStyleScope {
    public RichStyleScope(int start, int end, IRichStyle style) {
        this.start = start;
        this.end = end;

        // Any type other than TYPE_FONT is cast to ParaStyle, so a style of another type makes
        // this cast throw.
        if (style.getStyleType() == IRichStyle.TYPE_FONT) {
            this.style = new FontStyle((FontStyle)style);
        } else {
            this.style = new ParaStyle((ParaStyle)style);
        }
    }

    public int start;
    public int end;
    public IRichStyle style;
}
