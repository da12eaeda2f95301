/*
 * Holds sixty-four int dimension constants in a final class whose private constructor blocks
 * instantiation. The fields are compile-time constants, so classes that reference them carry
 * copies of the values and see a change only after they are compiled again.
 */
package com.vivo.privacycompliance;

public final class R$dimen {
    /**
     * The values form an unbroken run, each one more than the field above it, from 2131166192 here
     * to 2131166255 at the last field.
     */
    public static final int origin_privacy_dialog_A_content_topMargin_rom13_5 = 2131166192;
    public static final int origin_privacy_dialog_B_content_topMargin_rom13_5 = 2131166193;
    public static final int origin_privacy_dialog_B_privacy_topMargin_rom13_5 = 2131166194;
    public static final int origin_privacy_dialog_checkArea_topMargin_rom13_5 = 2131166195;
    public static final int origin_privacy_dialog_content_bottomMargin_rom13_5 = 2131166196;
    public static final int origin_privacy_dialog_dialog_radiobutton_margin_start_rom13_5 = 2131166197;
    public static final int origin_privacy_dialog_dialog_view_margin_rom13_5 = 2131166198;
    public static final int origin_privacy_dialog_operation_topMargin_rom13_5 = 2131166199;
    /**
     * This rom14 entry and its rom13_5 neighbour above are separate constants, 2131166200 and
     * 2131166199, so code choosing between them has to name the one it needs. privacy_topMargin
     * below pairs up the same way.
     */
    public static final int origin_privacy_dialog_operation_topMargin_rom14 = 2131166200;
    public static final int origin_privacy_dialog_privacy_topMargin_rom13_5 = 2131166201;
    public static final int origin_privacy_dialog_privacy_topMargin_rom14 = 2131166202;
    public static final int origin_privacy_dialog_scroller_topMargin_rom13_5 = 2131166203;
    public static final int origin_privacy_retain_dialog_funcitem_endMargin_rom13_5 = 2131166204;
    public static final int origin_privacy_retain_dialog_funcitem_innerPaddind_rom13_5 = 2131166205;
    public static final int origin_privacy_retain_dialog_state_bottomMargin_rom13_5 = 2131166206;
    public static final int origin_privacy_retain_dialog_state_topMargin_rom13_5 = 2131166207;
    public static final int origin_privacy_retain_dialog_title_bottomMargin_rom13_5 = 2131166208;
    public static final int origin_privacy_retain_dialog_title_topMargin_rom13_5 = 2131166209;
    public static final int origin_privacy_view_appContent_topmargin_rom13_5 = 2131166210;
    public static final int origin_privacy_view_appName_text_size_rom13_5 = 2131166211;
    public static final int origin_privacy_view_appName_topMargin_rom13_5 = 2131166212;
    public static final int origin_privacy_view_appSlogan_text_size_rom13_5 = 2131166213;
    /**
     * The suffix here is rom14_0, not rom14 as on the dialog entries, so a reference by name has
     * to use this exact spelling.
     */
    public static final int origin_privacy_view_appSlogan_topMargin_rom14_0 = 2131166214;
    public static final int origin_privacy_view_app_icon_size_rom13_5 = 2131166215;
    /**
     * The landscape and portrait entries are distinct constants rather than one shared value, for
     * example 2131166216 and 2131166217 for this pair, so each has to be referenced by its own
     * name.
     */
    public static final int origin_privacy_view_buttonView_bottommargin_pad_landscape = 2131166216;
    public static final int origin_privacy_view_buttonView_bottommargin_pad_portrait = 2131166217;
    public static final int origin_privacy_view_buttonView_bottommargin_rom13_5 = 2131166218;
    public static final int origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5 = 2131166219;
    public static final int origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 = 2131166220;
    public static final int origin_privacy_view_button_bottomMargin_rom13_5 = 2131166221;
    public static final int origin_privacy_view_button_minHeight_pad_rom13_5 = 2131166222;
    public static final int origin_privacy_view_button_minHeight_rom13_5 = 2131166223;
    public static final int origin_privacy_view_button_space_pad_landscape_one_third_rom13_5 = 2131166224;
    public static final int origin_privacy_view_button_space_pad_rom13_5 = 2131166225;
    public static final int origin_privacy_view_button_space_rom13_5 = 2131166226;
    public static final int origin_privacy_view_button_start_end_margin_rom13_5 = 2131166227;
    public static final int origin_privacy_view_button_topMargin_rom13_5 = 2131166228;
    public static final int origin_privacy_view_checkArea_topMargin_rom13_5 = 2131166229;
    public static final int origin_privacy_view_content_margin_rom13_5 = 2131166230;
    public static final int origin_privacy_view_content_margin_start_end_pad_first_landscape = 2131166231;
    public static final int origin_privacy_view_content_margin_start_end_pad_first_portrait = 2131166232;
    public static final int origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5 = 2131166233;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_landscape = 2131166234;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_portrait = 2131166235;
    /**
     * The content topMargin entries come in four pad forms plus a plain one, valued 2131166236
     * through 2131166240, each a separate constant.
     */
    public static final int origin_privacy_view_content_topMargin_pad_landscape_rom13_5 = 2131166236;
    public static final int origin_privacy_view_content_topMargin_pad_portrait_rom13_5 = 2131166237;
    public static final int origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5 = 2131166238;
    public static final int origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5 = 2131166239;
    public static final int origin_privacy_view_content_topMargin_rom13_5 = 2131166240;
    public static final int origin_privacy_view_content_unfoldable_split_topMargin_rom13_5 = 2131166241;
    public static final int origin_privacy_view_content_width_pad_rom13_5 = 2131166242;
    public static final int origin_privacy_view_operationArea_topmargin_rom13_5 = 2131166243;
    public static final int origin_privacy_view_operation_topMargin_rom13_5 = 2131166244;
    public static final int origin_privacy_view_privacy_topMargin_rom13_5 = 2131166245;
    public static final int origin_privacy_view_private_state_text_size_rom13_5 = 2131166246;
    public static final int origin_privacy_view_scrollView_bottommargin_rom13_5 = 2131166247;
    public static final int origin_privacy_view_scroll_content_topMargin_rom13_5 = 2131166248;
    public static final int origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5 = 2131166249;
    /**
     * The number and unit in these six names belong to the names only: each field holds an id, for
     * example 2131166250 here, not a size of 11.
     */
    public static final int origin_privacy_view_text_size_11_sp_rom13_5 = 2131166250;
    public static final int origin_privacy_view_text_size_12_sp_rom13_5 = 2131166251;
    public static final int origin_privacy_view_text_size_15_sp_rom13_5 = 2131166252;
    public static final int origin_privacy_view_text_size_16_dp_rom13_5 = 2131166253;
    public static final int origin_privacy_view_text_size_16_sp_rom13_5 = 2131166254;
    public static final int origin_privacy_view_text_size_24_sp_rom13_5 = 2131166255;

    /**
     * This private constructor is the only one declared, so no instance can be made from outside
     * the class.
     */
    private R$dimen() {
    }
}
