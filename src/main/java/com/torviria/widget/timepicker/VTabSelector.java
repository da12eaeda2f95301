/*
 * Builds a row of three underlined text tabs, with one selected at a time and the middle tab
 * hidden at first. The constructor reads width and text color from styled attributes, builds a
 * selected/unselected color list from theme resources, creates the tabs and then selects tab 0.
 * Clicks go through one shared listener that selects the clicked tab and then forwards the click
 * to that tab's own listener. Every real selection change and every configuration change reapplies
 * text and underline colors through applyThemeColors.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.timepicker.utils.VPickerHelper;

import java.util.Locale;

public class VTabSelector extends LinearLayout {
    private int[] selectedState = new int[1];

    private static final int VIEW_TAB_COUNT = 3;
    private VUnderlineTextView[] tabViews = new VUnderlineTextView[VIEW_TAB_COUNT];
    /**
     * Starts at -1 so the constructor's setSelectorTab(0) is not skipped by the same-position
     * check.
     */
    private int selectedTab = -1;
    private int[] tabHeights = new int[VIEW_TAB_COUNT];

    private int tabItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int tabItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Default level applied to each tab's text view in initTabs; setFontSizeLevel overwrites it.
     */
    private int fontSizeLevel = 6;

    /**
     * Matches the clicked view against tabViews with equals, ignores tabs whose enabled flag is
     * false, selects the match before calling its per-tab listener, and stops at the first match.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            for (int i = 0; i < VIEW_TAB_COUNT; i++) {
                if (v.equals(tabViews[i]) && tabEnabled[i]) {
                    setSelectorTab(i);
                    if (tabClickListeners[i] != null) {
                        tabClickListeners[i].onClick(v);
                    }
                    break;
                }
            }

        }
    };

    private OnClickListener[] tabClickListeners = new OnClickListener[VIEW_TAB_COUNT];
    private ColorStateList[] tabStateColors = new ColorStateList[VIEW_TAB_COUNT];
    /**
     * initTabs sets every entry to true.
     */
    private boolean[] tabEnabled = new boolean[VIEW_TAB_COUNT];
    private Context context;
    /**
     * Holds the value returned by VPickerHelper.getRomVersion; it is compared against 14.0f to
     * turn on select animation and against 4.5f to marquee the selected tab.
     */
    private float density;

    private int tabUnderlineColor;
    private ColorStateList textColor;
    private ColorStateList selectedTextColor;

    public VTabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = VPickerHelper.getRomVersion(context);
        // Values missing from XML fall back to the vTabSelectorStyle theme attribute, then to the
        // Vigour_VTabSelector style.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VTabSelector, R.attr.vTabSelectorStyle, R.style.Vigour_VTabSelector);
        // When the attribute is unset, getDimension returns the WRAP_CONTENT default (-2), which
        // stays a valid LayoutParams width after the int cast.
        tabItemWidth = (int) a.getDimension(R.styleable.VTabSelector_tabItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColor = a.getColorStateList(R.styleable.VTabSelector_tabTextColor);
        a.recycle();

        int[] newChooseColor = new int[2];
        // Index 0 pairs with state_selected and index 1 with its negation, so a selected tab takes
        // the menu text color and any other tab takes the light text color.
        int[][] states = new int[][]{
                {android.R.attr.state_selected}, {-android.R.attr.state_selected}
        };
        newChooseColor[0] = VResUtils.getColorRes(context, VGlobalThemeUtils.getIdentifierWithCache(context, "text_menu_color", "color", "vivo"));
        newChooseColor[1] = VResUtils.getColorRes(context, VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_tmbsel_text_color_light", "color", "vivo"));
        selectedTextColor = new ColorStateList(states, newChooseColor);

        setBaselineAligned(false);
        // The tabs must exist before the animation flag and the first selection are applied,
        // because both loop over tabViews.
        initTabs(context);
        setTabItemSelectAni(density >= 14.0f);
        setSelectorTab(0);
    }

    /**
     * Outside the zh language, each tab gets 12dp start and end margins. After all three tabs are
     * added, the middle one is set GONE, which leaves two visible tabs.
     */
    private void initTabs(Context context) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            tabViews[i] = new VUnderlineTextView(context);
            setFontSizeLevel(fontSizeLevel, tabViews[i].getTextView());

            tabViews[i].setOnClickListener(tabClickListener);
            tabEnabled[i] = true;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabItemWidth, tabItemHeight);
            Locale locale = Locale.getDefault();
            if (!"zh".equals(locale.getLanguage())) {
                layoutParams.setMarginStart(VPixelUtils.dp2Px(12.0f));
                layoutParams.setMarginEnd(VPixelUtils.dp2Px(12.0f));
            }
            addView(tabViews[i], layoutParams);
            tabHeights[i] = tabItemHeight;
        }
        setMiddleTabVisible(false);
    }

    /**
     * The text color list is reloaded from resources on each call, which replaces the one read
     * from attributes. While a global theme is active, the selected/unselected list is used
     * instead.
     */
    private void applyThemeColors(final Context context) {
        textColor = context.getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5);
        setTabTextColors(VGlobalThemeUtils.isGlobalThemeActive(context) ? selectedTextColor : textColor);
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float f) {
                if (VGlobalThemeUtils.isGlobalThemeActive(context)) {
                    tabUnderlineColor = VResUtils.getColorRes(VTabSelector.this.context, VGlobalThemeUtils.getIdentifierWithCache(VTabSelector.this.context, "title_btn_text_defualt_normal_light", "color", "vivo"));
                } else {
                    tabUnderlineColor = VThemeIconUtils.getThemeMainColor(context);
                }
                setUnderlineColors(tabUnderlineColor); // 下划线颜色

                // From level 13 on, a valid system primary color overrides the underline color
                // just set; -1 is treated as no color.
                if (f >= 13) {
                    boolean canUseCustomColor = VThemeIconUtils.isSystemColorValid();// 当前设置的系统主题色当前是否可用
                    int themeColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (canUseCustomColor && themeColor != -1) {
                        setUnderlineColors(themeColor);
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (VGlobalThemeUtils.isGlobalThemeActive(context)) {
                    tabUnderlineColor = VResUtils.getColorRes(VTabSelector.this.context, VGlobalThemeUtils.getIdentifierWithCache(VTabSelector.this.context, "title_btn_text_defualt_normal_light", "color", "vivo"));
                } else {
                    tabUnderlineColor = VThemeIconUtils.getThemeMainColor(context);
                }
                setUnderlineColors(tabUnderlineColor); // 下划线颜色
            }

            // Day mode takes entry 2 of the supplied color list, and night mode takes entry 1.
            @Override
            public void setSystemColorByDayModeRom14(int[] colorList) {
                setUnderlineColors(colorList[2]);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorList) {
                setUnderlineColors(colorList[1]);
            }
        });
    }

    private void setTabTextColors(ColorStateList colors) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            tabViews[i].setTextColor(colors);
        }
    }

    private void setUnderlineColors(int colors) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            tabViews[i].setUnderlineColor(colors);
        }
    }

    public int getCurrentTab() {
        return selectedTab;
    }

    /**
     * The level is stored in every case. A view is limited right away only when it is non-null and
     * the constructor has already assigned context.
     */
    public void setFontSizeLevel(int fontSizeLevel, TextView textView) {
        this.fontSizeLevel = fontSizeLevel;
        if ((textView != null) && (context != null)) {
            VFontSizeLimitUtils.limitTextViewFontSize(context,textView,fontSizeLevel);
        }
    }

    public void setTabTextSize(float size) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so size is read as dp.
        setTabTextSizeAt(1, size);
    }

    public void setTabTextSizeAt(int unit, float size) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            tabViews[i].setTextSize(unit, size);
        }
    }

    public void setMiddleTabVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden middle tab takes no space and the outer tabs
        // sit next to each other.
        tabViews[1].setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyThemeColors(context); //系统配置变化时，重新设置标签颜色
    }

    /**
     * Reselecting the current position returns early without reapplying colors. For any other
     * position, only the tab at that index shows its underline. An index outside 0..2 leaves every
     * underline hidden but is still stored in selectedTab.
     */
    public void setSelectorTab(int position) {
        if (position == selectedTab) {
            return;
        }
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            if (i == position) {
                selectedState[0] = android.R.attr.state_selected;
                // At 4.5f or above the selected tab marquees its text, and below that it is not
                // ellipsized; both branches show the underline.
                if (density >= 4.5f) {
                    tabViews[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tabViews[i].setUnderlineVisibility(View.VISIBLE);
                } else {
                    tabViews[i].setEllipsize(null);
                    tabViews[i].setUnderlineVisibility(View.VISIBLE);
                }

            } else {
                selectedState[0] = -android.R.attr.state_selected;
                tabViews[i].setEllipsize(null);
                tabViews[i].setUnderlineVisibility(View.GONE);
            }
        }
        // Colors are reapplied on every real selection change.
        applyThemeColors(context);
        selectedTab = position;
    }

    /**
     * Edits each tab's existing layout params in place, so the tabs must already be added.
     * requestLayout is needed for the new height to take effect.
     */
    public void setTabHeight(int height) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            ViewGroup.LayoutParams layoutParams = tabViews[i].getLayoutParams();
            layoutParams.height = height;
        }
        requestLayout();
    }

    public void setTabItemSelectAni(boolean isAni) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            tabViews[i].setAnimateEnabled(isAni);
        }
    }

    /**
     * One shared list is stored in every slot of tabStateColors.
     */
    public void setTabStateColorList(ColorStateList textColors) {
        tabStateColors[0] = textColors;
        for (int i = 1; i < VIEW_TAB_COUNT; i++) {
            tabStateColors[i] = textColors;
        }
    }

    /**
     * Like setTabHeight, this changes the params already attached to each tab and then requests a
     * layout pass.
     */
    public void setTabWidth(int width) {
        for (int i = 0; i < VIEW_TAB_COUNT; i++) {
            ViewGroup.LayoutParams layoutParams = tabViews[i].getLayoutParams();
            layoutParams.width = width;
        }
        requestLayout();
    }
}
