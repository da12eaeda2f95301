/*
 * Holds thirty-six int view id constants in a final class that cannot be instantiated. The values
 * rise down the list but with gaps, so unlike the dimension table they do not step by one.
 */
package com.vivo.privacycompliance;

public final class R$id {
    public static final int accessibility_app_content = 2131296292;
    public static final int appCenter = 2131296419;
    public static final int appContent = 2131296420;
    public static final int appCustomContent = 2131296421;
    public static final int appCustomContentCenter = 2131296422;
    /**
     * Names with a Center suffix have values of their own, such as appIcon at 2131296423 and
     * appIconCenter at 2131296424, so the two forms are never interchangeable.
     */
    public static final int appIcon = 2131296423;
    public static final int appIconCenter = 2131296424;
    public static final int appImag = 2131296425;
    public static final int appImagCenter = 2131296426;
    public static final int appName = 2131296427;
    public static final int appNameCenter = 2131296428;
    public static final int appSlogan = 2131296429;
    public static final int appSloganCenter = 2131296430;
    public static final int base_fun_button = 2131296507;
    public static final int base_fun_container = 2131296508;
    public static final int base_fun_desc = 2131296509;
    public static final int base_fun_title = 2131296510;
    public static final int bottom_space_navigationbar = 2131296564;
    public static final int buttonArea = 2131296598;
    public static final int checkboxArea = 2131296631;
    public static final int empty_barrier = 2131296896;
    public static final int full_fun_button = 2131297010;
    public static final int full_fun_container = 2131297011;
    public static final int full_fun_desc = 2131297012;
    public static final int full_fun_title = 2131297013;
    public static final int negativeButton = 2131297416;
    public static final int operationArea = 2131297467;
    public static final int positiveButton = 2131297588;
    public static final int privacyContent = 2131297590;
    /**
     * privacyState here (2131297591) and privacy_state below (2131297596) differ only in spelling
     * but hold different values, so mixing them up yields a different id.
     */
    public static final int privacyState = 2131297591;
    public static final int privacyStateContent = 2131297592;
    public static final int privacy_compliance_content = 2131297593;
    public static final int privacy_compliance_root = 2131297594;
    public static final int privacy_state = 2131297596;
    public static final int retain_dialog_title = 2131297672;
    public static final int scrollerContent = 2131297766;

    private R$id() {
    }
}
