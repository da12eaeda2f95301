/*
 * Holds drawable resource IDs for the horizontal track, level track, thumb and tick mark, progress
 * and secondary background, plus thumb states and the toast background.
 */
package com.torviria.widget.vgearseekbar;

public final class R$drawable {
	public static final int torviria_seekbar_horizontal_rom13_5 = 0x7f080395;
	public static final int torviria_seekbar_level_horizontal_light_rom13_5 = 0x7f080396;
	public static final int torviria_seekbar_level_thumb_disable_rom13_5 = 0x7f080397;
	public static final int torviria_seekbar_level_thumb_rom13_5 = 0x7f080398;
	public static final int torviria_seekbar_level_tick_mark_rom13_5 = 0x7f080399;
	public static final int torviria_seekbar_progress_horizontal_light_rom13_5 = 0x7f08039a;
	public static final int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 0x7f08039b;
	public static final int torviria_seekbar_thumb_light_rom13_5 = 0x7f08039c;
	/**
	 * The disabled and enabled normal-thumb drawables each come in rom13_5 and rom15_0 entries.
	 * Picking a state and variant means choosing among these four constants, with no lookup
	 * between them here.
	 */
	public static final int torviria_seekbar_thumb_normal_light_disable_rom13_5 = 0x7f08039d;
	public static final int torviria_seekbar_thumb_normal_light_disable_rom15_0 = 0x7f08039e;
	public static final int torviria_seekbar_thumb_normal_light_enable_rom13_5 = 0x7f08039f;
	public static final int torviria_seekbar_thumb_normal_light_enable_rom15_0 = 0x7f0803a0;
	public static final int torviria_seekbar_thumb_normal_light_rom13_5 = 0x7f0803a1;
	public static final int torviria_seekbar_toast_bg_rom14_0 = 0x7f0803a2;

	private R$drawable() {}
}
