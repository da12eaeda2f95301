/*
 * Groups attribute IDs into arrays for reading styled attributes, and gives each attribute its
 * index in those arrays. An int constant is only valid for the array whose name it starts with.
 */
package com.torviria.widget.components.indexbar;

public final class R$styleable {

    /**
     * The order of this array matters, because the VTheme_* constants below are positions in it.
     * Reordering the array without changing those constants would make lookups read the wrong
     * attribute.
     */
    public static final int[] VTheme = {
            0x7f040661, 0x7f040697, 0x7f0406ad, 0x7f0406ae, 0x7f0406af, 0x7f0406b0,
            0x7f0406b1
    };

    /**
     * Index 0 refers to the entry that equals R$attr.toastTextStyle.
     */
    public static final int VTheme_toastTextStyle = 0;
    public static final int VTheme_vActionButtonStyle = 1;
    public static final int VTheme_vTabSelectorStyle = 2;
    public static final int VTheme_vToolBarEditButtonStyle = 3;
    public static final int VTheme_vToolBarEditCenterTitleStyle = 4;
    public static final int VTheme_vToolbarNavigationButtonStyle = 5;
    public static final int VTheme_vToolbarStyle = 6;

    /**
     * Its nine entries are R$attr.autoSwitchHeight followed by the thumbSelector* attributes, in
     * the same order as R$attr. For example, index 1 holds the ID of thumbSelectorActiveColor.
     */
    public static final int[] VThumbSelector = {
            0x7f04005b, 0x7f04063a, 0x7f04063b, 0x7f04063c, 0x7f04063d, 0x7f04063e,
            0x7f04063f, 0x7f040640, 0x7f040641
    };

    public static final int VThumbSelector_autoSwitchHeight = 0;

    public static final int VThumbSelector_thumbSelectorActiveColor = 1;

    public static final int VThumbSelector_thumbSelectorActiveHeight = 2;

    public static final int VThumbSelector_thumbSelectorActiveRadius = 3;

    public static final int VThumbSelector_thumbSelectorActiveWidth = 4;

    public static final int VThumbSelector_thumbSelectorFollowColor = 5;

    public static final int VThumbSelector_thumbSelectorFollowRadius = 6;

    public static final int VThumbSelector_thumbSelectorTextColor = 7;

    public static final int VThumbSelector_thumbSelectorTextSize = 8;

    private R$styleable() {
    }
}
