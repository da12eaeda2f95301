/*
 * Defines attribute arrays, and their index constants, for the tab item and the two tab layout
 * styles. Each int[] lists attribute IDs, and each NAME_attr constant is that attribute's position
 * in the array NAME. A TypedArray from obtainStyledAttributes for that array is therefore read at
 * those indexes. Arrays and index constants must change together, because inserting an attribute
 * shifts every later index.
 */
package com.torviria.widget.tabs;

public final class R$styleable {
    /**
     * Uses platform attributes, so indexes 0 to 2 refer to android.R.attr icon, layout and text,
     * in that order.
     */
    public static final int[] VDesignTabItem = {
            android.R.attr.icon,
            android.R.attr.layout,
            android.R.attr.text
    };
    public static final int VDesignTabItem_android_icon = 0;
    public static final int VDesignTabItem_android_layout = 1;
    public static final int VDesignTabItem_android_text = 2;
    /**
     * The 26 entries follow the R$attr declaration order of the vtab fields, which is also
     * ascending by ID value.
     */
    public static final int[] VDesignTabLayout = {
            R$attr.vtabBackground,
            R$attr.vtabContentStart,
            R$attr.vtabGravity,
            R$attr.vtabIconTint,
            R$attr.vtabIconTintMode,
            R$attr.vtabIndicator,
            R$attr.vtabIndicatorAnimationDuration,
            R$attr.vtabIndicatorAnimationMode,
            R$attr.vtabIndicatorColor,
            R$attr.vtabIndicatorFullWidth,
            R$attr.vtabIndicatorGravity,
            R$attr.vtabIndicatorHeight,
            R$attr.vtabInlineLabel,
            R$attr.vtabMaxWidth,
            R$attr.vtabMinWidth,
            R$attr.vtabMode,
            R$attr.vtabPadding,
            R$attr.vtabPaddingBottom,
            R$attr.vtabPaddingEnd,
            R$attr.vtabPaddingStart,
            R$attr.vtabPaddingTop,
            R$attr.vtabRippleColor,
            R$attr.vtabSelectedTextColor,
            R$attr.vtabTextAppearance,
            R$attr.vtabTextColor,
            R$attr.vtabUnboundedRipple
    };
    /**
     * Example: VDesignTabLayout_vtabIndicatorColor is 8 because R$attr.vtabIndicatorColor is the
     * ninth entry of VDesignTabLayout, counting vtabBackground as 0.
     */
    public static final int VDesignTabLayout_vtabBackground = 0;
    public static final int VDesignTabLayout_vtabContentStart = 1;
    public static final int VDesignTabLayout_vtabGravity = 2;
    public static final int VDesignTabLayout_vtabIconTint = 3;
    public static final int VDesignTabLayout_vtabIconTintMode = 4;
    public static final int VDesignTabLayout_vtabIndicator = 5;
    public static final int VDesignTabLayout_vtabIndicatorAnimationDuration = 6;
    public static final int VDesignTabLayout_vtabIndicatorAnimationMode = 7;
    public static final int VDesignTabLayout_vtabIndicatorColor = 8;
    public static final int VDesignTabLayout_vtabIndicatorFullWidth = 9;
    public static final int VDesignTabLayout_vtabIndicatorGravity = 10;
    public static final int VDesignTabLayout_vtabIndicatorHeight = 11;
    public static final int VDesignTabLayout_vtabInlineLabel = 12;
    public static final int VDesignTabLayout_vtabMaxWidth = 13;
    public static final int VDesignTabLayout_vtabMinWidth = 14;
    public static final int VDesignTabLayout_vtabMode = 15;
    public static final int VDesignTabLayout_vtabPadding = 16;
    public static final int VDesignTabLayout_vtabPaddingBottom = 17;
    public static final int VDesignTabLayout_vtabPaddingEnd = 18;
    public static final int VDesignTabLayout_vtabPaddingStart = 19;
    public static final int VDesignTabLayout_vtabPaddingTop = 20;
    public static final int VDesignTabLayout_vtabRippleColor = 21;
    public static final int VDesignTabLayout_vtabSelectedTextColor = 22;
    public static final int VDesignTabLayout_vtabTextAppearance = 23;
    public static final int VDesignTabLayout_vtabTextColor = 24;
    public static final int VDesignTabLayout_vtabUnboundedRipple = 25;
    /**
     * Fourteen entries, ascending by ID from customIndicatorOffset to vKeepLayoutHeight84,
     * matching the R$attr declaration order.
     */
    public static final int[] VTabLayout = {
            R$attr.customIndicatorOffset,
            R$attr.customTabIndicatorGravity,
            R$attr.layoutHeight,
            R$attr.layoutHeight_landscape,
            R$attr.showButtonStyleForRom15,
            R$attr.tabContentEnd,
            R$attr.tabLayoutType,
            R$attr.tabNormalTextSize,
            R$attr.tabSelectedTextSize,
            R$attr.tabTextWeight,
            R$attr.vArea,
            R$attr.vIndicatorMoveType,
            R$attr.vIsCardStyle,
            R$attr.vKeepLayoutHeight84
    };
    /**
     * Example: VTabLayout_vArea is 10 because R$attr.vArea is the eleventh entry of VTabLayout.
     * Reading index 10 from a TypedArray built from a different array returns a different
     * attribute.
     */
    public static final int VTabLayout_customIndicatorOffset = 0;
    public static final int VTabLayout_customTabIndicatorGravity = 1;
    public static final int VTabLayout_layoutHeight = 2;
    public static final int VTabLayout_layoutHeight_landscape = 3;
    public static final int VTabLayout_showButtonStyleForRom15 = 4;
    public static final int VTabLayout_tabContentEnd = 5;
    public static final int VTabLayout_tabLayoutType = 6;
    public static final int VTabLayout_tabNormalTextSize = 7;
    public static final int VTabLayout_tabSelectedTextSize = 8;
    public static final int VTabLayout_tabTextWeight = 9;
    public static final int VTabLayout_vArea = 10;
    public static final int VTabLayout_vIndicatorMoveType = 11;
    public static final int VTabLayout_vIsCardStyle = 12;
    public static final int VTabLayout_vKeepLayoutHeight84 = 13;

    /**
     * The private constructor leaves the arrays and indexes reachable only as static members.
     */
    private R$styleable() {
    }
}
