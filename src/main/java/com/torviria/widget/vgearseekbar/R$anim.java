/*
 * Holds constant animation and interpolator resource IDs for the seekbar popup, popup view,
 * shrink, strengthen and translate effects. The private constructor blocks instantiation, so the
 * class is only a static holder, and names are referenced exactly as spelled.
 */
package com.torviria.widget.vgearseekbar;

public final class R$anim {
	public static final int torviria_seekbar_popup_dismiss_rom14_0 = 0x7f01025b;
	public static final int torviria_seekbar_popup_interpolator_rom14_0 = 0x7f01025c;
	public static final int torviria_seekbar_popup_show_rom14_0 = 0x7f01025d;
	public static final int torviria_seekbar_popup_view_dismiss_rom14_0 = 0x7f01025e;
	public static final int torviria_seekbar_popup_view_show_rom14_0 = 0x7f01025f;
	public static final int torviria_seekbar_shrink_interpolator_rom13_5 = 0x7f010260;
	public static final int torviria_seekbar_strengthen_interpolator_rom13_5 = 0x7f010261;
	public static final int torviria_seekbar_translate_interpolar_rom14_0 = 0x7f010262;

	private R$anim() {}
}
