/*
 * Holds int ids of XML resources, consecutive from 2132017152 to 2132017184. Resources.getXml
 * turns an id into an XmlResourceParser over that file, and the caller should close the parser
 * when done.
 */
package com.android.email;

public final class R$xml {
    public static final int account_preferences = 2132017152;
    public static final int attachment_app_path = 2132017153;
    public static final int authenticator_alternate = 2132017154;
    public static final int authenticator_eas = 2132017155;
    public static final int authenticator_imap = 2132017156;
    public static final int contacts = 2132017157;
    public static final int device_admin = 2132017158;
    public static final int email_origin_widget_provider_info_4x2 = 2132017159;
    public static final int email_origin_widget_provider_info_4x4 = 2132017160;
    public static final int guiding_config_page = 2132017161;
    public static final int guiding_redirect_data = 2132017162;
    /**
     * Several names come in pairs of a base file and a _product file, such as providers and
     * providers_product, or senders and senders_product. Each id resolves only its own file, so
     * any merging of the two is done by whoever reads them.
     */
    public static final int microsoft_personal_oauth = 2132017163;
    public static final int oauth = 2132017164;
    public static final int office365_server_default_config = 2132017165;
    public static final int providers = 2132017166;
    public static final int providers_product = 2132017167;
    public static final int senders = 2132017168;
    public static final int senders_product = 2132017169;
    public static final int server_test_steps = 2132017170;
    public static final int services = 2132017171;
    public static final int share_file = 2132017172;
    /**
     * The standalone_badge ids differ only by gravity or offset, and each id opens its own
     * separate file.
     */
    public static final int standalone_badge = 2132017173;
    public static final int standalone_badge_gravity_bottom_end = 2132017174;
    public static final int standalone_badge_gravity_bottom_start = 2132017175;
    public static final int standalone_badge_gravity_top_start = 2132017176;
    public static final int standalone_badge_offset = 2132017177;
    public static final int syncadapter_calendar = 2132017178;
    public static final int syncadapter_carddav = 2132017179;
    public static final int syncadapter_contacts = 2132017180;
    public static final int syncadapter_email = 2132017181;
    public static final int syncadapter_legacy_imap = 2132017182;
    public static final int syncadapter_pop3 = 2132017183;
    public static final int upgrade_file_paths = 2132017184;

    private R$xml() {
    }
}
