/*
 * Keeps one static flag word, set from an UpgradeConfigure, and the bit test that the upgrade code
 * applies to flag words.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeConfigure;

public final class FlagsManager {
    public static Integer defaultFlags = Integer.valueOf(33554946);
    private static Integer currentFlags = defaultFlags;

    public static Integer getFlags() {
        return currentFlags;
    }

    /**
     * True only when every bit of flags is set in content. Content 12 (1100) with flags 8 gives
     * 12&8=8, so true; with flags 9 it gives 8, so false. Flags 0 always passes, and a null
     * argument throws on unboxing.
     */
    public static boolean hasFlags(Integer content, Integer flags) {
        return (content.intValue() & flags.intValue()) == flags.intValue();
    }

    /**
     * Null resets the word to the defaults. Otherwise the configured bits are either ORed onto the
     * defaults or replace them outright.
     */
    public static void applyConfigure(UpgradeConfigure configure) {
        if (configure == null) {
            currentFlags = defaultFlags;
        } else if (configure.isUseDefultFlags()) {
            currentFlags = Integer.valueOf(defaultFlags.intValue() | configure.getFlags());
        } else {
            currentFlags = configure.getFlags();
        }
    }
}
