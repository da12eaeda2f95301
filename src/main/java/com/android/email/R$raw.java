/*
 * Holds int ids of raw resources, consecutive from 2131755008 to 2131755028.
 * Resources.openRawResource turns an id into an InputStream over the packaged bytes, and the
 * caller must close that stream.
 */
package com.android.email;

public final class R$raw {
    public static final int ai_generating_loading = 2131755008;
    public static final int auth_config_multiple_account = 2131755009;
    public static final int auth_config_single_account = 2131755010;
    public static final int com_torviria_widget_vcheckbox_keep = 2131755011;
    public static final int com_torviria_widget_vsearchview_keep = 2131755012;
    public static final int conversation_view_guide = 2131755013;
    public static final int keep = 2131755014;
    public static final int logo = 2131755015;
    public static final int mailbox_path_to_type_map = 2131755016;
    public static final int msal_default_config = 2131755017;
    public static final int msal_ppe_default_config = 2131755018;
    /**
     * The template ids name separate upper and lower parts and print variants. Each id opens one
     * file, so combining an upper and a lower part is the caller's work.
     */
    public static final int template_conversation_lower = 2131755019;
    public static final int template_conversation_upper = 2131755020;
    public static final int template_conversation_upper_os11 = 2131755021;
    public static final int template_message = 2131755022;
    public static final int template_out_message = 2131755023;
    public static final int template_print_conversation_lower = 2131755024;
    public static final int template_print_conversation_lower_no_js = 2131755025;
    public static final int template_print_conversation_upper = 2131755026;
    public static final int template_print_message = 2131755027;
    public static final int template_super_collapsed = 2131755028;

    /**
     * The private constructor means only the static ids are used.
     */
    private R$raw() {
    }
}
