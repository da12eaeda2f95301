/*
 * Static accessors that return resource ids for button colours, strings and font integers, not the
 * resolved values, so callers must still look each one up through Resources.
 */
package com.torviria.widget.button;

public class VButtonResUtils {
    public static int getFillGrayTextColor() {
        return R.color.torviria_button_fill_gray_text_color_rom13_0;
    }
    public static int getStrokeColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }
    public static int getFillBlueColor() {
        return R.color.torviria_button_fill_blue_color_rom13_0;
    }
    public static int getFillBlueTextColor() {
        return R.color.torviria_button_fill_blue_text_color_rom13_0;
    }
    public static int getFillAlphaBlueColor() {
        return R.color.torviria_button_fill_alpha_blue_color_rom13_0;
    }
    public static int getFillAlphaBlueTextColor() {
        return R.color.torviria_button_fill_alpha_blue_text_color_rom13_0;
    }
    /**
     * Returns the id of an integer resource; callers resolve its value themselves.
     */
    public static int getTextFontId() {
        return R.integer.torviria_button_text_font_rom13_0;
    }
    public static int getFillGrayColor() {
        return R.color.torviria_button_fill_gray_color_rom13_0;
    }
    public static int getSelectSelectStateString() {
        return R.string.torviria_accessibility_selection_select_state;
    }
    public static int getStateFillColor() {
        return R.color.torviria_button_state_fill_color_rom14_0;
    }
    public static int getSubTextFontId() {
        return R.integer.torviria_button_sub_text_font_rom13_0;
    }
    public static int getSubTitleColor() {
        return R.color.torviria_button_sub_title_rom15_0;
    }
    /**
     * Returns the same colour id as getStrokeColor.
     */
    public static int getStrokeColorId() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }
}
