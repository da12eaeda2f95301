/*
 * Holds style resource IDs for the base seekbar, its Level_os2_5 variant and the popup animation.
 */
package com.torviria.widget.vgearseekbar;

public final class R$style {
	public static final int Widget_TorviRia_SeekBar = 0x7f12053f;
	public static final int Widget_TorviRia_SeekBar_Level_os2_5 = 0x7f120540;
	public static final int Widget_TorviRia_SeekBar_PopupAnimation = 0x7f120541;

	private R$style() {}
}
