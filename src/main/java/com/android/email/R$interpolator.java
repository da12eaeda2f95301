/*
 * Holds int ids of interpolator resources, consecutive from 2131427328 to 2131427346. A field is
 * passed with a Context to AnimationUtils.loadInterpolator to build the Interpolator; the int
 * itself does no easing.
 */
package com.android.email;

public final class R$interpolator {
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131427328;
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131427329;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131427330;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131427331;
    public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131427332;
    public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131427333;
    public static final int fast_out_slow_in = 2131427334;
    public static final int mtrl_fast_out_linear_in = 2131427335;
    public static final int mtrl_fast_out_slow_in = 2131427336;
    public static final int mtrl_linear = 2131427337;
    public static final int mtrl_linear_out_slow_in = 2131427338;
    /**
     * The vigour_activity ids come in enter and exit pairs for open and close, and each direction
     * has a separate alpha id, so animating both motion and alpha takes two lookups.
     */
    public static final int vigour_activity_close_enter_alpha_interpolator = 2131427339;
    public static final int vigour_activity_close_enter_interpolator = 2131427340;
    public static final int vigour_activity_close_exit_alpha_interpolator = 2131427341;
    public static final int vigour_activity_close_exit_interpolator = 2131427342;
    public static final int vigour_activity_open_enter_alpha_interpolator = 2131427343;
    public static final int vigour_activity_open_enter_interpolator = 2131427344;
    public static final int vigour_activity_open_exit_alpha_interpolator = 2131427345;
    public static final int vigour_activity_open_exit_interpolator = 2131427346;

    /**
     * The private constructor keeps this constant holder from being instantiated elsewhere.
     */
    private R$interpolator() {
    }
}
