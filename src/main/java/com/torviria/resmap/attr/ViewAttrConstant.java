/*
 * Global switches and a five-bit mark that decide whether a view's configuration applies:
 * genMarkWithFlag packs the flags and isConfigEnabled checks them against the switches.
 */
package com.torviria.resmap.attr;

public class ViewAttrConstant {
    public static boolean requireExtra = false;
    public static boolean strictMode = false;
    public static boolean strictMeasure = false;
    /** Global theme switch: a view's global background and text colour win over its own. */
    public static boolean globalEnabled = false;

    public static int makeFlags(boolean textValid) {
        return genMarkWithFlag(textValid, true, true, true, true);
    }

    /**
     * Bit 0 is text, bit 1 colour, bit 2 padding, bit 3 size, bit 4 other; for example (true,
     * false, true, true, true) gives 1+4+8+16 = 29.
     */
    public static int genMarkWithFlag(boolean textValid, boolean colorValid, boolean paddingValid, boolean sizeValid, boolean otherValid) {
        int bits = textValid ? 1 : 0;
        if (colorValid) {
            bits |= 1 << 1;
        }
        if (paddingValid) {
            bits |= 1 << 2;
        }
        if (sizeValid) {
            bits |= 1 << 3;
        }
        if (otherValid) {
            bits |= 1 << 4;
        }
        return bits;
    }


    /**
     * Bit 0 is always required. Colour is required only with both strictMode and strictMeasure,
     * padding with strictMode, size with strictMeasure, other with requireExtra. So 29 passes
     * unless both strict switches are on, and makeFlags(false), which is 30, never passes.
     */
    public static boolean isConfigEnabled(int returnMark) {
        if ((returnMark & 0x01) != 0x01) {
            return false;
        }
        if (strictMode && strictMeasure && (returnMark & (0x01 << 1)) != (0x01 << 1)) {
            return false;
        }
        if (strictMode && (returnMark & (0x01 << 2)) != (0x01 << 2)) {
            return false;
        }
        if (strictMeasure && (returnMark & (0x01 << 3)) != (0x01 << 3)) {
            return false;
        }
        if (requireExtra && (returnMark & (0x01 << 4)) != (0x01 << 4)) {
            return false;
        }
        return true;
    }

    public static int makeFlagsWithSecond(boolean textValid, boolean colorValid) {
        return genMarkWithFlag(textValid, colorValid, true, true, true);
    }
}
