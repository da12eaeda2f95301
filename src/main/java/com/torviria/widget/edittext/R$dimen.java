/*
 * Dimension resource identifiers for the edit text's corner radii, stroke and bottom-line heights,
 * paddings, minimum height and text sizes, as static ints.
 */
package com.torviria.widget.edittext;

public final class R$dimen {
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 2131166806;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 2131166807;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 2131166808;
    /**
     * Several entries come in rom13_5 and rom15_0 pairs, and each member of a pair is its own
     * identifier.
     */
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 2131166809;
    public static final int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 2131166810;
    public static final int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 2131166811;
    public static final int torviria_vedittext_bg_stroke_round_height_rom13_5 = 2131166812;
    public static final int torviria_vedittext_bg_stroke_round_height_rom15_0 = 2131166813;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 2131166814;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 2131166815;
    /**
     * Not among the theme-selected levels, so getThemeCornerRadius never chooses it.
     */
    public static final int torviria_vedittext_corner_radius_0dp_rom13_5 = 2131166816;
    /**
     * leve0 to leve3 match, in order, the four candidates that
     * VBackgroundAttrInfo.getThemeCornerRadius passes to VThemeIconUtils.selectCornerRadiusRes.
     * The one it picks is resolved to a pixel size and replaces the styled radius when theme
     * corners are on and the styled radius is positive.
     */
    public static final int torviria_vedittext_corner_radius_leve0_rom13_5 = 2131166817;
    public static final int torviria_vedittext_corner_radius_leve1_rom13_5 = 2131166818;
    public static final int torviria_vedittext_corner_radius_leve2_rom13_5 = 2131166819;
    public static final int torviria_vedittext_corner_radius_leve3_rom13_5 = 2131166820;
    public static final int torviria_vedittext_minheight_rom13_5 = 2131166821;
    public static final int torviria_vedittext_paddingstartend_noline_rom13_5 = 2131166822;
    public static final int torviria_vedittext_paddingtopbottom_line_rom13_5 = 2131166823;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 = 2131166824;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0 = 2131166825;
    public static final int torviria_vedittext_tablet_text_size_rom13_5 = 2131166826;
    public static final int torviria_vedittext_tablet_text_size_rom15_0 = 2131166827;
    public static final int torviria_vedittext_text_size_rom13_5 = 2131166828;
    public static final int torviria_vedittext_text_size_rom15_0 = 2131166829;

    private R$dimen() {
    }
}
