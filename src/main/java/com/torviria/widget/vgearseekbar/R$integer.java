/*
 * Holds integer resource IDs for the seekbar's translate, shrengthen and shrink timing values.
 */
package com.torviria.widget.vgearseekbar;

public final class R$integer {
	public static final int torviria_seekbar_translate_time = 0x7f0a004a;
	public static final int vigour_seekbar_shrengthen_time = 0x7f0a0073;
	public static final int vigour_seekbar_shrink_time = 0x7f0a0074;

	private R$integer() {}
}
