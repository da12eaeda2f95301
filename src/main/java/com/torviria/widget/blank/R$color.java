/*
 * Integer ids for the three color resources used for the blank view's main and assist text, named
 * by variant.
 */
package com.torviria.widget.blank;

public final class R$color {

        public static final int torviria_vblank_assist_text_color_rom13_5=2131100593;

        public static final int torviria_vblank_assist_text_color_rom15_0=2131100594;

        public static final int torviria_vblank_text_color_rom13_5=2131100595;

        private R$color() {}
    }
