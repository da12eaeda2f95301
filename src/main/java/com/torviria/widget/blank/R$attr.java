/*
 * Integer ids for the custom attributes of the blank view: its texts, button colors and labels,
 * button orientation, icon image or Lottie asset, and size and margin values. The same ids appear
 * in ascending order in R$styleable.VBlankView, and the index constants there point back to them.
 */
package com.torviria.widget.blank;

public final class R$attr {

        /**
         * The ids rise in declaration order, and each one's rank (0 to 20) is its index in
         * R$styleable.VBlankView.
         */
        public static final int blankAssistText=2130968726;

        public static final int blankText=2130968727;

        public static final int bottomButtonColor=2130968749;

        public static final int bottomButtonText=2130968750;

        public static final int centerButtonColor=2130968790;

        public static final int centerButtonOrientation=2130968791;

        public static final int firstCenterButtonText=2130969184;

        public static final int followSystemColor=2130969218;

        public static final int forcePictureModeScreenCenter=2130969232;

        public static final int iconImageResource=2130969274;

        public static final int iconLottieJson=2130969275;

        public static final int isInPanel=2130969310;

        public static final int pageCenterVertical=2130969681;

        public static final int secondCenterButtonText=2130969928;

        public static final int vblankAssistMarginTop=2130970302;

        public static final int vblankAssistTextSize=2130970303;

        public static final int vblankIconSize=2130970304;

        public static final int vblankMarginStartEnd=2130970305;

        public static final int vblankOperateMarginTop=2130970306;

        public static final int vblankTextMarginTop=2130970307;

        public static final int vblankTextSize=2130970308;

        /**
         * Private constructor: the class only holds static constants.
         */
        private R$attr() {}
    }
