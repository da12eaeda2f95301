/*
 * Holds string resource IDs for the seekbar's percent text, selected and switched-to
 * announcements, and slide descriptions for the bar and thumb.
 */
package com.torviria.widget.vgearseekbar;

public final class R$string {
	public static final int torviria_seekbar_string_percent_rom13_5 = 0x7f11058c;
	public static final int torviria_seekbar_string_selected_rom13_5 = 0x7f11058d;
	public static final int torviria_seekbar_string_slide_description_rom13_5 = 0x7f11058e;
	public static final int torviria_seekbar_string_slide_thumb_rom13_5 = 0x7f11058f;
	/**
	 * Spelled rom_13_5, unlike the rom13_5 suffix of its neighbours, so it must be copied exactly.
	 */
	public static final int torviria_seekbar_string_sliding_bar_rom_13_5 = 0x7f110590;
	public static final int torviria_seekbar_string_switched_to_percent_rom13_5 = 0x7f110591;
	public static final int torviria_seekbar_string_switched_to_rom13_5 = 0x7f110592;

	private R$string() {}
}
