/*
 * Holds five int attribute constants in a final, non-instantiable class.
 * R$styleable.privacy_compliance_view lists the same values in this order.
 */
package com.vivo.privacycompliance;

public final class R$attr {
    public static final int is_adapter_text_size = 2130969324;
    public static final int is_layout_no_limits = 2130969325;
    public static final int is_observer_navigationBar = 2130969326;
    public static final int is_observer_taskBar = 2130969327;
    public static final int start_anim_bottom = 2130970010;

    private R$attr() {
    }
}
