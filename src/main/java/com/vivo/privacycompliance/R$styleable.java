/*
 * Pairs an array of the five R$attr values with index constants that give each value's position in
 * it. For example, index 4 selects 2130970010, the value of R$attr.start_anim_bottom.
 */
package com.vivo.privacycompliance;

public final class R$styleable {
    /**
     * The index constants below depend on this element order; reordering the array without them
     * would pair names with the wrong attribute.
     */
    public static final int[] privacy_compliance_view = new int[]{2130969324, 2130969325, 2130969326, 2130969327, 2130970010};
    public static final int privacy_compliance_view_is_adapter_text_size = 0;
    public static final int privacy_compliance_view_is_layout_no_limits = 1;
    public static final int privacy_compliance_view_is_observer_navigationBar = 2;
    public static final int privacy_compliance_view_is_observer_taskBar = 3;
    public static final int privacy_compliance_view_start_anim_bottom = 4;

    private R$styleable() {
    }
}
