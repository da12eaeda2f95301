/*
 * Integer resource identifiers for two custom attributes; the class cannot be instantiated.
 */
package com.torviria.core;

public final class R$attr {
    private R$attr() {}
    public static final int blurShareGroupId = 2130968728;
    public static final int layout_os50_blur_effect = 2130969455;
}
