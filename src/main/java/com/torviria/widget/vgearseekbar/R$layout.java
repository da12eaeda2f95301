/*
 * Holds the layout resource ID of the seekbar toast.
 */
package com.torviria.widget.vgearseekbar;

public final class R$layout {
	public static final int torviria_layout_seekbar_toast_rom14_0 = 0x7f0c0173;

	private R$layout() {}
}
