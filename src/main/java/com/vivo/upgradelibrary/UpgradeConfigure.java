package com.vivo.upgradelibrary;

/** How one check runs: its FLAG_ values, on top of the default flags unless told otherwise. */
public class UpgradeConfigure {
    private final int flags;
    private final boolean useDefaultFlags;

    private UpgradeConfigure(int flags, boolean useDefaultFlags) {
        this.flags = flags;
        this.useDefaultFlags = useDefaultFlags;
    }

    /** The given flags added to the defaults. */
    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags, true);
    }

    public int getFlags() {
        return flags;
    }

    public boolean isUseDefultFlags() {
        return useDefaultFlags;
    }
}
