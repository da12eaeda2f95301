/*
 * Holds dimension resource IDs for the toast's minimum size and padding, seekbar side padding,
 * gear width, thumb exclusion size and offset, and bar heights.
 */
package com.torviria.widget.vgearseekbar;

public final class R$dimen {
	public static final int torviria_abs_seekbar_new_style_toast_min_height = 0x7f070445;
	public static final int torviria_abs_seekbar_new_style_toast_min_width = 0x7f070446;
	public static final int torviria_abs_seekbar_new_style_toast_padding_left = 0x7f070447;
	public static final int torviria_abs_seekbar_new_style_toast_padding_top = 0x7f070448;
	public static final int seek_bar_padding_left = 0x7f0707d5;
	public static final int seek_bar_padding_right = 0x7f0707d6;
	public static final int seekbar_gear_width = 0x7f0707d9;
	public static final int seekbar_thumb_exclusion_max_size = 0x7f0707da;
	public static final int seekbar_thumb_offset = 0x7f0707db;
	/**
	 * The vigour_ height and thumb-offset entries are separate resources from seekbar_thumb_offset
	 * above, with their own IDs.
	 */
	public static final int vigour_seekbar_maxHeight = 0x7f070850;
	public static final int vigour_seekbar_minHeight = 0x7f070851;
	public static final int vigour_seekbar_thumbOffset = 0x7f070852;

	private R$dimen() {}
}
