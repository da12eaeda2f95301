/*
 * Holds int ids for boolean resources, with values rising by one in declaration order. Each id is
 * a key for Resources.getBoolean, not the boolean itself.
 */
package com.android.email;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int enable_services = 2131034114;
    public static final int feedback_supported = 2131034115;
    public static final int mtrl_btn_textappearance_all_caps = 2131034116;
    public static final int torviria_vtoolbar_drawInEdit_rom13_5 = 2131034117;
    public static final int torviria_vtoolbar_isuselandstylewhenorientationland_rom13_5 = 2131034118;
    public static final int reconcile_accounts = 2131034119;
    public static final int use_tablet_ui = 2131034120;
    public static final int veiled_address_enabled = 2131034121;

    /**
     * The private constructor stops other classes from creating instances, so only the static
     * constants are used.
     */
    private R$bool() {
    }
}
