/*
 * Integer resource identifiers for the spinner popup's enter and exit animations and their
 * interpolators, named by direction (up, down and the left variants) and by alpha, scale or spring
 * curve. Each is a final int that code passes wherever an animation resource id is expected.
 */
package com.torviria.widget.spinner;

public final class R$anim {
    public static final int torviria_spinner_alpha_enter_interpolator_rom13_0 = 2130772068;
    public static final int torviria_spinner_alpha_exit_interpolator_rom13_0 = 2130772069;
    public static final int torviria_spinner_enter_down_anim_rom13_0 = 2130772070;
    public static final int torviria_spinner_enter_down_left_anim_rom13_0 = 2130772071;
    public static final int torviria_spinner_enter_up_anim_rom13_0 = 2130772072;
    public static final int torviria_spinner_enter_up_left_anim_rom13_0 = 2130772073;
    public static final int torviria_spinner_exit_down_anim_rom13_0 = 2130772074;
    public static final int torviria_spinner_exit_down_left_anim_rom13_0 = 2130772075;
    public static final int torviria_spinner_exit_up_anim_rom13_0 = 2130772076;
    public static final int torviria_spinner_exit_up_left_anim_rom13_0 = 2130772077;
    public static final int torviria_spinner_scale_enter_interpolator_rom13_0 = 2130772078;
    public static final int torviria_spinner_scale_enter_spring_interpolator_rom13_0 = 2130772079;
    public static final int torviria_spinner_scale_exit_interpolator_rom13_0 = 2130772080;

    /**
     * Private constructor: the class only carries static constants and cannot be instantiated.
     */
    private R$anim() {
    }
}
