/*
 * Integer ids for the dimension resources that size the blank view: text sizes and margins, icon
 * bounds, corner radii, and the minimum and maximum sizes of the center and bottom buttons.
 * Entries without the pad prefix are the default set; the pad entries repeat a subset for a
 * separate set of values.
 */
package com.torviria.widget.blank;

public final class R$dimen {

        public static final int torviria_blank_assist_text_margin_top_rom13_5=2131166281;

        public static final int torviria_blank_assist_text_size_rom13_5=2131166282;

        public static final int torviria_blank_bottom_button_corner_rom13_5=2131166283;

        public static final int torviria_blank_bottom_button_marginb_rom13_5=2131166284;

        public static final int torviria_blank_bottom_button_margint_rom13_5=2131166285;

        public static final int torviria_blank_bottom_button_min_height_rom13_5=2131166286;

        public static final int torviria_blank_bottom_button_min_width_rom13_5=2131166287;

        public static final int torviria_blank_button_corner_rom13_5=2131166288;

        public static final int torviria_blank_button_horizontal_margin_top_rom13_5=2131166289;

        public static final int torviria_blank_button_margin_left_rom13_5=2131166290;

        public static final int torviria_blank_button_margin_top_rom13_5=2131166291;

        /**
         * The ids are not in declaration order here: button_padding and button_size, declared
         * below, have lower ids than these center-button entries. Do not rely on declaration
         * order.
         */
        public static final int torviria_blank_center_button_horizontal_max_width_rom13_5=2131166294;

        public static final int torviria_blank_center_button_max_width_rom13_5=2131166295;

        public static final int torviria_blank_center_button_min_height_rom13_5=2131166296;

        public static final int torviria_blank_center_button_min_width_rom13_5=2131166297;

        public static final int torviria_blank_button_padding_rom13_5=2131166292;

        public static final int torviria_blank_button_size_rom13_5=2131166293;

        public static final int torviria_blank_icon_max_rom13_5=2131166298;

        public static final int torviria_blank_icon_min_rom13_5=2131166299;

        public static final int torviria_blank_margin_rom13_5=2131166300;

        public static final int torviria_blank_text_horizontal_margin_top_rom13_5=2131166301;

        public static final int torviria_blank_text_margin_top_rom13_5=2131166302;

        public static final int torviria_blank_text_size_rom13_5=2131166303;

        /**
         * From here down each pad entry overrides only part of the default set. For example, there
         * is no pad counterpart for the icon maximum or the button corners.
         */
        public static final int torviria_pad_blank_assist_text_size_rom13_5=2131166664;

        /**
         * The bottom-button bottom margin has four pad ids, one for each pairing of navigation bar
         * present or absent with landscape or portrait.
         */
        public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5=2131166665;

        public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5=2131166666;

        public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5=2131166667;

        public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5=2131166668;

        public static final int torviria_pad_blank_bottom_button_margint_rom13_5=2131166669;

        public static final int torviria_pad_blank_button_margin_top_rom13_5=2131166670;

        public static final int torviria_pad_blank_center_button_max_width_rom13_5=2131166671;

        public static final int torviria_pad_blank_center_button_min_height_rom13_5=2131166672;

        public static final int torviria_pad_blank_center_button_min_width_rom13_5=2131166673;

        public static final int torviria_pad_blank_icon_min_rom13_5=2131166674;

        public static final int torviria_pad_blank_text_margin_top_rom13_5=2131166675;

        public static final int torviria_pad_blank_text_size_rom13_5=2131166676;

        private R$dimen() {}
    }
