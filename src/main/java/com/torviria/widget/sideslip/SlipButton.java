package com.torviria.widget.sideslip;

/**
 * One button shown behind a row when the row is slid open: an icon and a label, both resource ids.
 */
public class SlipButton {

    private final int iconRes;
    private final int textRes;

    public SlipButton(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
