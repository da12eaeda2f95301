/*
 * Color resource identifiers for the edit text's fills, strokes, hints and text, kept as static
 * ints in a class that cannot be instantiated.
 */
package com.torviria.widget.edittext;

public final class R$color {
    public static final int torviria_vedittext_bg_solid_disenable_rom13_5 = 2131100637;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0 = 2131100638;
    public static final int torviria_vedittext_bg_solid_rom13_5 = 2131100639;
    public static final int torviria_vedittext_bg_solid_rom15_0 = 2131100640;
    public static final int torviria_vedittext_bg_stroke_rom13_5 = 2131100641;
    public static final int torviria_vedittext_bg_stroke_rom15_0 = 2131100642;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131100643;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131100644;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131100645;
    public static final int torviria_vedittext_hintcolor_rom13_5 = 2131100646;
    public static final int torviria_vedittext_hintcolor_rom15_0 = 2131100647;
    /**
     * VBackgroundAttrInfo resolves a constant of this name for the stroke when warningType is 2.
     * Its hasStrokeColor reports false for a strokeColorRes equal to it, so using it as the plain
     * stroke color never counts as having a stroke color.
     */
    public static final int torviria_vedittext_line_color_red_rom13_5 = 2131100648;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5 = 2131100649;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 2131100650;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131100651;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 2131100652;
    public static final int torviria_vedittext_textcolor_rom13_5 = 2131100653;
    public static final int torviria_vedittext_textcolor_rom15_0 = 2131100654;

    private R$color() {
    }
}
