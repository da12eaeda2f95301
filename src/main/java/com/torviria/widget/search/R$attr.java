/*
 * Holds the custom attribute ids of the search views as compile-time constants, which javac copies
 * into each class that reads them, so a changed value needs those classes rebuilt. The 44 values
 * ascend in declaration order, and each one also appears in at least one array of R$styleable,
 * which is how the styleable index constants map back to these names.
 */
package com.torviria.widget.search;

public final class R$attr {
   /**
    * clearIcon is read through the VSearchView array, while clearImg and the two clearIconPadding
    * ids below belong to VSearchView2, so each view takes its clear icon from a different
    * attribute.
    */
   public static final int clearIcon = 2130968834;
   public static final int clearIconPaddingEnd = 2130968835;
   public static final int clearIconPaddingStart = 2130968836;
   public static final int clearImg = 2130968837;
   public static final int isUseLandStyleWhenOrientationLand = 2130969319;
   public static final int queryHint = 2130969740;
   public static final int rightButtonLineColor = 2130969797;
   public static final int rightButtonMarginStart = 2130969798;
   public static final int search2BackImg = 2130969890;
   public static final int search2BackImgMarginStart = 2130969891;
   public static final int search2ContentMinHeight = 2130969892;
   public static final int search2EndFuncIcon = 2130969893;
   public static final int search2ResultBg = 2130969894;
   public static final int search2StartFuncIcon = 2130969895;
   public static final int searchBackImg = 2130969896;
   public static final int searchBackImgMarginEnd = 2130969897;
   public static final int searchBtnText = 2130969898;
   public static final int searchCompatType = 2130969899;
   public static final int searchContentBackground = 2130969900;
   public static final int searchContentLineColor = 2130969901;
   public static final int searchContentMinHeight = 2130969902;
   public static final int searchFirstIcon = 2130969903;
   public static final int searchFirstImg = 2130969904;
   public static final int searchFirstImgPaddingEnd = 2130969905;
   public static final int searchFirstImgPaddingStart = 2130969906;
   public static final int searchHint = 2130969907;
   public static final int searchIconMarginEnd = 2130969910;
   public static final int searchIconPaddingEnd = 2130969911;
   public static final int searchIconPaddingStart = 2130969912;
   public static final int searchImg = 2130969913;
   public static final int searchIndicatorIcon = 2130969914;
   public static final int searchResultBg = 2130969915;
   public static final int searchSecondIcon = 2130969916;
   public static final int searchSecondImg = 2130969917;
   public static final int searchSecondImgPaddingEnd = 2130969918;
   public static final int searchSecondImgPaddingStart = 2130969919;
   /**
    * These five ids make up the whole VTheme_Search array and appear in neither view's array.
    */
   public static final int searchView2SearchButtonStyle = 2130969920;
   public static final int searchViewEditStyle = 2130969921;
   public static final int searchViewRightButtonStyle = 2130969922;
   public static final int searchViewStyle = 2130969923;
   public static final int searchViewStyle2 = 2130969924;
   public static final int searchViewType = 2130969925;
   public static final int showSearch2BackImg = 2130969973;
   /**
    * vIsCardStyle is the only id in both view arrays, at index 22 of VSearchView and at index 30
    * of VSearchView2.
    */
   public static final int vIsCardStyle = 2130970269;

   private R$attr() {
   }
}
