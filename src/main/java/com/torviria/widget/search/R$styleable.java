/*
 * Describes three attribute sets for styled-attribute lookups. Each int[] lists attribute ids in
 * ascending order, and each int constant is a position in one of those arrays, used to read that
 * attribute from the TypedArray that Context.obtainStyledAttributes returns for the same array.
 * For example VSearchView_clearIcon is 7, and VSearchView[7] is 2130968834, the value of
 * R$attr.clearIcon.
 */
package com.torviria.widget.search;

public final class R$styleable {
   /**
    * VSearchView has 23 entries, so its indices run 0 to 22; they are declared in name order, not
    * index order, so minHeight (4) comes before paddingBottom (3).
    */
   public static final int[] VSearchView;
   /**
    * Positions 0 to 6 hold the same seven values in both view arrays and share the same android_
    * names and indices.
    */
   public static final int VSearchView_android_minHeight = 4;
   public static final int VSearchView_android_paddingBottom = 3;
   public static final int VSearchView_android_paddingEnd = 6;
   public static final int VSearchView_android_paddingStart = 5;
   public static final int VSearchView_android_paddingTop = 2;
   public static final int VSearchView_android_textColor = 0;
   public static final int VSearchView_android_textColorHint = 1;
   public static final int VSearchView_clearIcon = 7;
   public static final int VSearchView_rightButtonLineColor = 8;
   public static final int VSearchView_rightButtonMarginStart = 9;
   public static final int VSearchView_searchBackImg = 10;
   public static final int VSearchView_searchBackImgMarginEnd = 11;
   public static final int VSearchView_searchCompatType = 12;
   public static final int VSearchView_searchContentLineColor = 13;
   public static final int VSearchView_searchContentMinHeight = 14;
   public static final int VSearchView_searchFirstIcon = 15;
   public static final int VSearchView_searchHint = 16;
   public static final int VSearchView_searchIconMarginEnd = 17;
   public static final int VSearchView_searchIndicatorIcon = 18;
   public static final int VSearchView_searchResultBg = 19;
   public static final int VSearchView_searchSecondIcon = 20;
   /**
    * searchViewType at 21 is VSearchView's last attribute of its own, before vIsCardStyle at 22,
    * which VSearchView2 also lists.
    */
   public static final int VSearchView_searchViewType = 21;
   public static final int VSearchView_vIsCardStyle = 22;
   /**
    * VSearchView2 has 31 entries, indices 0 to 30. An index is only valid with its own array:
    * vIsCardStyle is 22 in VSearchView but 30 here, so using VSearchView2_vIsCardStyle on a
    * VSearchView TypedArray reads past its 23 entries.
    */
   public static final int[] VSearchView2;
   public static final int VSearchView2_android_minHeight = 4;
   public static final int VSearchView2_android_paddingBottom = 3;
   public static final int VSearchView2_android_paddingEnd = 6;
   public static final int VSearchView2_android_paddingStart = 5;
   public static final int VSearchView2_android_paddingTop = 2;
   public static final int VSearchView2_android_textColor = 0;
   public static final int VSearchView2_android_textColorHint = 1;
   public static final int VSearchView2_clearIconPaddingEnd = 7;
   public static final int VSearchView2_clearIconPaddingStart = 8;
   public static final int VSearchView2_clearImg = 9;
   public static final int VSearchView2_isUseLandStyleWhenOrientationLand = 10;
   public static final int VSearchView2_queryHint = 11;
   public static final int VSearchView2_search2BackImg = 12;
   public static final int VSearchView2_search2BackImgMarginStart = 13;
   public static final int VSearchView2_search2ContentMinHeight = 14;
   public static final int VSearchView2_search2EndFuncIcon = 15;
   public static final int VSearchView2_search2ResultBg = 16;
   public static final int VSearchView2_search2StartFuncIcon = 17;
   public static final int VSearchView2_searchBtnText = 18;
   public static final int VSearchView2_searchContentBackground = 19;
   public static final int VSearchView2_searchFirstImg = 20;
   public static final int VSearchView2_searchFirstImgPaddingEnd = 21;
   public static final int VSearchView2_searchFirstImgPaddingStart = 22;
   public static final int VSearchView2_searchIconPaddingEnd = 23;
   public static final int VSearchView2_searchIconPaddingStart = 24;
   public static final int VSearchView2_searchImg = 25;
   public static final int VSearchView2_searchSecondImg = 26;
   public static final int VSearchView2_searchSecondImgPaddingEnd = 27;
   public static final int VSearchView2_searchSecondImgPaddingStart = 28;
   public static final int VSearchView2_showSearch2BackImg = 29;
   public static final int VSearchView2_vIsCardStyle = 30;
   /**
    * VTheme_Search has five entries whose values match R$attr by name, e.g. index 3 holds
    * 2130969923, R$attr.searchViewStyle.
    */
   public static final int[] VTheme_Search;
   public static final int VTheme_Search_searchView2SearchButtonStyle = 0;
   public static final int VTheme_Search_searchViewEditStyle = 1;
   public static final int VTheme_Search_searchViewRightButtonStyle = 2;
   public static final int VTheme_Search_searchViewStyle = 3;
   public static final int VTheme_Search_searchViewStyle2 = 4;

   static {
      // Blank static final arrays are assigned here during class initialization. Their order is
      // what the index constants point into: inserting an id before position 13 in VSearchView
      // would move searchContentLineColor to 14 while VSearchView_searchContentLineColor still
      // reads 13.
      VSearchView = new int[]{16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130968834, 2130969797, 2130969798, 2130969896, 2130969897, 2130969899, 2130969901, 2130969902, 2130969903, 2130969907, 2130969910, 2130969914, 2130969915, 2130969916, 2130969925, 2130970269};
      VSearchView2 = new int[]{16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130968835, 2130968836, 2130968837, 2130969319, 2130969740, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969898, 2130969900, 2130969904, 2130969905, 2130969906, 2130969911, 2130969912, 2130969913, 2130969917, 2130969918, 2130969919, 2130969973, 2130970269};
      VTheme_Search = new int[]{2130969920, 2130969921, 2130969922, 2130969923, 2130969924};
   }

   private R$styleable() {
   }
}
