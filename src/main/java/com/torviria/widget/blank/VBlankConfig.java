package com.torviria.widget.blank;

/**
 * Holds a static flag that VBlankTextView reads when it is constructed. The flag starts false, and
 * the class offers only a getter.
 */
public class VBlankConfig {

    public static boolean getEnabled() {
        return enabled;
    }

    private static boolean enabled = false;
}
