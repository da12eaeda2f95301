/*
 * Holds index constants into the SeekBar attribute array, with each index matching its R$attr
 * entry. For example, SeekBar_thumb is 2, which selects the third element, equal to R$attr.thumb.
 */
package com.torviria.widget.vgearseekbar;

public final class R$styleable {
	public static final int SeekBar_mirrorForRtl = 0;
	public static final int SeekBar_splitTrack = 1;
	public static final int SeekBar_thumb = 2;
	public static final int SeekBar_thumbOffset = 3;
	public static final int SeekBar_thumbTint = 4;
	public static final int SeekBar_tickMark = 5;
	public static final int SeekBar_tickMarkTint = 6;
	public static final int SeekBar_useDisabledAlpha = 7;
	/**
	 * Reordering or inserting entries here would make the index constants above point at the wrong
	 * attributes.
	 */
	public static final  int[] SeekBar = new int[] {
		0x7f040402, 0x7f040591, 0x7f040635, 0x7f040638, 
		0x7f040645, 0x7f04064a, 0x7f04064b, 0x7f040693
	};

	private R$styleable() {}
}
