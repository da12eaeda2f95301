/*
 * Holds integer IDs of the SeekBar style attributes. Each value here also appears, in the same
 * order, in the R$styleable.SeekBar array.
 */
package com.torviria.widget.vgearseekbar;

public final class R$attr {

    public static final int mirrorForRtl = 0x7f040402;

    public static final int splitTrack = 0x7f040591;

    public static final int thumb = 0x7f040635;

    public static final int thumbOffset = 0x7f040638;

    public static final int thumbTint = 0x7f040645;

    public static final int tickMark = 0x7f04064a;

    public static final int tickMarkTint = 0x7f04064b;

    public static final int useDisabledAlpha = 0x7f040693;

    private R$attr() {}
}
