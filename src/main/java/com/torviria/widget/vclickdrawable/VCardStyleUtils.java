package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.graphics.Color;


/** Card colours under a global theme, derived from the theme's primary text colour. */
public class VCardStyleUtils {
    /** Text brighter than this (0..255) is light text on a dark card. */
    public static final int LUMINANCE_THRESHOLD = 128;

    /**
     * The card background for a text colour: the text colour at 6% over the card, so cards stand
     * a little off the page whether the text is dark or light.
     */
    public static int adjustCardColor(Context context, int textColor) {
        return Color.argb(0x0F, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
    }
}
