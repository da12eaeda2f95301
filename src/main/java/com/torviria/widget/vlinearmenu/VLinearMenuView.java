/*
 * A horizontal menu bar that shows a list of Menu items in a horizontal RecyclerView hosted by an
 * inner container. When there are more menus than maxItemCount, the surplus goes into a popup
 * opened from a generated "more" entry. Callers add items with addMenu and then call refreshMenus,
 * which sorts by order, splits the items into visible and overflow lists, pushes them to the
 * adapter, sizes the container and builds the popup. Styling comes from XML attributes in the
 * constructor and is recomputed on configuration, night-mode and system-color changes: tints,
 * corner radii, a rounded background with optional blur, an edge dim gradient, elevation and
 * bottom insets. Item taps go through selectBottomMenu for selection state and then to the
 * OnItemClickListener.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.VListPopupWindowUtils;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The three ISystemColorRom14 overrides (setMyDynamicColor, setMyDynamicColorNightMode,
 * setViewDefaultColor) recolor the background, dim layer and automatic tints. The constructor and
 * every configuration change hand this view to applySystemColorRom14.
 */
public class VLinearMenuView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VLinearMenuView";
    private ResponsiveState responsiveState;
    private int uiMode;
    private float romVersion;
    private ColorStateList menuIconTint;
    private ColorStateList menuTitleTint;
    private int menuIconTintRes;
    private int menuTitleTintRes;
    private Drawable customBackground;
    private int backgroundResId;
    /**
     * Stays true until setMaxItems is called. While it is true, onConfigurationChanged recomputes
     * maxItemCount from the responsive state and refreshes the menus when the count changes.
     */
    private boolean autoMaxItems = true;
    protected Context context = null;
    private VLinearMenuMaxWidthLayout recyclerViewContainer;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VLinearMenuAdapter adapter;
    private Drawable moreIcon;
    private int menuItemMinWidth;
    private String moreMenuTitle = null;
    private VListPopupWindow popupWindow;
    /**
     * Every menu the caller added, sorted by order during refreshMenus. setMenuAlpha,
     * setMenuEnabled and selection logic index into this list.
     */
    private List<Menu> menus = new ArrayList<>();
    /**
     * Rebuilt by distributeMenus on each refresh and handed to the adapter. In overflow mode it
     * also holds a generated "more" entry (menu type 1) that is not in menus.
     */
    private List<Menu> visibleMenus = new ArrayList<>();
    /**
     * Menus that did not fit in the bar. The popup lists them, so popup positions index into this
     * list.
     */
    private List<Menu> overflowMenus = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Cleared by setMenuIconTint so that night-mode and system-color updates no longer overwrite a
     * tint the caller chose; titleTintAuto works the same for titles.
     */
    private boolean iconTintAuto = true;
    private boolean titleTintAuto = true;
    /**
     * Used as the adapter's view type: 1 inflates iconOnlyLayout, 2 titleRightLayout, 3
     * titleBottomLayout.
     */
    private int itemLayoutUIMode = 3;
    private int iconOnlyLayout = 0;
    private int titleBottomLayout = 0;
    private int titleRightLayout = 0;
    private int maxItemCount;
    private int itemSpace = 0;
    private int paddingStart = 0;
    private int paddingEnd = 0;
    private int popVerticalOffset;
    private int popHorizontalOffset;
    private int popMaxWidth;
    private int popMinWidth;
    /**
     * Set by refreshMenus when menus outnumber maxItemCount. It decides whether distributeMenus
     * creates a "more" entry and whether initPopupWindow keeps a popup.
     */
    private boolean overflowMode = false;
    /**
     * Selection behaviour in selectBottomMenu: 1 selects only the tapped item, 2 toggles the
     * tapped item independently, and any other value clears all selections.
     */
    private int menuSelectedChoiceMode = 0;
    private boolean showPopItemIcon = true;
    /**
     * When the explicit popup offsets are zero, these values are used as the popup's extra offset
     * if they are nonzero. Otherwise a default dimension for the rom version and menu type is
     * used.
     */
    private int popDefaultVerticalOffset;
    private int popDefaultHorizontalOffset;
    private int popAnimationStyle = 0;
    private Drawable popBackground = null;
    private int cornerRadius = 0;
    private int imersiveCornerRadius = 0;
    private boolean filletEnable = true;
    /**
     * 0 draws a floating bar with all corners rounded by cornerRadius. 1 draws a bar with only the
     * top corners rounded by imersiveCornerRadius and the bottom inset moved onto the container.
     */
    private int linearMenuType = VLinearMenuViewUtils.getDefaultLinearMenuType();
    private int dimLayerEndColor = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
    private View dimLayerView;
    private NestedScrollLayout nestedScrollLayout;
    /**
     * Set by calculateItemWidth when minimum-width items do not fit. It drives the dim layer at
     * the scrolling edge and enables overscroll on the nested scroll layout.
     */
    private boolean overflowSpace = false;
    private boolean applyGlobalTheme = false;
    private boolean cardStyle = false;
    /**
     * When both are zero, setBackgroundColors uses the colors passed by the theme callbacks.
     * Otherwise these two replace the fill and stroke colors.
     */
    private int backgroundStartColor = 0;
    private int backgroundEndColor = 0;
    private boolean followNightModeChange = true;
    private boolean systemColorRom14 = VThemeIconUtils.isFollowSystemColor();
    private boolean useLandStyleWhenOrientationLand = false;
    private VLinearMenuViewHoverMananger hoverManager = new VLinearMenuViewHoverMananger(this);
    private boolean fitSystemBarHeight = false;
    /**
     * Filled by onApplyWindowInsets; its bottom edge becomes the extra height and bottom padding
     * in measureHeight.
     */
    private Rect navigationBarRect = new Rect();
    private boolean adapterSystemNavigationBar;
    private int systemBarHeight;
    private int materialUIMode = 0;
    private boolean suportCustomBlur = false;
    private VBlurParams blurParams = new VBlurParams();
    /**
     * Written only by the blur callback in applyBlurBackground. setVLinearMenuViewBlureAlpha reads
     * it to decide whether to touch the stroke alpha.
     */
    private boolean blurSuccess = false;
    private boolean viewBlurEnabled = VBlurUtils.isBlurEnabled(getContext());
    private VLinearMenuViewAnimationMananger viewAnimationMananger;

    /**
     * The order of steps matters. romVersion, applyGlobalTheme and responsiveState must exist
     * before readAttributes, which resolves tints and font levels from them. readAttributes must
     * run before initView, which builds the background from backgroundResId. The hover manager
     * needs the RecyclerView that initView inflates.
     */
    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.VLinearMenu_Widget);
        VLogUtils.logDebug(TAG, "VLinearMenuView: vlinearmenu_5.0.2.1-周二 下午 2024-10-22 20:05:01.948 CST +0800");
        this.context = context;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        applyGlobalTheme = isApplyGlobalTheme();
        responsiveState = ResponsiveCalculate.buildState(context);
        maxItemCount = VLinearMenuViewBaseUtils.getMaxItemCount(context, responsiveState);
        adapterSystemNavigationBar = VLinearMenuViewUtils.isAdapterSystemNavigationBar(this.context);
        systemBarHeight = VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
        readAttributes(attrs, 0, R.style.VLinearMenu_Widget);
        initView();
        hoverManager.setRecyclerView(recyclerView);
        hoverManager.attachHover();
        viewAnimationMananger = new VLinearMenuViewAnimationMananger(this);
        viewAnimationMananger.setHoverManager(hoverManager);
        VReflectionUtils.setViewNightMode(this, 0);
        VThemeIconUtils.applySystemColorRom14(this.context, systemColorRom14, this);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
        VViewUtils.setClickListenerSafe(this, v -> {

        });
    }

    /**
     * Menu type 1 is the generated "more" entry and is never selectable. In mode 2, only the
     * tapped menu flips and the listener always hears about it. Otherwise every ordinary menu is
     * set to (mode 1 and it is the tapped one), and the listener is told only about menus whose
     * state changed. Example, mode 1, A selected, B tapped: A becomes false and is reported, then
     * B becomes true and is reported.
     */
    private void selectBottomMenu(Menu menu) {
        if (menu == null || menu.getMenuType() == 1) {
            VLogUtils.logWarning(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        boolean canSelect = menuSelectedChoiceMode == 1;
        if (menuSelectedChoiceMode == 2) {
            boolean isCheckChanged = menu.isItemSelected();
            menu.setItemSelected(!isCheckChanged);
            notifySelectChanged(menu, menu.isItemSelected());
            return;
        }
        for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
            Menu itemMenu = VCollectionUtils.getListElement(menus, i);
            if (itemMenu != null && itemMenu.getMenuType() != 1) {
                boolean selectValue = canSelect && (menu == itemMenu);
                boolean isCheckChanged = itemMenu.isItemSelected();
                itemMenu.setItemSelected(selectValue);
                if (selectValue != isCheckChanged) {
                    notifySelectChanged(itemMenu, itemMenu.isItemSelected());
                }
            }
        }
    }

    /**
     * Spreads the space left after minimum widths, gaps and paddings evenly across the visible
     * items. Example: parentWidth 1000, min 200, 4 items, spacing 20, paddings 30 and 30 give
     * 1000−800−60−60 = 80, so each item is 220. In layout mode 1 the paddings are added back: 140,
     * so 235. With 5 items the result is −140: overflowSpace turns on, items keep 200 and the list
     * scrolls.
     */
    private int calculateItemWidth(int parentWidth, int itemMinWidth, int moreItemCount, int spacingSize,
                                   int paddingStart, int paddingEnd, int layoutMode) {
        if (moreItemCount <= 0) {
            setDimLayerViewVisiable(View.GONE);
            return itemMinWidth;
        }
        // Gaps exist only between items, hence count − 1 spacings.
        int needWidth = parentWidth - itemMinWidth * moreItemCount - spacingSize * (moreItemCount - 1) - paddingStart - paddingEnd;
        // Layout mode 1 binds the first and last items with zero edge margins (see
        // onBindViewHolder), so their paddings are not taken from the width.
        if (layoutMode == 1) {
            needWidth += paddingStart + paddingEnd;
        }
        overflowSpace = needWidth < 0;
        if (needWidth <= 0) {
            return itemMinWidth;
        }
        int newItemWidth = itemMinWidth + needWidth / moreItemCount;
        return newItemWidth;
    }

    /**
     * Duplicates are detected with List.contains (equals) and ignored. Nothing is shown until
     * refreshMenus runs.
     */
    public VLinearMenuView addMenu(Menu menu) {
        if (menus.contains(menu)) {
            return this;
        }
        menus.add(menu);
        return this;
    }

    /**
     * The result switches items to a side-by-side icon and title arrangement in onBindViewHolder.
     * It also feeds the item height and the bottom-inset rule in getBottomInset.
     */
    public boolean isMoreLayout() {
        return VLinearMenuViewBaseUtils.resolveMoreLayout(romVersion, useLandStyleWhenOrientationLand, responsiveState,
                linearMenuType, itemLayoutUIMode, isItemLayoutDefault());
    }

    /**
     * Returns null for any background that does not unwrap to a VRoundedCornerDrawable, which
     * makes the corner and color updates no-ops for custom drawables.
     */
    private static VRoundedCornerDrawable getRoundedCornerDrawable(Drawable background) {
        Drawable backgroundGradientDrawable = VViewUtils.getGradientDrawable(background);
        if (!(backgroundGradientDrawable instanceof VRoundedCornerDrawable)) {
            return null;
        }
        return (VRoundedCornerDrawable) backgroundGradientDrawable;
    }

    /**
     * Always requests the animator path; use setShowStateAnimated to skip it.
     */
    public void setShowState(boolean isShow, int delay) {
        setShowStateAnimated(isShow, delay, true);
    }

    public void setShowStateAnimated(boolean isShow, int delay, boolean isUseAnimator) {
        viewAnimationMananger.animateMenu(isShow, delay, isUseAnimator);
    }

    /**
     * Appends to visibleMenus and overflowMenus without clearing them, so the caller
     * (refreshMenus) must clear them first. Example: maxItemCount 5 with 7 menus in overflow mode:
     * sorted indices 0–3 are visible, index 4 inserts a "more" entry at position 4, and menus 4, 5
     * and 6 go to the popup, so the bar still shows 5 cells.
     */
    private void distributeMenus() {
        Collections.sort(menus, new Comparator<Menu>() {
            @Override
            public int compare(Menu menu1, Menu menu2) {
                // Ascending by order value; ties keep their insertion order because
                // Collections.sort is stable.
                return menu1.getOrder() - menu2.getOrder();
            }
        });
        for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
            Menu itemMenu = VCollectionUtils.getListElement(menus, i);
            if (itemMenu == null) {
                continue;
            }
            // Records the sorted index on each real menu, including the ones that move to the
            // overflow list.
            itemMenu.setPosition(i);
            int maxVisibleCount = maxItemCount;
            if (!overflowMode) {
                visibleMenus.add(itemMenu);
            } else {
                if (i < maxVisibleCount - 1) {
                    visibleMenus.add(itemMenu);
                } else {
                    if (i == maxVisibleCount - 1) {
                        // The "more" entry takes the last visible slot and shows moreIcon and
                        // moreMenuTitle read from attributes.
                        Menu moreMenu = new Menu(moreIcon, moreMenuTitle, maxVisibleCount - 1);
                        moreMenu.setMenuType(1);
                        visibleMenus.add(moreMenu);
                    }
                    overflowMenus.add(itemMenu);
                }
            }
        }
    }

    /**
     * Alternates the full color with a copy at 30% alpha, giving the state-dependent tint used for
     * icons and titles.
     */
    private static ColorStateList createTintStateList(int itemColor) {
        return VViewUtils.buildColorStateList(itemColor, VViewUtils.multiplyColorAlpha(itemColor, 0.3f), itemColor,
                VViewUtils.multiplyColorAlpha(itemColor, 0.3f), itemColor);
    }

    /**
     * Returns null when the resource id is not valid, which leaves the views with whatever tint
     * they already have.
     */
    private static ColorStateList resolveTintList(Context context, int tintResId) {
        if (!VResUtils.isValidResId(tintResId)) {
            return null;
        }
        int tintColor = VResUtils.getColorRes(context, tintResId);
        return createTintStateList(tintColor);
    }

    public boolean isApplyGlobalTheme() {
        return VGlobalThemeUtils.isGlobalThemeActive(context);
    }

    /**
     * Without fitting, the bottom inset is always 0, so a relayout is enough. With fitting, the
     * root's current insets are dispatched again so that onApplyWindowInsets refreshes
     * navigationBarRect.
     */
    public void applyWindowInsets() {
        if (!fitSystemBarHeight) {
            requestLayout();
            return;
        }
        final View targetView = getRootView();
        if (targetView == null) {
            return;
        }
        WindowInsetsCompat compat = ViewCompat.getRootWindowInsets(targetView);
        if (compat == null) {
            return;
        }
        ViewCompat.dispatchApplyWindowInsets(targetView, compat);
    }

    /**
     * The width from getMenuWidth is adjusted only when everything is at its defaults: no
     * menuItemMinWidth, default paddings and the responsive default item count. Then a shortfall
     * of fewer pixels than the item count is absorbed by widening. Example: items 200 wide, 5 of
     * them, paddings 24 and 24 need 1048. A width of 1045 is 3 short, and 3 < 5, so it becomes
     * 1048. A width 10 short is left unchanged.
     */
    private int calculateMaxWidth(int parentWidth) {
        int setMaxWidth = VLinearMenuViewBaseUtils.getMenuWidth(context, responsiveState, parentWidth, VCollectionUtils.sizeOf(visibleMenus));
        if (setMaxWidth < 0) {
            return setMaxWidth;
        }

        // 当有配置menuItemMinWidth情况下按照设定的最大宽度的值处理
        if (menuItemMinWidth > 0) {
            return setMaxWidth;
        }

        int torviria_vlinearmenu_item_first_padding_start_rom13_5 = R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5;
        int torviria_vlinearmenu_item_end_padding_end_rom13_5 = R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5;
        // Pixel size and pixel offset round the same dimension differently. Paddings matching
        // either reading still count as the default.
        int defaultFirstPaddingStart = VResUtils.getDimensionPixelSizeRes(context, torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int defaultEndPaddingEnd = VResUtils.getDimensionPixelSizeRes(context, torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int originalPaddingLeft = context.getResources().getDimensionPixelOffset(torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int originalPaddingRight = context.getResources().getDimensionPixelOffset(torviria_vlinearmenu_item_end_padding_end_rom13_5);

        if ((paddingStart != defaultFirstPaddingStart) || (paddingEnd != defaultEndPaddingEnd)) {

            if (!((originalPaddingLeft == paddingStart) && (originalPaddingRight == paddingEnd))) {
                return setMaxWidth;
            }
        }

        if (VLinearMenuViewBaseUtils.getMaxItemCount(context, responsiveState) != maxItemCount) {
            return setMaxWidth;
        }

        int itemWidth = VLinearMenuViewBaseUtils.getMenuItemMinWidth(context, menuItemMinWidth, responsiveState);

        int needMinWidth = itemWidth * maxItemCount + defaultFirstPaddingStart + defaultEndPaddingEnd;
        int needRemainingWidth = setMaxWidth - needMinWidth;

        if (needRemainingWidth < 0) {
            if (Math.abs(needRemainingWidth) < maxItemCount) {
                setMaxWidth -= needRemainingWidth;
            }
        }
        return setMaxWidth;
    }

    /**
     * Zero unless fitSystemBarHeight. The bar with type 1 in more-layout, with gesture navigation
     * and navigation-bar adaptation on, reserves at least systemBarHeight. For example, a
     * navigation inset of 0 still yields systemBarHeight.
     */
    private int getBottomInset(int navigationGestureMode) {
        if (!fitSystemBarHeight) {
            return 0;
        }
        int bottomInset = navigationBarRect.bottom;
        bottomInset = linearMenuType == 1 && navigationGestureMode > 0 && adapterSystemNavigationBar && isMoreLayout() ? Math.max(navigationBarRect.bottom, systemBarHeight) : bottomInset;
        return bottomInset;
    }

    /**
     * Reads every attribute, with defaults from the rom13_5 dimensions and layouts. The icon and
     * title tint resources pass through getIconColor and getTextColor before being turned into
     * state lists. When a global theme is active, both tints are replaced after recycling by one
     * state list built from the themed menu color.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VLinearMenuView, defStyleAttr, defStyleRes);

        useLandStyleWhenOrientationLand = ta.getBoolean(R.styleable.VLinearMenuView_isUseLandStyleWhenOrientationLand, false);
        fitSystemBarHeight = ta.getBoolean(R.styleable.VLinearMenuView_isLinearMenuViewFitSystemBarHeight, false);
        cardStyle = ta.getBoolean(R.styleable.VLinearMenuView_vIsCardStyle, false);
        linearMenuType = ta.getInt(R.styleable.VLinearMenuView_vLinearMenuType, linearMenuType);
        iconOnlyLayout = ta.getResourceId(
                R.styleable.VLinearMenuView_icon_only_itemLayout,
                R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        titleBottomLayout = ta.getResourceId(
                R.styleable.VLinearMenuView_title_buttom_itemLayout,
                R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        titleRightLayout = ta.getResourceId(
                R.styleable.VLinearMenuView_title_right_itemLayout,
                R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        backgroundResId = ta.getResourceId(R.styleable.VLinearMenuView_android_background,
                R.drawable.torviria_vlinearmenu_background_rom13_5);
        menuIconTintRes = ta.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint, 0);
        menuIconTintRes = VLinearMenuViewBaseUtils.getIconColor(this.context, romVersion, menuIconTintRes);
        menuTitleTintRes = ta.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint, 0);
        menuTitleTintRes = VLinearMenuViewBaseUtils.getTextColor(this.context, romVersion, menuTitleTintRes);
        menuIconTint = resolveTintList(context, menuIconTintRes);
        menuTitleTint = resolveTintList(context, menuTitleTintRes);
        itemSpace = (int) ta.getDimension(R.styleable.VLinearMenuView_vitemSpace,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_item_space_rom13_5));
        paddingStart = (int) ta.getDimension(R.styleable.VLinearMenuView_paddingStart,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5));
        paddingEnd = (int) ta.getDimension(R.styleable.VLinearMenuView_paddingEnd,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5));
        moreIcon = ta.getDrawable(R.styleable.VLinearMenuView_iconmore);
        popMaxWidth = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_maxPopWidth,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
        popMinWidth = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_minPopWidth,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
        popVerticalOffset = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_verticalOffset,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
        popHorizontalOffset = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_horizontalOffset,
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));
        popBackground = ta.getDrawable(R.styleable.VLinearMenuView_pop_Background);
        filletEnable = ta.getBoolean(R.styleable.VLinearMenuView_filletEnable, true);
        // With fillet enabled, the cornerRadius attribute is ignored and the radius follows the
        // theme's corner level; onConfigurationChanged repeats this for type 0.
        if (filletEnable) {
            int angleLevelRes = VThemeIconUtils.getCornerLevelRes(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
            cornerRadius = VResUtils.getDimensionPixelSizeRes(context, angleLevelRes);
        } else {
            cornerRadius = (int) ta.getDimension(R.styleable.VLinearMenuView_cornerRadius,
                    VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
        }
        imersiveCornerRadius = VLinearMenuViewUtils.getCornerRadius(context);

        boolean canSelect = ta.getBoolean(R.styleable.VLinearMenuView_canSelect, false);
        // The boolean canSelect only supplies the default: menuChoiceMode, when present, wins, and
        // true maps to mode 1.
        menuSelectedChoiceMode = ta.getInt(R.styleable.VLinearMenuView_menuChoiceMode, canSelect ? 1 : 0);
        int defaultFontLevel = VLinearMenuViewUtils.getDefaultMaxFontLevel(context, responsiveState);
        maxFontLevel = ta.getInteger(R.styleable.VLinearMenuView_maxFontLevel, defaultFontLevel);
        ta.recycle();
        if (applyGlobalTheme) {
            menuIconTintRes = VGlobalThemeUtils.resolveColorId(context, menuIconTintRes, true, "text_menu_color");
            menuTitleTintRes = VGlobalThemeUtils.resolveColorId(context, menuTitleTintRes, true, "text_menu_color");
            int color = VResUtils.getColorRes(context, menuIconTintRes);
            int disabledColor = VViewUtils.multiplyColorAlpha(color, 0.3f);
            // Disabled states get a 30%-alpha copy of the theme color. Icons and titles share the
            // same list.
            ColorStateList stateList = VViewUtils.createSimpleColorStateList(disabledColor, disabledColor, color);
            menuIconTint = stateList;
            menuTitleTint = stateList;
        }
    }

    /**
     * Outside overflow mode the popup is dropped. An existing popup only gets its items refreshed,
     * so width, background and animation settings are applied only when it is first created.
     */
    private void initPopupWindow() {
        if (!overflowMode) {
            popupWindow = null;
            return;
        }
        if (popupWindow != null) {
            updatePopupItems(overflowMenus);
            return;
        }
        popupWindow = new VListPopupWindow(context);
        updatePopupItems(overflowMenus);
        // A custom animation style replaces the popup's directional animation; direction 1 is used
        // only when no style is set.
        if (popAnimationStyle != 0) {
            popupWindow.setAnimationStyle(popAnimationStyle);
        } else {
            popupWindow.setPopupDirection(1);
        }
        popupWindow.setMaxWidthValue(popMaxWidth);
        popupWindow.setMinWidthValue(popMinWidth);
        if (popBackground != null) {
            popupWindow.setBackgroundDrawable(popBackground);
        }
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup position indexes overflowMenus, since updatePopupItems builds the
                // popup list from it in the same order. The dismissal is delayed after the
                // selection and the listener callbacks.
                popupWindow.setItemSelected(position, true);
                Menu ckItem = VCollectionUtils.getListElement(overflowMenus, position);
                selectBottomMenu(ckItem);
                notifyItemClick(ckItem);
                popupWindow.dismissDelayed();
            }
        });
        // 弹出菜单的popwindow隐藏的时候不修改menu菜单的状态
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * onItemClick receives the menu's order value, not its position in the bar. onMenuClick
     * follows with the menu itself.
     */
    private void notifyItemClick(Menu item) {
        if (onItemClickListener != null && item != null) {
            onItemClickListener.onItemClick(item.getOrder());
            onItemClickListener.onMenuClick(item);
        }
    }

    /**
     * Called from selectBottomMenu, and only for menus whose selection actually changed, except in
     * toggle mode, which reports every tap.
     */
    private void notifySelectChanged(Menu item, boolean isCheckd) {
        if (onItemClickListener != null && item != null) {
            onItemClickListener.onMenuSelectChanged(item, isCheckd);
        }
    }

    /**
     * The check is meant to tell whether the layout for the active UI mode is the built-in one.
     * Each mode tests its own layout field. Any other mode counts as not default.
     */
    private boolean isItemLayoutDefault() {
        if (itemLayoutUIMode == 1) {
            if (iconOnlyLayout == R.layout.torviria_vlinearmenu_icon_only_item_rom13_5) {
                return true;
            }
            return false;
        }
        if (itemLayoutUIMode == 2) {
            if (titleRightLayout == R.layout.torviria_vlinearmenu_title_right_item_rom13_5) {
                return true;
            }
            return false;
        }
        // Both title-bottom layouts count as built-in because onCreateViewHolder picks between
        // them by menu type.
        if (itemLayoutUIMode == 3) {
            if (titleBottomLayout == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5 || titleBottomLayout == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the view tree: the container layout is inflated into this view, the RecyclerView gets
     * its adapter, and the dim layer and nested scroll layout are found. The scroll and layout
     * listeners are installed, and the background is placed on the container.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        LayoutInflater.from(context).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        recyclerViewContainer = findViewById(R.id.vlinearmenuview_recyclerview_container);
        recyclerView = findViewById(R.id.vlinearmenuview_recyclerview);
        // The list itself is exposed with no class name and no click action. Each item root
        // declares itself a Button in onBindViewHolder, so accessibility services treat the items,
        // not the list, as the targets.
        recyclerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
        initRecyclerView();
        dimLayerView = findViewById(R.id.vlinearmenuview_dim_layer);
        nestedScrollLayout = findViewById(R.id.vlinearmenuview_nested_scroll_layout);
        setDimLayerEndColor(dimLayerEndColor);
        // Only while items overflow does scrolling show the dim layer, and only while more content
        // remains toward the end edge. The direction flips for RTL. The relayout is posted because
        // it must run after the current scroll pass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!overflowSpace) {
                    return;
                }
                boolean rtlLayout = VDisplayUtils.isRtl(context);
                boolean canScroll = recyclerView.canScrollHorizontally(rtlLayout ? -1 : 1);
                setDimLayerViewVisiable(canScroll ? View.VISIBLE : View.GONE);
                recyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewContainer.requestLayout();
                    }
                });
            }
        });

        // Only the night bits are kept, so onConfigurationChanged reacts to day/night switches and
        // not to other uiMode changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // A horizontal size change rebinds every item so that calculateItemWidth sees the
                // new measured width.
                if (left != oldLeft || right != oldRight) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        Drawable background = VLinearMenuViewBaseUtils.createBackgroundDrawable(this, backgroundResId);
        setBackgroundFinal(background);
    }

    /**
     * Keeps the list at least as tall as the height for the current type and layout, and caps the
     * container's width.
     */
    void updateMaxWidth(int linearMenuType) {
        int linearMenuItemHeight = VLinearMenuViewUtils.getMenuHeight(context, responsiveState, linearMenuType, isMoreLayout());
        VViewUtils.setMinimumHeightIfChanged(recyclerView, linearMenuItemHeight);
        // The menu type is passed on as the style that getMenuWidth reads (1 is immersive).
        int maxWidth = calculateMaxWidth(linearMenuType);
        calculateMaxWidth(maxWidth);
        recyclerViewContainer.setMaximumWidth(maxWidth);
        recyclerViewContainer.requestLayout();
    }

    protected int getMaterialUIMode() {
        return materialUIMode;
    }

    public boolean isBlurSuccess() {
        return blurSuccess;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    /**
     * True only for the built-in background resource with no custom drawable. It gates theme
     * recoloring and the blur compatibility flag.
     */
    boolean isDefaultBackground() {
        return backgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5 && customBackground == null;
    }

    /**
     * The visible background lives on the inner container, so every getBackground call here
     * returns the container's drawable. It returns null while the superclass constructor runs,
     * before the container exists.
     */
    @Override
    public Drawable getBackground() {
        if (recyclerViewContainer == null) {
            return null;
        }
        return recyclerViewContainer.getBackground();
    }

    /**
     * Created lazily because setBackground, and so this method, can be reached from the superclass
     * constructor before this class's field initializers have run.
     */
    public VBlurParams getBlurParams() {
        if (blurParams == null) {
            blurParams = new VBlurParams();
        }
        return blurParams;
    }

    public int getContentLayoutContainerVisibility() {
        return recyclerViewContainer.getVisibility();
    }

    public int getContentLayoutVisibility() {
        return recyclerView.getVisibility();
    }

    public int getLinearMenuType() {
        return linearMenuType;
    }

    /**
     * Returns the live internal list; changes to it bypass addMenu's duplicate check and need
     * refreshMenus to show.
     */
    @Deprecated
    public List<Menu> getListMenu() {
        return menus;
    }

    /**
     * A shallow copy: the list is new, but the Menu objects are shared.
     */
    public List<Menu> getListMenuNew() {
        List<Menu> list = new ArrayList<>();
        if (menus != null) {
            list.addAll(menus);
        }
        return list;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public int getMenuSelectedChoiceMode() {
        return menuSelectedChoiceMode;
    }

    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ViewGroup getRecyclerViewContainer() {
        return recyclerViewContainer;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public VLinearMenuViewAnimationMananger getViewAnimationMananger() {
        return viewAnimationMananger;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * API 30+ reads only navigation-bar insets. API 29 and older read the full system window
     * insets, which include the status bar's top. The result is stored and a relayout lets
     * measureHeight apply the bottom value.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets rootWindowInsets = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets insetsValue = rootWindowInsets.getInsets(WindowInsets.Type.navigationBars());
            navigationBarRect.set(insetsValue.left, insetsValue.top, insetsValue.right, insetsValue.bottom);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Insets insetsValue = rootWindowInsets.getSystemWindowInsets();
            navigationBarRect.set(insetsValue.left, insetsValue.top, insetsValue.right, insetsValue.bottom);
        } else {
            int left = rootWindowInsets.getSystemWindowInsetLeft();
            int top = rootWindowInsets.getSystemWindowInsetTop();
            int right = rootWindowInsets.getSystemWindowInsetRight();
            int bottom = rootWindowInsets.getSystemWindowInsetBottom();
            navigationBarRect.set(left, top, right, bottom);
        }
        sb.append("navigationBarRect  = " + navigationBarRect + ";");
        VLogUtils.logInfo(TAG, "onApplyWindowInsets: sb = " + sb);
        requestLayout();
        return rootWindowInsets;
    }

    /**
     * Turns off child and padding clipping on the parent, on this view and on the container, so
     * the container's shadow can draw past their bounds. Width and insets are then refreshed once
     * the view has a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VViewUtils.setClipChildrenAndPadding(getParent(), false);
        VViewUtils.setClipChildrenAndPadding(this, false);
        VViewUtils.setClipChildrenAndPadding(recyclerViewContainer, false);
        updateMaxWidth(linearMenuType);
        applyWindowInsets();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilt first because the width, item count and corner steps below all read the
        // responsive state.
        responsiveState = ResponsiveCalculate.buildState(context);
        final int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Tints are re-resolved from their resource ids only on a real day/night switch, and only
        // while following is on; resources now resolve to the new mode's colors. Tints set
        // explicitly by the caller are kept.
        if (followNightModeChange) {
            if (uiMode != newUiMode) {
                uiMode = newUiMode;

                setDimLayerEndColor(dimLayerEndColor);
                updateBlurBackgroundIfNeeded();
                if (iconTintAuto) {
                    menuIconTint = resolveTintList(context, menuIconTintRes);
                    applyTintToPopup(popupWindow, menuIconTint);
                }
                if (titleTintAuto) {
                    menuTitleTint = resolveTintList(context, menuTitleTintRes);
                }
            }
        }

        VThemeIconUtils.applySystemColorRom14(context, systemColorRom14, this);
        if (useLandStyleWhenOrientationLand) {
            updateMaxWidth(linearMenuType);
        }

        boolean canAutoReset = autoMaxItems;
        if (canAutoReset) {
            int newMaxItemCount = VLinearMenuViewBaseUtils.getMaxItemCount(context, responsiveState);
            if (newMaxItemCount != maxItemCount) {
                maxItemCount = newMaxItemCount;
                refreshMenus();
            }
        }

        // Only the floating type follows the theme corner level here; the radius of type 1 changes
        // only through setImersiveCornerRadius.
        if (filletEnable && linearMenuType == 0) {
            int angleLevelRes = VThemeIconUtils.getCornerLevelRes(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);

            int newCornderRadius = VResUtils.getDimensionPixelSizeRes(context, angleLevelRes);
            if (cornerRadius != newCornderRadius) {
                cornerRadius = newCornderRadius;
                updateBackground();
            }
        }
        // Reattaching the layout manager and adapter after the configuration pass forces every
        // item to rebind with the new sizes.
        this.post(new Runnable() {
            @Override
            public void run() {
                initRecyclerView();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hoverManager.clearHoverTargets();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /**
     * Elevation is recomputed on every layout because the light source position depends on the
     * container's location in the window.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateElevation();
    }

    private void updateElevation() {
        View recyclerViewContainer = this.recyclerViewContainer;
        if (recyclerViewContainer == null) {
            return;
        }
        int[] locationInWindow = new int[2];
        recyclerViewContainer.getLocationInWindow(locationInWindow);

        // The light source and shadow alphas are the phone system's hidden View setters, reached by
        // reflection; where they are missing the plain elevation shadow below is used.
        boolean isShadowZAxisPositionAvailable = VViewShadowUtils.trySetLightSourceGeometry(recyclerViewContainer, locationInWindow[0], locationInWindow[1], 10000.0f, 2650.0f);

        float[] shadowAlphas = VLinearMenuViewUtils.getShadowAlphas(context, romVersion, linearMenuType);
        // Because of the && the shadow alpha setter is attempted only when the shadow offset for
        // this rom and type is positive.
        boolean hasOffset = VLinearMenuViewUtils.getShadowOffset(context, romVersion, linearMenuType) > 0
                && VViewShadowUtils.trySetLightSourceAlpha(recyclerViewContainer, shadowAlphas[0], shadowAlphas[1]);

        if (isShadowZAxisPositionAvailable && hasOffset) {
            recyclerViewContainer.invalidate();

        } else {
            // Fallback path: a plain elevation from resources, plus a spot shadow color on API
            // 28+, where setOutlineSpotShadowColor exists.
            int elevation = VResUtils.getDimensionPixelSizeRes(context,
                    R.dimen.torviria_vlinearmenu_elevation_rom13_5);
            recyclerViewContainer.setElevation(elevation);
            if (Build.VERSION.SDK_INT >= 28) {
                recyclerViewContainer.setOutlineSpotShadowColor(
                        VLinearMenuViewUtils.getIconSpotShadowColor(context, romVersion, 0));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is enlarged before measuring children, and the hover targets are
        // refreshed after each measure.
        int measureHeight = measureHeight(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, measureHeight);
        onMenuMeasured();
    }

    /**
     * The bottom inset goes onto the container for type 1, so its background extends under the
     * navigation bar. Other types put it on this view, which lifts the floating bar above it. The
     * requested size is raised to at least the minimum while its mode is kept: an UNSPECIFIED spec
     * of 0 with a minimum of 56 and an inset of 24 becomes 80.
     */
    private int measureHeight(int heightMeasureSpec) {
        int minHeight = getSuggestedMinimumHeight();
        int navigationGestureMode = VNavigationBarUtils.getNavigationGestureMode(this.context);
        int bottomInset = getBottomInset(navigationGestureMode);
        minHeight += bottomInset;
        if (linearMenuType == 1) {
            VViewUtils.setPaddingRelativeIfChanged(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            VViewUtils.setPaddingRelativeIfChanged(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomInset);
        } else {
            VViewUtils.setPaddingRelativeIfChanged(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomInset);
            VViewUtils.setPaddingRelativeIfChanged(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }

        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        heightSize = Math.max(heightSize, minHeight);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        return heightMeasureSpec;
    }

    /**
     * Clears the data only; the adapter still holds its copy until the next refreshMenus.
     */
    public void clearMenus() {
        menus.clear();
        overflowMenus.clear();
        visibleMenus.clear();
    }

    public VLinearMenuView setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * The order of steps matters. The lists are cleared before distributeMenus appends.
     * overflowMode is set before distribution reads it. The adapter is ensured before its items
     * are replaced. initPopupWindow runs last because it reads overflowMenus. Example: 6 menus
     * with maxItemCount 5 is overflow mode; 5 with 5 is not.
     */
    public void refreshMenus() {
        visibleMenus.clear();
        overflowMenus.clear();
        overflowMode = VCollectionUtils.sizeOf(menus) > maxItemCount;
        distributeMenus();
        initRecyclerView();
        adapter.updateItems(visibleMenus, itemLayoutUIMode, itemSpace, linearMenuType);
        updateMaxWidth(linearMenuType);
        initPopupWindow();
    }

    public void setAdapterSystemBavigationBar(boolean adapterSystemNavigationBar) {
        this.adapterSystemNavigationBar = adapterSystemNavigationBar;
        requestLayout();
    }

    /**
     * Every background assignment, including one from the superclass constructor, goes through the
     * blur path, which places the drawable on the container rather than this view.
     */
    @Override
    public void setBackground(Drawable background) {
        applyBlurBackground(background);
    }

    @Override
    public void setBackgroundResource(int backgroundResId) {
        // The id is stored first because the superclass call ends in the overridden setBackground,
        // and isDefaultBackground must already see the new id.
        this.backgroundResId = backgroundResId;
        super.setBackgroundResource(backgroundResId);
    }

    public void setCardStyle(boolean isCardStyle) {
        if (this.cardStyle == isCardStyle) {
            return;
        }
        this.cardStyle = isCardStyle;

        updateBlurBackgroundIfNeeded();
    }

    public void setContentLayoutContainerVisibility(int visibility) {
        VViewUtils.setVisibilitySafe(recyclerViewContainer, visibility);
    }

    public void setContentLayoutVisibility(int visibility) {
        VViewUtils.setVisibilitySafe(recyclerView, visibility);
    }

    @Deprecated
    public void setCornerRadius(int cornerRadius) {
        setFloatCornerRadius(cornerRadius);
    }

    public void setCustomLinearMenuViewBackground(Drawable backgroundDrawable) {
        this.customBackground = backgroundDrawable;
        applyBlurBackground(backgroundDrawable);
    }

    /**
     * The gradient fades from 0xffffff, whose alpha is zero, to the resolved end color at the
     * scrolling edge.
     */
    public void setDimLayerEndColor(int dimLayerEndColor) {
        this.dimLayerEndColor = dimLayerEndColor;
        int color = VResUtils.getColorRes(context, dimLayerEndColor);
        setDimLayerGradient(0xffffff, color);
    }

    public void setFitSystemBarHeight(boolean isFitSystemBarHeight) {
        this.fitSystemBarHeight = isFitSystemBarHeight;
        applyWindowInsets();
    }

    public void setFloatCornerRadius(int floatCornerRadius) {
        if (cornerRadius == floatCornerRadius) {
            return;
        }
        this.cornerRadius = floatCornerRadius;
        updateBackground();
    }

    public void setHoverEffect(Object hoverEffect) {
        hoverManager.setHoverObject(hoverEffect);
    }

    public void setHoverEffectEnable(boolean enabled) {
        hoverManager.setHoverEnabled(enabled);
    }

    public void setImersiveCornerRadius(int imersiveCornerRadius) {
        if (this.imersiveCornerRadius == imersiveCornerRadius) {
            return;
        }
        this.imersiveCornerRadius = imersiveCornerRadius;
        updateBackground();
    }

    /**
     * Only stores the mode; it reaches the adapter on the next refreshMenus or setLinearMenuType.
     */
    public void setItemLayoutUIMode(int mode) {
        if (itemLayoutUIMode == mode) {
            return;
        }
        this.itemLayoutUIMode = mode;
    }

    /**
     * The adapter keeps its own copy of the spacing, so it is written there directly before
     * rebinding.
     */
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        if (adapter != null) {
            adapter.itemSpace = itemSpace;
            adapter.notifyDataSetChanged();
        }
        requestLayout();
    }

    /**
     * The width and background depend on the type and are updated first. The adapter then gets the
     * type as its layout mode, so items rebind with the matching margins and layouts.
     */
    public void setLinearMenuType(int linearMenuType) {
        this.linearMenuType = linearMenuType;
        updateMaxWidth(linearMenuType);
        updateBackground();
        initRecyclerView();
        adapter.updateItems(this.visibleMenus, itemLayoutUIMode, itemSpace, linearMenuType);
        invalidate();
    }

    /**
     * Type 0 rounds every corner with cornerRadius; type 1 rounds only the top with
     * imersiveCornerRadius. For type 1, a negative inset equal to the stroke width on the left,
     * right and bottom pushes those stroke edges out of bounds, leaving only the top stroke
     * visible; a stroke of 2 gives inset −2. Blur is reapplied afterwards because it depends on
     * the radius.
     */
    private void updateBackground() {
        VRoundedCornerDrawable backgroundRoundedCornerDrawable = getRoundedCornerDrawable(getBackground());
        if (backgroundRoundedCornerDrawable == null) {
            return;
        }
        int strokeWidth = backgroundRoundedCornerDrawable.getStrokeWidth();
        int linearMenuViewRadius = linearMenuType == 0 ? cornerRadius : imersiveCornerRadius;
        float bottomLeftRadius = linearMenuType ==0 ? linearMenuViewRadius : 0f;
        float bottomRightRadius = linearMenuType ==0 ? linearMenuViewRadius : 0f;
        VViewUtils.setCornerRadii(backgroundRoundedCornerDrawable, linearMenuViewRadius, linearMenuViewRadius, bottomLeftRadius, bottomRightRadius);
        int inset = (linearMenuType == 0 ? 0 : -strokeWidth);
        InsetDrawable insetDrawable = new InsetDrawable(backgroundRoundedCornerDrawable, inset, 0, inset, inset);
        setBackgroundFinal(insetDrawable);
        VViewUtils.setPaddingIfChanged(recyclerViewContainer, 0, 0, 0, 0);
        G2CornerUtil.applyG2CornerStates(this.recyclerViewContainer, linearMenuViewRadius, linearMenuViewRadius > 0,
                linearMenuViewRadius > 0, bottomLeftRadius > 0, bottomRightRadius > 0);
        applyBlurBackground(getBackground());
    }

    public void setMaterialUIMode(int materialUIMode) {
        if (this.materialUIMode == materialUIMode) {
            return;
        }
        this.materialUIMode = materialUIMode;
        applyBlurBackground(getBackground());
    }

    /**
     * Also read by readAttributes and by every bind through limitTextViewFontSize.
     */
    private int maxFontLevel;
    /**
     * Already bound titles are limited at once through the views each Menu holds; later binds read
     * the field.
     */
    public void setMaxFontLevel(int maxFontLevel) {
        this.maxFontLevel = maxFontLevel;
        if (!VCollectionUtils.isEmpty(menus)) {
            if (context != null) {
                for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
                    final Menu menu = VCollectionUtils.getListElement(visibleMenus, i);
                    if (menu != null) {
                        VFontSizeLimitUtils.limitTextViewFontSize(context, menu.getTitleTextView(), maxFontLevel);
                    }
                }
            }
        }
    }

    /**
     * Turns off automatic item counts for good, so configuration changes stop overriding the
     * caller's value.
     */
    public void setMaxItems(int maxItems) {
        autoMaxItems = false;
        if (maxItemCount == maxItems) {
            return;
        }
        maxItemCount = maxItems;
        refreshMenus();
    }

    /**
     * Retints the icon buttons already bound to menus; later binds read menuIconTint themselves.
     */
    public void setMenuIconTint(ColorStateList colorStateList) {
        menuIconTint = colorStateList;
        iconTintAuto = false;
        if (!VCollectionUtils.isEmpty(menus)) {
            if (context != null) {
                for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
                    Menu menu = VCollectionUtils.getListElement(visibleMenus, i);
                    if (menu != null) {
                        VViewUtils.setImageTint(menu.getActionButton(), menuIconTint);
                    }
                }
            }
        }
    }

    /**
     * Rebinds so that every item recomputes its width from the new minimum. Before an adapter
     * exists, only the value is stored.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int menuItemMinWidth) {
        if (this.menuItemMinWidth == menuItemMinWidth) {
            return;
        }
        this.menuItemMinWidth = menuItemMinWidth;
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void setMenuSelectedChoiceMode(int menuSelectedChoiceMode) {
        this.menuSelectedChoiceMode = menuSelectedChoiceMode;
        if (popupWindow != null) {
            popupWindow.setChoiceMode(menuSelectedChoiceMode);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recolors titles already bound, and stops theme callbacks from replacing the title tint.
     */
    public void setMenuTitleTint(ColorStateList colorStateList) {
        menuTitleTint = colorStateList;
        titleTintAuto = false;
        if (!VCollectionUtils.isEmpty(menus)) {
            if (context != null) {
                for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
                    Menu menu = VCollectionUtils.getListElement(visibleMenus, i);
                    if (menu != null) {
                        VViewUtils.setTextColorList(menu.getTitleTextView(), menuTitleTint);
                    }
                }
            }
        }
    }

    @Deprecated
    public void setMode(int mode) {
        setItemLayoutUIMode(mode);
    }

    @Override
    public void setMyDynamicColor() {
        // The system light palette supplies the background fill, stroke and text colors. The dim
        // layer fades from fully transparent to the fill color.
        int lightTextColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.SYSTEM_COLOR_SET, VThemeIconUtils.LIGHT_TEXT_COLOR);
        int lightBackGroundColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.SYSTEM_COLOR_SET, VThemeIconUtils.LIGHT_BACKGROUND_COLOR);
        int lightBackGroundColor2 = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.SYSTEM_COLOR_SET, VThemeIconUtils.LIGHT_STROKE_COLOR);
        setBackgroundColors(lightBackGroundColor, lightBackGroundColor2);
        setDimLayerGradient(0, lightBackGroundColor);
        if (iconTintAuto) {
            menuIconTint = createTintStateList(lightTextColor);
            applyTintToPopup(popupWindow, menuIconTint);
        }
        if (titleTintAuto) {
            menuTitleTint = createTintStateList(lightTextColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int nightTextColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.SYSTEM_COLOR_SET, VThemeIconUtils.NIGHT_TEXT_COLOR);
        int nightBackGroundColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.SYSTEM_COLOR_SET, VThemeIconUtils.NIGHT_TEXT_COLOR);
        // The fill comes from the bar's own background color resource. The stroke is the night
        // system color at 20% alpha.
        setBackgroundColors(VResUtils.getColorRes(getContext(), VLinearMenuViewUtils.getBackgroundColor(this)),
                VViewUtils.multiplyColorAlpha(nightBackGroundColor, 0.2f));
        setDimLayerGradient(0, VResUtils.getColorRes(context, dimLayerEndColor));
        if (iconTintAuto) {
            menuIconTint = createTintStateList(nightTextColor);
            applyTintToPopup(popupWindow, menuIconTint);
        }
        if (titleTintAuto) {
            menuTitleTint = createTintStateList(nightTextColor);
        }
    }

    public void setNightModeFollowConfigurationChange(boolean followNightModeChange) {
        this.followNightModeChange = followNightModeChange;
    }

    public void setPopupMenuBackground(Drawable popBackground) {
        this.popBackground = popBackground;
    }

    /**
     * Only stores the mode; the popup and already bound items pick it up on the next show or bind.
     */
    @Deprecated
    public void setSeletedState(boolean canSelected) {
        this.menuSelectedChoiceMode = canSelected ? 1 : 0;
    }

    public void setShowAnimationListener(VLinearMenuViewAnimationMananger.IShowAnimationListener listener) {
        if (viewAnimationMananger == null) {
            return;
        }
        viewAnimationMananger.setAnimationListener(listener);
    }

    public void setShowPopItemIcon(boolean showPopItemIcon) {
        this.showPopItemIcon = showPopItemIcon;
    }

    public void setSuportCustomBackgroundBlur(boolean suportCustomBlur) {
        if (suportCustomBlur == this.suportCustomBlur) {
            return;
        }
        this.suportCustomBlur = suportCustomBlur;
        applyBlurBackground(getBackground());
    }

    public void setUseLandStyleWhenOrientationLand(boolean useLandStyleWhenOrientationLand) {
        if (this.useLandStyleWhenOrientationLand == useLandStyleWhenOrientationLand) {
            return;
        }
        this.useLandStyleWhenOrientationLand = useLandStyleWhenOrientationLand;
        refreshMenus();
    }

    /**
     * The material alpha always follows the value. The stroke alpha of the rounded background is
     * updated only when blur succeeded and the type is 1; the fill alpha is left alone.
     */
    public void setVLinearMenuViewBlureAlpha(float alpha) {
        if(blurParams.getBlurAlpha() == alpha){
            return;
        }

        blurParams.setBlurAlpha(alpha);
        VBlurUtils.setMaterialAlpha(recyclerViewContainer, alpha);
        logBlurState("setVLinearMenuViewBlureAlpha", getBackground());
        if(!blurSuccess){
            return;
        }

        if(getLinearMenuType()!=1){
            return;
        }

        applyCornerBlur(alpha, 0);
    }

    public void setVLinearMenuViewBlureContentType(int vlinearMenuView_blurContentType) {
        blurParams.setContentType(vlinearMenuView_blurContentType);
        applyBlurBackground(getBackground());
    }

    public void setViewBlurEnabled(boolean viewBlurEnabled) {
        this.viewBlurEnabled = viewBlurEnabled;

        // With blur off, the fill becomes fully opaque; the −1 stroke argument leaves the stroke
        // alpha untouched.
        if(!viewBlurEnabled){
            applyCornerBlur(-1, 1);
        }

        updateBlurBackgroundIfNeeded();
    }

    @Override
    public void setViewDefaultColor() {
        updateBlurBackgroundIfNeeded();
        setDimLayerEndColor(dimLayerEndColor);
        if (iconTintAuto) {
            menuIconTint = resolveTintList(context, menuIconTintRes);
            applyTintToPopup(popupWindow, menuIconTint);
        }
        if (titleTintAuto) {
            menuTitleTint = resolveTintList(context, menuTitleTintRes);
        }
    }

    /**
     * A negative argument leaves that alpha unchanged. Returns false, and changes nothing, when
     * the container background is not a rounded-corner drawable.
     */
    public boolean applyCornerBlur(float strokeAlpha, float fillAlpha) {
        Drawable backgroundDrawable = getBackground();
        backgroundDrawable = VViewUtils.getGradientDrawable(backgroundDrawable);
        if (!(backgroundDrawable instanceof VRoundedCornerDrawable)) {
            return false;
        }
        VRoundedCornerDrawable rcDrawable = (VRoundedCornerDrawable) backgroundDrawable;
        if (fillAlpha >= 0) {
            rcDrawable.setFillAlpha(fillAlpha);
        }
        if (strokeAlpha >= 0) {
            rcDrawable.setStrokeAlpha(strokeAlpha);
        }

        return true;
    }

    public void onMenuMeasured() {
        hoverManager.refreshHover();
    }

    /**
     * idx indexes the sorted full menu list, not the visible list, so overflow menus can be
     * addressed too.
     */
    public void setMenuAlpha(int idx, float alpha) {
        Menu menu = VCollectionUtils.getListElement(menus, idx);
        if (menu == null) {
            return;
        }
        menu.setAlpha(alpha);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setMenuEnabled(int idx, boolean enable) {
        Menu menu = VCollectionUtils.getListElement(menus, idx);
        if (menu == null) {
            return;
        }
        menu.setEnable(enable);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * itemRootView is the click and accessibility target, anchorView anchors the popup, and
     * contentView carries the edge margins and the selected state.
     */
    private final class VLinearMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton iconView;
        private TextView titleView;
        private View contentView;
        private View itemRootView;
        private View anchorView;

        private VLinearMenuViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
            contentView = view;
            itemRootView = view.findViewById(R.id.item_root);
            anchorView = view.findViewById(R.id.item_anchorview);
        }
    }

    /**
     * Overscroll on both edges is allowed only while items overflow.
     */
    private void setDimLayerViewVisiable(int visiable) {
        VViewUtils.setVisibilitySafe(dimLayerView, visiable);
        nestedScrollLayout.setLeftOverScrollEnable(overflowSpace);
        nestedScrollLayout.setRightOverScrollEnable(overflowSpace);
    }

    /**
     * Corner radii run top-left, top-right, bottom-right, bottom-left in x,y pairs, so LTR rounds
     * the right corners and RTL the left ones, matching the bar's end edge. The gradient runs from
     * the start color toward that edge.
     */
    private void setDimLayerGradient(int startColor, int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float linearMenuViewRadius = linearMenuType == 0 ? cornerRadius : imersiveCornerRadius;
        float[] cornerRadii;
        GradientDrawable.Orientation gradientOrientation;
        if (VDisplayUtils.isRtl(context)) {
            cornerRadii = new float[]{
                    linearMenuViewRadius, linearMenuViewRadius,
                    0, 0,
                    0, 0,
                    linearMenuViewRadius, linearMenuViewRadius
            };
            gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            cornerRadii = new float[]{
                    0, 0,
                    linearMenuViewRadius, linearMenuViewRadius,
                    linearMenuViewRadius, linearMenuViewRadius,
                    0, 0
            };
            gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setOrientation(gradientOrientation);
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dimLayerView.setBackground(gradientDrawable);
    }

    /**
     * This view never keeps its own background; the drawable goes to the container, which also
     * carries the elevation and blur.
     */
    private void setBackgroundFinal(final Drawable background) {
        super.setBackground(null);
        if (recyclerViewContainer != null) {
            recyclerViewContainer.setBackground(background);
        }
    }

    /**
     * Applies only to the built-in rounded background. Custom colors from backgroundStartColor and
     * backgroundEndColor override the theme values when either is nonzero. The same negative
     * stroke inset as updateBackground is used before blur is reapplied.
     */
    private void setBackgroundColors(int tintColor, int strokeColor) {
        if (!isDefaultBackground()) {
            return;
        }

        final Drawable background = getBackground();
        final VRoundedCornerDrawable backgroundRoundedCornerDrawable = getRoundedCornerDrawable(background);
        if (backgroundRoundedCornerDrawable == null) {
            return;
        }
        int backgroundTintColor = backgroundStartColor == 0 && backgroundEndColor == 0
                ? tintColor : backgroundStartColor;
        int backgroundStrokeColor = backgroundStartColor == 0 && backgroundEndColor == 0
                ? strokeColor : backgroundEndColor;

        final int strokeWidth = backgroundRoundedCornerDrawable.getStrokeWidth();
        VViewUtils.setStrokeAndColor(backgroundRoundedCornerDrawable,
                backgroundTintColor, strokeWidth, backgroundStrokeColor);

        int inset = (linearMenuType == 0 ? 0 : -strokeWidth);
        final Drawable finalBackground = new InsetDrawable(backgroundRoundedCornerDrawable,
                inset, 0, inset, inset);
        setBackgroundFinal(finalBackground);
        VViewUtils.setPaddingIfChanged(recyclerViewContainer, 0, 0, 0, 0);
        applyBlurBackground(getBackground());
    }

    /**
     * Builds a fresh item list each time, copying the enabled, title and selected state. Icons are
     * included only when showPopItemIcon is on. Null menus are skipped.
     */
    private void updatePopupItems(List<Menu> menus) {
        List<VDropDownListItem> dropDownListItems = new ArrayList<>();
        for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
            Menu menu = VCollectionUtils.getListElement(menus, i);
            if (menu == null) {
                continue;
            }
            VDropDownListItem item = new VDropDownListItem();
            dropDownListItems.add(item);
            item.setItemEnable(menu.isEnable());
            item.setTitle(menu.getTitle());
            item.setItemSelected(menu.isItemSelected());
            item.setLeftIcon(showPopItemIcon ? Menu.resolveIcon(menu, getContext()) : null);
        }
        popupWindow.setItemList(dropDownListItems);
    }

    private void logBlurState(String tag, Drawable backgroundRoundedCornerDrawable) {
        if(!VLogUtils.DEBUG){
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + blurSuccess + ";");
        sb.append("isViewBlurEnabled  = " + viewBlurEnabled + ";");
        sb.append("isApplyGlobalTheme  = " + applyGlobalTheme + ";");
        sb.append("isSuportCustomBackgroundBlur  = " + suportCustomBlur + ";");
        sb.append("background  = " + VStringUtils.getSimpleClassName(backgroundRoundedCornerDrawable) + ";");
        sb.append("blurAlpha  = " + getBlurParams().getBlurAlpha() + ";");
        VLogUtils.logDebug(TAG, tag + ": sb = " + sb);
    }

    /**
     * Modes 0 and 2 show each menu's own flag. Type 1, the "more" entry, appears selected exactly
     * while the popup is showing. In any other mode only the last selected ordinary menu in the
     * full list is shown selected. The selected state is applied through the Menu only when the
     * view differs.
     */
    private void updateSelectedState(Menu menu, View contentView) {
        boolean canSelect = menuSelectedChoiceMode == 0;
        boolean mustOne = menuSelectedChoiceMode == 2;

        if (menu == null) {
            VLogUtils.logWarning(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            contentView.setSelected(false);
            return;
        }

        if(menu.getMenuType() == 1){
            if(popupWindow.isShowing()){
                menu.applySelectedState(true);
            }else{
                menu.applySelectedState(false);
            }
            return;
        }

        if (canSelect) {
            if (contentView.isSelected() != menu.isItemSelected()) {
                menu.applySelectedState(menu.isItemSelected());
            }
            return;
        }

        if (mustOne) {
            if (contentView.isSelected() != menu.isItemSelected()) {
                menu.applySelectedState(menu.isItemSelected());
            }
            return;
        }

        Menu selectedMenu = null;
        for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
            Menu itemMenu = VCollectionUtils.getListElement(menus, i);
            if (itemMenu != null && itemMenu.getMenuType() != 1) {
                if (itemMenu.isItemSelected()) {
                    selectedMenu = itemMenu;
                }
            }
        }
        boolean selected = menu == selectedMenu;
        if (contentView.isSelected() != selected) {
            menu.applySelectedState(selected);
        }
    }

    /**
     * Theme colors are reapplied only to the built-in background, and only once a background
     * exists on the container.
     */
    private void updateBlurBackgroundIfNeeded() {
        if(!isDefaultBackground()){
            return;
        }

        if(getBackground() == null){
            return;
        }

        final int backgroupColorRes = VLinearMenuViewUtils.getBackgroundStrokeColor(this);
        setBackgroundColors(VResUtils.getColorRes(context, VLinearMenuViewUtils.getBackgroundColor(this)),
                            VResUtils.getColorRes(context, backgroupColorRes));
    }

    /**
     * Type 0 blurs with content type 1 and uniform corners; type 1 uses content type 0 with only
     * the top corners rounded. The blur is flagged incompatible unless the background is the
     * default or custom blur is allowed.
     */
    private void applyBlurBackground(final Drawable background) {
        final int contentType = this.linearMenuType == 0 ? 1 : 0;
        CornerRadius radius = null;
        if (this.linearMenuType == 0) {
            radius = new CornerRadius(cornerRadius);
        } else {
            radius = new CornerRadius(imersiveCornerRadius, imersiveCornerRadius, 0, 0);
        }

        getBlurParams().setCornerRadius(radius);
        boolean isRomCompatVersion = isDefaultBackground() || this.suportCustomBlur;
        VBlurUtils.setBlurEffectWithMode(recyclerViewContainer, contentType, getBlurParams(),
                false, viewBlurEnabled, applyGlobalTheme,
                !isRomCompatVersion,
                getMaterialUIMode(), new IBlurSetCallback() {
            @Override
            public void onBlurResult(boolean success) {
                // On failure, the plain background is restored on the container. On success, the
                // fill alpha becomes 0 so the blur shows through, and the stroke alpha is the blur
                // alpha for type 1 (negative means 1, capped at 1) or 1 otherwise. For example,
                // 0.6 stays 0.6. A background that cannot take alphas is swapped for a transparent
                // color.
                logBlurState("refreshBlurBackground", background);
                blurSuccess = success;
                if(!success){
                    setBackgroundFinal(background);
                } else{
                    float defaultCornerAlpha = getBlurParams().getBlurAlpha();
                    defaultCornerAlpha = defaultCornerAlpha < 0? 1 : defaultCornerAlpha;
                    float cornerAlpha = getLinearMenuType() == 1 ? Math.min(1, defaultCornerAlpha) : 1;
                    if (!applyCornerBlur(cornerAlpha, 0)) {
                        setBackgroundFinal(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
            }
        });

    }

    /**
     * Retints both side icons of every item already in the popup.
     */
    private static void applyTintToPopup(VListPopupWindow popupWindow, ColorStateList colorStateList) {
        if (popupWindow == null) {
            return;
        }
        List<VDropDownListItem> dropDownListItemList = popupWindow.getItemList();
        for (int i = 0; i < VCollectionUtils.sizeOf(dropDownListItemList); i++) {
            VDropDownListItem item = VCollectionUtils.getListElement(dropDownListItemList, i);
            VViewUtils.tintDrawable(item.getLeftIcon(), colorStateList, PorterDuff.Mode.SRC_IN);
            VViewUtils.tintDrawable(item.getRightIcon(), colorStateList, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Creates the horizontal layout manager and the adapter only once. Setting the adapter again
     * on each call makes the RecyclerView rebind its items.
     */
    private void initRecyclerView() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(HORIZONTAL);
        }
        if (adapter == null) {
            adapter = new VLinearMenuAdapter(recyclerView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Holds its own copy of the visible menus and of the layout parameters set by updateItems.
     * moreItemCount counts only visible menus and is what calculateItemWidth divides by.
     */
    private final class VLinearMenuAdapter extends RecyclerView.Adapter<VLinearMenuViewHolder> {
        private List<Menu> menus = new ArrayList<>();
        private int viewType;
        private int itemSpace;
        private int layoutMode;
        private int moreItemCount;
        private RecyclerView recyclerView;

        private VLinearMenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(final VLinearMenuViewHolder holder, int position) {
            final Menu menu = VCollectionUtils.getListElement(menus, position);
            // The width is read from the RecyclerView's last measure, so it is 0 on a bind that
            // happens before the first layout.
            int parentWidth = recyclerView.getMeasuredWidth();
            int itemMinWidth = VLinearMenuViewBaseUtils.getMenuItemMinWidth(context, menuItemMinWidth, responsiveState);
            int moreItemCount = getItemCount();
            int childWidth = calculateItemWidth(parentWidth, itemMinWidth, this.moreItemCount, itemSpace,
                    paddingStart, paddingEnd, layoutMode);
            VViewUtils.setLayoutWidth(holder.itemRootView, childWidth);
            setDimLayerViewVisiable(overflowSpace ? View.VISIBLE : View.GONE);
            holder.iconView.setImageDrawable(Menu.resolveIcon(menu, getContext()));
            VViewUtils.setImageTint(holder.iconView, menuIconTint);
            int iconSize = VLinearMenuViewUtils.getItemIconSize(context, responsiveState, layoutMode);
            VViewUtils.setLayoutSize(holder.iconView, iconSize, iconSize);
            // The first item gets the start padding as a margin and the last gets the end padding;
            // type 1 uses 0 for both. Inner items get itemSpace, or 0 when hidden, so gone items
            // leave no gap.
            if (position == 0) {
                int pStart = layoutMode == 1 ? 0 : paddingStart;
                VViewUtils.setStartMargin(holder.contentView, pStart);
            } else {
                VViewUtils.setStartMargin(holder.contentView, menu.isVisible() ? itemSpace : 0);
            }
            if (position == moreItemCount - 1) {
                int pEnd = layoutMode == 1 ? 0 : paddingEnd;
                VViewUtils.setEndMargin(holder.contentView, pEnd);
            } else {
                VViewUtils.setEndMargin(holder.contentView, 0);
            }
            VViewUtils.setTopMargin(holder.anchorView,
                    VLinearMenuViewUtils.getItemTopMargin(context, responsiveState, layoutMode));
            int paddingOffset = VLinearMenuViewUtils.getItemPaddingStartEnd(context);
            VViewUtils.setPaddingStartEnd(holder.itemRootView, paddingOffset, paddingOffset);
            VViewUtils.setVisibilitySafe(holder.titleView, TextUtils.isEmpty(menu.getTitle()) ? View.GONE : View.VISIBLE);
            if (VViewUtils.isVisible(holder.titleView)) {
                // These TextView calls exist only on API 35 and above.
                if (Build.VERSION.SDK_INT >= 35) {
                    holder.titleView.setUseBoundsForWidth(true);
                    holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
                    holder.titleView.setElegantTextHeight(true);
                }
                VTextWeightUtils.setTextWeightRom14(holder.titleView, 50);
                VViewUtils.setTextColorList(holder.titleView, menuTitleTint);
                VLinearMenuViewUtils.setItemTextSize(holder.titleView, responsiveState, layoutMode);
                holder.titleView.setMaxLines(VLinearMenuViewUtils.getItemTitleMaxLine(context, responsiveState, layoutMode));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                VFontSizeLimitUtils.limitTextViewFontSize(context, holder.titleView, maxFontLevel);
                final boolean isMoreLayout = isMoreLayout();
                VViewUtils.setStartMargin(holder.titleView,
                        isMoreLayout ? VLinearMenuViewUtils.getItemTitleTopMargin(context, responsiveState, layoutMode) : 0);
                VViewUtils.setTopMargin(holder.titleView,
                        isMoreLayout ? 0 : VLinearMenuViewUtils.getItemTitleTopMargin(context, responsiveState, layoutMode));
                VLinearMenuViewBaseUtils.setOrientation(holder.anchorView, isMoreLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                holder.titleView.setText(menu.getTitle());
            }
            // The icon and title are hidden from accessibility, so the root alone is announced,
            // with the title as its description and Button as its class.
            VViewUtils.setImportantForAccessibility(holder.iconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VViewUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            VViewUtils.setImportantForAccessibility(holder.itemRootView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemRootView.setContentDescription(menu.getTitle());
            ViewCompat.setAccessibilityDelegate(holder.itemRootView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            if (menu.getMenuType() == 1) {
                holder.itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow == null) {
                            return;
                        }
                        // The index 0 entry of the defaults is the horizontal dimension and index
                        // 1 the vertical one. An explicit nonzero offset replaces the popup
                        // offset; otherwise an extra offset is added, from the popDefault fields
                        // when nonzero or else from the default dimensions. Both RTL branches
                        // apply the same rule.
                        int[] defaultOffset = VListPopupWindowUtils.getDefaultDropdownOffset(context,
                                romVersion, getLinearMenuType());
                        if (popHorizontalOffset == 0) {
                            if (VDisplayUtils.isRtl(context)) {
                                if (popDefaultHorizontalOffset == 0) {
                                    int horizontalDistance = VResUtils.getDimensionPixelSizeRes(context,
                                            defaultOffset[0]);
                                    popupWindow.setHorizontalOffsetExtra(horizontalDistance);
                                } else {
                                    popupWindow.setHorizontalOffsetExtra(popDefaultHorizontalOffset);
                                }
                            } else {
                                if (popDefaultHorizontalOffset == 0) {
                                    int horizontalDistance = VResUtils.getDimensionPixelSizeRes(context,
                                            defaultOffset[0]);
                                    popupWindow.setHorizontalOffsetExtra(horizontalDistance);
                                } else {
                                    popupWindow.setHorizontalOffsetExtra(popDefaultHorizontalOffset);
                                }
                            }
                        } else {
                            popupWindow.setHorizontalOffset(popHorizontalOffset);
                        }

                        if (popVerticalOffset == 0) {
                            if (popDefaultVerticalOffset == 0) {
                                int verticalDistance = VResUtils.getDimensionPixelSizeRes(context,
                                        defaultOffset[1]);
                                popupWindow.setVerticalOffsetExtra(verticalDistance);
                            } else {
                                popupWindow.setVerticalOffsetExtra(popDefaultVerticalOffset);
                            }
                        } else {
                            popupWindow.setVerticalOffset(popVerticalOffset);
                        }
                        // Each show re-anchors to this holder's anchor and re-reads the choice
                        // mode and items, so the popup matches the current state.
                        popupWindow.setAnchorView(holder.anchorView);
                        popupWindow.setChoiceMode(menuSelectedChoiceMode);
                        updatePopupItems(overflowMenus);
                        popupWindow.show();
                    }
                });
                // 菜单项弹出的时候，再次布局后，执行判断,并把指定最后操作的作为下拉的锚点
                if (popupWindow != null && popupWindow.isShowing() && holder.anchorView != popupWindow.getAnchorView()) {
                    // Delays execution until after layout
                    holder.itemRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Simulate onclick for last item
                            holder.itemRootView.performClick();
                        }
                    });
                }
            } else {
                // Ordinary items update selection first, so listeners see the new state when
                // onMenuClick fires.
                holder.itemRootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBottomMenu(menu);
                        notifyItemClick(menu);
                    }
                });
            }
            VViewUtils.applyDefaultTouchAnimation(holder.itemRootView);
            VViewUtils.setVisibilitySafe(holder.itemRootView, menu.isVisible() ? View.VISIBLE : View.GONE);

            // Lets the Menu reach its current views later; setEnable, applySelectedState and the
            // tint and font setters work through them.
            menu.bindViews(holder.contentView, holder.itemRootView, holder.anchorView,
                    holder.iconView, holder.titleView);

            // Reapplies the enabled state to the freshly bound views.
            menu.setEnable(menu.isEnable());
            updateSelectedState(menu, holder.contentView);
            VViewUtils.setViewAlphaIfChanged(holder.itemRootView, menu.getAlpha());
            menu.getItemViewInflateCallback();
        }

        /**
         * The view type is itemLayoutUIMode. For mode 3 with a built-in layout, type 1 gets the
         * immersive title-bottom layout and other types get the float one. Unknown view types fall
         * back to titleBottomLayout.
         */
        @Override
        public VLinearMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            int layoutResId = titleBottomLayout;
            if (viewType == 1) {
                layoutResId = iconOnlyLayout;
            } else if (viewType == 2) {
                layoutResId = titleRightLayout;
            } else if (viewType == 3) {
                layoutResId = titleBottomLayout;
                if (isItemLayoutDefault()) {
                    layoutResId = layoutMode == 1 ? R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5
                            : R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                }
            }

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
            return new VLinearMenuViewHolder(view);
        }

        /**
         * Counts menus whose isVisible is true, skipping nulls; hidden items do not share the
         * width.
         */
        private int countMoreItems() {
            int moreItemCount = 0;
            for (int i = 0; i < VCollectionUtils.sizeOf(menus); i++) {
                Menu menu = VCollectionUtils.getListElement(menus, i);
                if (menu == null) {
                    continue;
                }
                moreItemCount += (menu.isVisible() ? 1 : 0);
            }
            return moreItemCount;
        }

        /**
         * Copies the list and recounts visible items.
         */
        private void updateItems(List<Menu> menus, int viewType, int itemSpace, int layoutMode) {
            this.viewType = viewType;
            this.layoutMode = layoutMode;
            this.itemSpace = itemSpace;
            VCollectionUtils.replaceAll(this.menus, menus);
            this.moreItemCount = countMoreItems();
        }

        @Override
        public int getItemCount() {
            return VCollectionUtils.sizeOf(menus);
        }

        /**
         * Every item in a bind pass shares one view type taken from itemLayoutUIMode.
         */
        @Override
        public int getItemViewType(int position) {
            return this.viewType;
        }
    }

    /**
     * All callbacks are empty by default, so listeners override only the ones they need. Clicks
     * call the order-based onItemClick first, then onMenuClick.
     */
    public interface OnItemClickListener {
        @Deprecated
        default void onItemClick(int position) {

        }

        /**
         * Fired from selectBottomMenu for each menu whose selected state changed; in toggle mode
         * it fires for every tap.
         */
        default void onMenuSelectChanged(Menu menu, boolean check) {

        }

        default void onMenuClick(Menu menu) {

        }
    }
}
