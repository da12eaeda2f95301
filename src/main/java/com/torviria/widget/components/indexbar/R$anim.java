/*
 * Holds the integer Android resource IDs of the index bar's animation resources as constants. The
 * private constructor keeps the class from being instantiated.
 */
package com.torviria.widget.components.indexbar;

public final class R$anim {

    public static final int torviria_indexbar_popup_dismiss_rom14_0 = 0x7f010056;

    public static final int torviria_indexbar_popup_interpolator_rom14_0 = 0x7f010057;

    public static final int torviria_indexbar_popup_show_rom14_0 = 0x7f010058;

    public static final int torviria_indexbar_popup_translate_interpolar_rom14_0 = 0x7f010059;

    public static final int torviria_indexbar_popup_view_show_rom14_0 = 0x7f01005a;

    private R$anim() {
    }
}
