/*
 * Compile-time view identifier constants in a class that cannot be instantiated. The blur layout
 * uses the three tag_child_view entries as keys when it stores per-child state through
 * VViewUtils.setTag.
 */
package com.torviria.core;

public final class R$id {
    private R$id() {}
    public static final int keep_background = 2131297180;
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297483;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297484;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297485;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297486;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297487;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297488;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297489;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297490;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297491;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297492;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297493;
    /**
     * VBlurLinearLayout sets this to true on each added child, and on each child it clears
     * material from after a successful blur result.
     */
    public static final int tag_child_view_clear_material = 2131297962;
    /**
     * Key under which VBlurLinearLayout stores its current blur alpha as a Float on its children.
     */
    public static final int tag_child_view_material_blur_alpha = 2131297963;
    /**
     * VBlurLinearLayout writes false here on each direct child whenever setShowDivider is called.
     */
    public static final int tag_child_view_show_divider = 2131297964;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297965;
    public static final int tag_last_set_fontlevel_curtextsize = 2131297966;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297967;
}
