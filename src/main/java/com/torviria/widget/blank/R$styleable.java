/*
 * Index constants and attribute arrays for reading the blank view's styled attributes.
 */
package com.torviria.widget.blank;

public final class R$styleable {
        /**
         * Index 0 of the one-element VBlankTextView array below.
         */
        public static final int VBlankTextView_android_textColor = 0;

        /**
         * Each VBlankView index is a position in the VBlankView array. For example,
         * VBlankView_iconLottieJson = 10 selects 2130969275, which is R$attr.iconLottieJson.
         */
        public static final int VBlankView_blankAssistText = 0;

        public static final int VBlankView_blankText = 1;

        public static final int VBlankView_bottomButtonColor = 2;

        public static final int VBlankView_bottomButtonText = 3;

        public static final int VBlankView_centerButtonColor = 4;

        public static final int VBlankView_centerButtonOrientation = 5;

        public static final int VBlankView_firstCenterButtonText = 6;

        public static final int VBlankView_followSystemColor = 7;

        public static final int VBlankView_forcePictureModeScreenCenter = 8;

        public static final int VBlankView_iconImageResource = 9;

        public static final int VBlankView_iconLottieJson = 10;

        public static final int VBlankView_isInPanel = 11;

        public static final int VBlankView_pageCenterVertical = 12;

        public static final int VBlankView_secondCenterButtonText = 13;

        public static final int VBlankView_vblankAssistMarginTop = 14;

        public static final int VBlankView_vblankAssistTextSize = 15;

        public static final int VBlankView_vblankIconSize = 16;

        public static final int VBlankView_vblankMarginStartEnd = 17;

        public static final int VBlankView_vblankOperateMarginTop = 18;

        public static final int VBlankView_vblankTextMarginTop = 19;

        public static final int VBlankView_vblankTextSize = 20;

        /**
         * Holds a single entry, so a styled read with this set has only index 0.
         */
        public static final int[] VBlankTextView = {
            0x01010098
        };

        /**
         * Must stay in step with the index constants above. Inserting or reordering an id shifts
         * every later position, and reads would then return the wrong attribute.
         */
        public static final int[] VBlankView = {
            2130968726, 2130968727, 2130968749, 2130968750,
            2130968790, 2130968791, 2130969184, 2130969218,
            2130969232, 2130969274, 2130969275, 2130969310,
            2130969681, 2130969928, 2130970302, 2130970303,
            2130970304, 2130970305, 2130970306, 2130970307,
            2130970308
        };

        private R$styleable() {}
    }
