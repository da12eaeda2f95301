/*
 * Holds color resource IDs for the track gradient, background, progress, thumb and thumb stroke,
 * tick marks, secondary progress and toast.
 */
package com.torviria.widget.vgearseekbar;

public final class R$color {
	/**
	 * Spelled with startcolor, which differs in prefix and casing from the startColor constants
	 * below; each must be referenced by its exact name.
	 */
	public static final int torviria_color_track_gradient_startcolor_rom13_5 = 0x7f060357;
	public static final int torviria_seekbar_color_seekbar_background_rom13_5 = 0x7f060383;
	public static final int torviria_seekbar_color_seekbar_progress_rom13_5 = 0x7f060384;
	public static final int torviria_seekbar_color_seekbar_thumb_rom13_5 = 0x7f060385;
	public static final int torviria_seekbar_color_seekbar_tick_mark_rom13_5 = 0x7f060386;
	public static final int torviria_seekbar_progress_horizontal_second_color_rom13_5 = 0x7f060387;
	public static final int torviria_seekbar_progress_horizontal_second_color_rom15_0 = 0x7f060388;
	public static final int torviria_seekbar_strokecolor_seekbar_thumb_rom13_5 = 0x7f060389;
	public static final int torviria_seekbar_thumb_color_rom13_5 = 0x7f06038a;
	/**
	 * The gradient end and start colors each exist as rom13_5 and rom15_0 entries with distinct
	 * IDs, so changing variant means changing the constant used.
	 */
	public static final int torviria_seekbar_track_gradient_endColor_rom13_5 = 0x7f06038b;
	public static final int torviria_seekbar_track_gradient_endColor_rom15_0 = 0x7f06038c;
	public static final int torviria_seekbar_track_gradient_startColor_rom13_5 = 0x7f06038d;
	public static final int torviria_seekbar_track_gradient_startColor_rom15_0 = 0x7f06038e;
	/**
	 * The toast color has rom14_0 and rom15_0 entries; they are separate resources.
	 */
	public static final int torviria_vseekbar_toast_color_rom14_0 = 0x7f06044c;
	public static final int torviria_vseekbar_toast_color_rom15_0 = 0x7f06044d;

	private R$color() {}
}
