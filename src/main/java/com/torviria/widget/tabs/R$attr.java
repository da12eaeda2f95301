/*
 * Holds integer resource IDs for the tab widgets' custom XML attributes, one public static final
 * int per attribute name. R$styleable refers to these values in its attribute arrays. The fields
 * from customIndicatorOffset through vKeepLayoutHeight84 make up R$styleable.VTabLayout. The
 * vtab-prefixed fields make up R$styleable.VDesignTabLayout, in the same order as they are
 * declared here.
 */
package com.torviria.widget.tabs;

public final class R$attr {
    /**
     * The fourteen fields from here through vKeepLayoutHeight84 rise in value in declaration
     * order. R$styleable.VTabLayout lists them in that same order, so its index constants 0 to 13
     * line up with these fields.
     */
    public static final int customIndicatorOffset = 2130968959;
    public static final int customTabIndicatorGravity = 2130968965;
    public static final int layoutHeight = 2130969379;
    public static final int layoutHeight_landscape = 2130969380;
    public static final int showButtonStyleForRom15 = 2130969962;
    public static final int tabContentEnd = 2130970069;
    public static final int tabLayoutType = 2130970083;
    public static final int tabNormalTextSize = 2130970087;
    public static final int tabSelectedTextSize = 2130970096;
    public static final int tabTextWeight = 2130970100;
    public static final int vArea = 2130970264;
    public static final int vIndicatorMoveType = 2130970268;
    public static final int vIsCardStyle = 2130970269;
    public static final int vKeepLayoutHeight84 = 2130970272;
    /**
     * The 26 vtab fields run consecutively, one apart, from vtabBackground to vtabUnboundedRipple.
     * R$styleable.VDesignTabLayout holds them at indexes 0 to 25.
     */
    public static final int vtabBackground = 2130970445;
    public static final int vtabContentStart = 2130970446;
    public static final int vtabGravity = 2130970447;
    public static final int vtabIconTint = 2130970448;
    public static final int vtabIconTintMode = 2130970449;
    public static final int vtabIndicator = 2130970450;
    public static final int vtabIndicatorAnimationDuration = 2130970451;
    public static final int vtabIndicatorAnimationMode = 2130970452;
    public static final int vtabIndicatorColor = 2130970453;
    public static final int vtabIndicatorFullWidth = 2130970454;
    public static final int vtabIndicatorGravity = 2130970455;
    public static final int vtabIndicatorHeight = 2130970456;
    public static final int vtabInlineLabel = 2130970457;
    public static final int vtabMaxWidth = 2130970458;
    public static final int vtabMinWidth = 2130970459;
    public static final int vtabMode = 2130970460;
    public static final int vtabPadding = 2130970461;
    public static final int vtabPaddingBottom = 2130970462;
    public static final int vtabPaddingEnd = 2130970463;
    public static final int vtabPaddingStart = 2130970464;
    public static final int vtabPaddingTop = 2130970465;
    public static final int vtabRippleColor = 2130970466;
    public static final int vtabSelectedTextColor = 2130970467;
    public static final int vtabTextAppearance = 2130970468;
    public static final int vtabTextColor = 2130970469;
    public static final int vtabUnboundedRipple = 2130970470;

    private R$attr() {
    }
}
