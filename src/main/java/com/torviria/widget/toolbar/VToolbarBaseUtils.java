/*
 * Static helpers for a custom toolbar and its menu: they find the toolbar's internal views, link
 * menu item views to their item data, and pick backgrounds, colours, sizes and margins from ROM
 * version, device type, style and theme. Menu lookups follow a fixed path: the toolbar's first
 * VToolbarInternal child, then that view's first VActionMenuViewInternal child, then the child
 * views whose tag holds a VMenuItemImpl. The class keeps no mutable state; the two float constants
 * are thresholds compared with a romVersion value. The romMerge methods return either resource ids
 * or resolved pixel and colour values, and callers must keep the two apart.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * VToolbar与VToolbarMenu的基础工具类
 */
public class VToolbarBaseUtils {

    /**
     * Version threshold: from 14.0 up, non-pad devices use blue-mode menu text, heading level 1
     * uses the rom14 title offsets, and title highlighting switches per heading level.
     */
    public static final float OS_14_START = 14.0f;
    /**
     * Upper bound, inclusive, of the 13.0 to 13.5 band in which romMergeTitleHighLight returns
     * true for every heading level.
     */
    public static final float OS_13_5_START = 13.5f;

    /**
     * add一个子元素，已经add的话会先从父容器中remove
     * @param parent
     * @param child
     */
    public static void addChild(View parent,View child, int index, ViewGroup.LayoutParams params){
        // A parent that is not a ViewGroup cannot hold children, so the call is silently ignored.
        if(!(parent instanceof ViewGroup)){
            return;
        }
        // If the child already sits in this parent, nothing changes: it keeps its current
        // position, and the given index and params are not applied.
        if(child.getParent() == parent) {
            return;
        }
        // The child must first leave any other parent, because ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        removeChild(child);
        ((ViewGroup)parent).addView(child, index, params);
    }

    /**
     * 尝试获取VToolbar的私有控件VActionMenuViewInternal
     * @param toolbar
     * @return
     */
    public static VActionMenuViewInternal getActionMenuViewInternal(VToolbar toolbar) {
        // The search goes only two levels deep and stops at the first match on each level; if
        // either view is missing the result is null, and every menu lookup below then finds
        // nothing.
        VToolbarInternal vToolbarInternal = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if(childAt instanceof VToolbarInternal){
                vToolbarInternal = (VToolbarInternal) childAt;
                break;
            }
        }
        if(vToolbarInternal == null){
            return null;
        }
        VActionMenuViewInternal actionMenuViewInternal = null;
        for (int j = 0; j < vToolbarInternal.getChildCount(); j++) {
            View childAtInternal = vToolbarInternal.getChildAt(j);
            if(childAtInternal instanceof VActionMenuViewInternal){
                actionMenuViewInternal = (VActionMenuViewInternal) childAtInternal;
                break;
            }
        }
        return actionMenuViewInternal;
    }

    /**
     * 获取当前VActionMenuViewInternal单元已经添加的Menu
     * @param actionMenuViewInternal
     * @return
     */
    public static List<VMenuItemImpl> getCurrentMenuItems(VActionMenuViewInternal actionMenuViewInternal){
        // Items come back in child order; children without an item tag, such as spacers, are
        // skipped, so an empty menu gives an empty list, never null.
        List<VMenuItemImpl> menuItems = new ArrayList<>();
        for (int i = 0; i < actionMenuViewInternal.getChildCount(); i++) {
            View child = actionMenuViewInternal.getChildAt(i);
            VMenuItemImpl menuItem = getMenuItemImpl(child);
            if(menuItem != null){
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }

    /**
     * 获取Drawable的高度(BitmapDrawable取最小高度)
     * @param drawable
     * @return
     */
    public static int getDrawableHeight(Drawable drawable) {
        // BitmapDrawable reports its minimum height and other types their intrinsic height; the
        // intrinsic branch can return -1 for drawables that have no natural size, so callers
        // should not treat the result as a guaranteed positive size.
        if (drawable instanceof BitmapDrawable) {
            return drawable.getMinimumHeight();
        } else {
            return drawable.getIntrinsicHeight();
        }
    }

    /**
     * 获取Drawable的宽度(BitmapDrawable取最小宽度)
     * @param drawable
     * @return
     */
    public static int getDrawableWidth(Drawable drawable) {
        // Width follows the same rule as getDrawableHeight, including the possible -1 from
        // drawables without a natural size.
        if (drawable instanceof BitmapDrawable) {
            return drawable.getMinimumWidth();
        } else {
            return drawable.getIntrinsicWidth();
        }
    }

    /**
     * 从VToolbar中获取某一个menuItemImpl(获取不到等同于no-found)
     * @param toolbar
     * @param menuId
     * @return
     */
    public static VMenuItemImpl getMenuItemImpl(VToolbar toolbar, int menuId) {
        // Null here means the toolbar has no internal action menu yet, which is handled the same
        // way as an unknown id.
        VActionMenuViewInternal internal = getActionMenuViewInternal(toolbar);
        if (internal == null) {
            return null;
        }
        return getMenuItemImpl(internal, menuId);
    }

    /**
     * 从VToolbar中获取某一个menuItemView(获取不到等同于no-found)
     * @param toolbar
     * @param menuId
     * @return
     */
    public static View getMenuItemView(VToolbar toolbar, int menuId) {
        // The result is the item's own view if it has one, otherwise its action view; it is null
        // when the id is not found or neither view exists.
        return getViewFromMenuItemImpl(getMenuItemImpl(toolbar, menuId));
    }

    /**
     * 返回可以使用的menuItemView的背景
     * @param context
     * @param romVersion
     * @param isCardStyle
     * @param responsiveState
     * @param menuViewUIMode  menu按钮表现模式，仅2(描边)、3(填充)有背景
     * @param menuBgStateList 背景颜色
     * @param padding
     * @return
     */
    public static VToolbarInsetDrwable getMenuItemViewModeBg(Context context, float romVersion, boolean isCardStyle, ResponsiveState responsiveState, @VToolbar.MenuViewUIMode int menuViewUIMode, ColorStateList menuBgStateList, Rect padding){
        // Only mode 2 (stroke) and mode 3 (fill) get a background; any other mode returns null,
        // which callers must treat as no background.
        if(menuViewUIMode != 2 && menuViewUIMode != 3){
            return null;
        }
        GradientDrawable backDrawable = new GradientDrawable();
        // The corner radius is large compared with a menu item, so the shape is rounded at both
        // ends.
        backDrawable.setCornerRadius(VResUtils.intToPx(100));
        // Setting the size to MATCH_PARENT (-1) leaves the shape without a real intrinsic size, so
        // it takes whatever bounds the item view gives it.
        backDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //描边
        if(menuViewUIMode == 2){
            // In stroke mode the state list colours only a 1.8dp outline and the inside stays
            // unfilled, so pressed and disabled states change just the border.
            final int strokeWidth = VResUtils.dpToPx(1.8f);
            backDrawable.setStroke(strokeWidth, menuBgStateList);
        }else{ //填充
            // In fill mode the same state list colours the whole shape instead of an outline.
            backDrawable.setColor(menuBgStateList);
        }
        // The wrapper applies the padding insets, so the visible shape is smaller than the item
        // bounds; it also receives the mode.
        VToolbarInsetDrwable backDrawable2 = new VToolbarInsetDrwable(backDrawable, padding, menuViewUIMode);
        return backDrawable2;
    }

    /**
     * 蓝色模式下Menu文字颜色
     * @param context
     * @param asWindowTitleColor
     * @return
     */
    public static int getMenuTextColorForBlueMode(Context context, boolean asWindowTitleColor){
        // With asWindowTitleColor the colour comes from a named theme colour resource found by
        // lookup, with a named fallback given to resolveColorId; the final value is a resolved
        // colour, not a resource id.
        if(asWindowTitleColor){
            String titleColorName = "window_Title_Color_light";
            int windowTitleColorId = VGlobalThemeUtils.getIdentifierWithCache(context, titleColorName, "color", "vivo");
            int titleColor = VGlobalThemeUtils.resolveColorId(context, windowTitleColorId, true, "title_btn_text_defualt_normal_light");
            return VResUtils.getColorRes(context, titleColor);
        }
        // Otherwise the colour comes from a theme key, and the theme's main colour is the default
        // when that key is not set.
        return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
    }

    /**
     * 判断字符串是否为整数(可带正负号)
     * @param sequence
     * @return
     */
    public static boolean hasNumber(CharSequence sequence) {
        // The pattern allows an optional sign followed by any number of digits: "-42" and "+7"
        // match and "12a" does not. Because the digit run may be empty, a lone sign also matches.
        // A null sequence makes matcher throw NullPointerException.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(sequence).matches();
    }

    /**
     * 是否使用蓝色模式的Menu文字颜色
     * @param romVersion
     * @param responsiveState
     * @return
     */
    public static boolean isMenuTextColorForBlueMode(float romVersion, ResponsiveState responsiveState){
        // Device type 2 (the pad branch elsewhere) always uses blue mode; other devices do so only
        // from OS_14_START, so 13.5 on a phone gives false and 14.0 gives true.
        if(responsiveState.device == 2){
            return true;
        }
        return romVersion >= OS_14_START;
    }

    /**
     * 判断屏幕状态，是否为竖屏
     * @param context
     * @return
     */
    public static boolean isScreenOrientationPortrait(Context context){
        // Delegates to VDisplayUtils; isScreenOrientationLand is its exact negation.
        return VDisplayUtils.isPortraitOrientation(context);
    }

    /**
     * 判断屏幕状态，是否为横屏
     * @param context
     * @return
     */
    public static boolean isScreenOrientationLand(Context context){
        // Any state that is not portrait counts as landscape here.
        return !VDisplayUtils.isPortraitOrientation(context);
    }

    /**
     * 刷新系统颜色
     * @param context
     * @param toolbar
     * @param systemColorRom14
     */
    public static void refreshSystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 systemColorRom14) {
        // A null toolbar does nothing; otherwise the refresh runs with the toolbar's
        // follow-system-colour flag and material UI mode, and results reach the caller through the
        // systemColorRom14 callback object.
        if(toolbar == null){
            return;
        }
        VThemeIconUtils.refreshSystemColor(context, toolbar.isFollowSystemColor()
                , systemColorRom14, toolbar.getMaterialUIMode());
    }

    /**
     * 从父容器中移除child
     * @param child 
     */
    public static void removeChild(View child){
        // A null child, or one whose parent is missing or not a ViewGroup, is left as it is.
        if(child == null){
            return;
        }
        ViewParent parent = child.getParent();
        if(!(parent instanceof ViewGroup)){
            return;
        }
        ((ViewGroup) parent).removeView(child);
    }

    /**
     * 屏蔽View层的辅助功能点击(辅助功能不要点击该view)
     * @param view
     */
    public static void removeViewAccessibilityButton(View view){
        if(view == null){
            return;
        }
        // This replaces any accessibility delegate already set on the view; touch handling and
        // normal clicks are unaffected.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The node stays readable to accessibility services, but it reports no click or
                // long click and the matching actions are removed, so those services offer no way
                // to activate it.
                info.setClickable(false);//屏蔽点击
                info.setLongClickable(false);//屏蔽长按
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * 替换child
     * @param parent
     * @param oldChild
     * @param newChild
     * @param params
     */
    public static void replaceChild(View parent,View oldChild,View newChild, ViewGroup.LayoutParams params){
        if(!(parent instanceof ViewGroup)){
            return;
        }
        // The index is read before removal so the new child takes the old one's slot; if oldChild
        // is not in this parent, indexOfChild returns -1 and the clamp inserts newChild at
        // position 0.
        int index = Math.max(0, ((ViewGroup) parent).indexOfChild(oldChild));
        // oldChild is removed from whatever parent it has, even one other than the given parent.
        removeChild(oldChild);
        // If newChild is already in this parent, addChild returns early and it stays where it was,
        // not at the old child's index.
        addChild(parent, newChild, index, params);
    }

    /**
     * Rom实现导航栏背景色
     */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        // All toolbar state is read before the early return, so every getter runs even when the
        // background is turned off.
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean useVToolbarOSBackground = toolbar.isUseVToolbarOSBackground();
        boolean isCardStyle = toolbar.isCardStyle();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        // Only an exact match with UI_MODE_NIGHT_YES counts as dark; any other value from
        // getCurrentUiMode is treated as day.
        boolean isApplicationInDarkMode = toolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES;
        int vToolbarCurThemeResId = toolbar.getVToolbarCurThemeResId();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        //是否使用背景色
        if(!useVToolbarOSBackground) {
            // 0 means no background resource; the caller decides what to do with it.
            return 0;
        }
        int blackBgId, whiteBgId;
        // Pad devices use card-style colours only on ROMs that are not old; every other pad case
        // uses the padtablet pair.
        if(responsiveState.device == 2){ // pad
            if(!VRomVersionUtils.isOldRomVersion(romVersion)){
                if(isCardStyle){
                    blackBgId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    whiteBgId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                }else{
                    blackBgId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    whiteBgId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }
            }else{
                blackBgId = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                whiteBgId = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            }
        }else{// phone
            // With a global theme the phone path returns one id right away, regardless of style or
            // night mode: a colour resource on newer ROMs, a drawable on deprecated ones, each
            // found by name, and the bundled black-style colour if the lookup fails.
            if(applyGlobalTheme){
                if(!VRomVersionUtils.isOldRomDeprecated(romVersion)){
                    blackBgId = VGlobalThemeUtils.getIdentifierWithCache(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }else{
                    blackBgId = VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                }
                if(!VResUtils.isValidResId(blackBgId)){ //兜底
                    blackBgId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                }
                return blackBgId;
            }
            // Old ROMs use system title-bar drawables found by name; these may not exist, which is
            // why both ids are checked below.
            if(VRomVersionUtils.isOldRomVersion(romVersion)){ //原生顶部导航栏背景
                blackBgId = VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_activity_title_bar_bg_light", "drawable",
                        "vivo");
                whiteBgId = VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_activity_title_bar_bg_dark", "drawable",
                        "vivo");
            }else{
                if(isCardStyle){
                    blackBgId = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    whiteBgId = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                }else{
                    blackBgId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    whiteBgId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
            }
            // Invalid ids fall back to the bundled rom15 colours, so the phone branch always
            // leaves with usable ids.
            if(!VResUtils.isValidResId(blackBgId)){ // 兜底
                blackBgId = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            if(!VResUtils.isValidResId(whiteBgId)){ // 兜底
                whiteBgId = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }
        // The toolbar style decides the pair: default and black style use black by day and white
        // at night, white style the other way round, and the NoNight styles never switch. For
        // example, WhiteStyle in night mode returns blackBgId; an unknown style returns 0.
        if(vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle ||
                vToolbarCurThemeResId == R.style.Torviria_VToolBar
        ) { // 主题不能代表应用的模式，注意UI_MODE_NIGHT_XX
            if(!isApplicationInDarkMode){
                return blackBgId;
            }
            return whiteBgId;
        }else if(vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            return blackBgId;
        }else if(vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
            if(!isApplicationInDarkMode){
                return whiteBgId;
            }
            return blackBgId;
        }else if(vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            return whiteBgId;
        }
        return 0;
    }

    /**
     * 适配横屏态
     * 返回vtoolbar是否可使用横屏模式
     * @param romVersion
     * @param landstyle 开发者设置的landstyle参数值
     * @param responsiveState
     * @return
     */
    public static boolean romMergeLandStyle_canUseLandStyle(float romVersion, boolean landstyle, ResponsiveState responsiveState) {
        // Land style needs a non-null state, the developer flag, a device type other than 2 or 8,
        // no type 16 on display 1, and no special window mode; only then does the rotation decide.
        if(responsiveState == null) {
            return false;
        }
        if(!landstyle){
            return false;
        }
        if(responsiveState.getDevice() == 2) {
            return false;
        }
        if(responsiveState.getDevice() == 8) {
            return false;
        }
        // Device type 16 is excluded only on display id 1; on any other display it goes on to the
        // window and rotation checks.
        if(responsiveState.getDevice() == 16 &&
                responsiveState.display.getDisplayId() == 1){
            return false;
        }
        //特殊窗口模式下按竖屏处理
        if(ResponsiveCalculate.isValidWindowMode(responsiveState.window)){
            return false;
        }
        //系统状态为横屏
        int orientation = ResponsiveCalculate.rotationToOrientation(responsiveState.rotation);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * 返回pad或phone标题上icon的宽高
     */
    public static int romMergeLogoViewWidthHeight(Context context, int widthHeight, ResponsiveState responsiveState) {
        // Any nonzero value the caller passes is used as given; only 0 picks the default dimension
        // for the device type.
        if(widthHeight != 0){
            return widthHeight;
        }
        if(responsiveState.device == 2){
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        }else{
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
        }
    }

    /**
     * 返回menu与父容器间距的ResId
     * @param romVersion
     * @return
     */
    public static int romMergeMarginStartResId_MenuMarginParent(float romVersion, ResponsiveState responsiveState, boolean isLandStyle) {
        // This returns a dimension resource id, not pixels; pad devices ignore isLandStyle.
        if(responsiveState.device == 2){
            return R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        }else {
            if(isLandStyle) {
                return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
            }else {
                return R.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
            }
        }
    }

    /**
     * Menu图标-颜色
     */
    public static int romMergeNavigationIcon_Menuicon_colorResId(Context context, float romVersion, final int localColorResId) {
        // Four known rom13.5 ids, one of them a subtitle text colour, are swapped for their
        // rom15.0 counterparts unless the ROM is deprecated; any other id, including custom
        // colours, comes back unchanged.
        int colorResId = localColorResId;
        if(localColorResId == R.color.torviria_vtoolbar_menu_icon_color_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_menu_icon_color_white_style_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
        }
        return colorResId;
    }

    /**
     * 2级标题字体色值
     */
    public static int romMergeSubTitle_textcolorResId(Context context, float romVersion
            , boolean userReset, final int localColorResId) {
        // The same 13.5-to-15.0 mapping as the menu icon colour is applied to the four subtitle
        // colour ids.
        int colorResId = localColorResId;
        if(localColorResId == R.color.torviria_vtoolbar_subtitle_text_color_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
        }else if(localColorResId == R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
        }
        // When the user has reset the colour, the original id wins and the mapping above is thrown
        // away.
        if(userReset){
            return localColorResId;
        }
        return colorResId;
    }

    /**
     * Rom差异选项：无背景menu文字颜色
     * @param context
     * @param romVersion
     * @param asWindowTitleColor
     * @param responsiveState
     * @param localTextColorValue
     * @return
     */
    public static int romMergeTextColorValue_MenuItem_BgNo(Context context, float romVersion, boolean asWindowTitleColor, ResponsiveState responsiveState, int localTextColorValue) {
        // Order of precedence: window-title colour first, then the local colour when there is no
        // responsive state, as in layout preview, then blue mode, then the local colour.
        // localTextColorValue is a colour resource id that is resolved here.
        if(asWindowTitleColor){
            return getMenuTextColorForBlueMode(context, asWindowTitleColor);
        }
        if(responsiveState == null){  //兼容preview
            return VResUtils.getColorRes(context, localTextColorValue);
        }
        if(isMenuTextColorForBlueMode(romVersion, responsiveState)){
            return getMenuTextColorForBlueMode(context, asWindowTitleColor);
        }
        return VResUtils.getColorRes(context, localTextColorValue);
    }

    /**
     * Rom差异选项：填充背景menu文字颜色
     * @param context
     * @param romVersion
     * @param bgNoMenuText
     * @param responsiveState
     * @param localTextColorValue
     * @return
     */
    public static int romMergeTextColorValue_MenuItem_BgSolid(Context context, float romVersion, boolean bgNoMenuText, ResponsiveState responsiveState, int localTextColorValue) {
        // Filled backgrounds always resolve the local colour id; the other parameters do not
        // affect the result.
        return VResUtils.getColorRes(context, localTextColorValue);
    }

    /**
     * Rom差异选项：描边背景menu文字颜色
     */
    public static int romMergeTextColorValue_MenuItem_BgStroke(Context context, float romVersion, boolean bgNoMenuText, ResponsiveState responsiveState) {
        // bgNoMenuText is passed as the asWindowTitleColor flag, so true gives the window-title
        // colour and false gives the theme menu text colour.
        return getMenuTextColorForBlueMode(context, bgNoMenuText);
    }

    /**
     * Rom二级标题-字体大小
     * @param romVersion
     * @param cardStyle
     * @return
     */
    public static int romMergeTextSizeResId_SecondSubTitle(float romVersion, boolean cardStyle) {
        // Card style uses the land-style second subtitle size; every other case uses the standard
        // subtitle size. This returns a resource id.
        if(cardStyle){
            return R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        }else{
            return R.dimen.torviria_vtoolbar_subtitle_text_size_rom13_5;
        }
    }

    /**
     * 标题与副标题间垂直距离
     */
    public static int romMergeTitleAndSubtitle_verMargin(VToolbar toolbar, boolean scaleSubtitle) {
        // Without a scaled subtitle there is no gap; otherwise heading level 1 chooses by ROM
        // version and device type, and every other level uses the second-title offset.
        if(!scaleSubtitle){
            return 0;
        }
        float romVersion = toolbar.getRomVersion();
        int headingLevel = toolbar.getHeadingLevel();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        int marginTopId = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
        // Example: level 1 on 14.0 with device type 2 uses the padtablet rom14 offset; level 1 on
        // 13.5 uses the rom13.5 offset whatever the device.
        if(headingLevel == 1){
            if(romVersion >= OS_14_START){
                if(responsiveState.device == 2){
                    marginTopId = R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0;
                } else{
                    marginTopId = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0;
                }
            }else{
                marginTopId = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
            }
        }else{
            marginTopId = R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5;
        }
        return VResUtils.getDimensionPixelSizeRes(toolbar.getContext(), marginTopId);
    }

    /**
     * 标题根据是否显示副标题的垂直偏移
     * @param toolbar
     * @param scaleSubtitle
     * @return
     */
    public static int romMergeTitleAndSubtitle_verOffset(VToolbar toolbar, boolean scaleSubtitle) {
        // Without a scaled subtitle, level-1 titles get intToPx(0) and all other levels
        // intToPx(1); a scaled subtitle gives intToPx(2) at every level.
        boolean isFirstTitle = toolbar.getHeadingLevel() == 1;
        if(!scaleSubtitle){
            return VResUtils.intToPx(isFirstTitle ? 0 : 1);
        }
        return VResUtils.intToPx(2);
    }

    /**
     * 标题高度的dimen资源ID
     * @param toolbar
     * @param scaleSubtitle
     * @return
     */
    public static int romMergeTitleHeightDimenResId(VToolbar toolbar, boolean scaleSubtitle) {
        // The result comes entirely from VToolbarUtils.
        return VToolbarUtils.romMergeTitleHeightDimenResIdInternal(toolbar, scaleSubtitle);
    }

    /**
     * 标题被主题高亮差异处理
     * @param romVersion
     * @param headingLevel
     * @return
     */
    public static boolean romMergeTitleHighLight(float romVersion, int headingLevel) {
        // Truth table: versions from 14.0 highlight only non-level-1 titles, the 13.0 to 13.5 band
        // highlights all levels, and anything else, such as 12.0 or 13.8, highlights none.
        if(headingLevel == 1){
            return romVersion >= OS_14_START ? false :
                    (romVersion <= OS_13_5_START && romVersion >= 13.0f) ? true : false;
        }
        return romVersion >= OS_14_START ? true :
                (romVersion <= OS_13_5_START && romVersion >= 13.0f) ? true : false;
    }

    /**
     * 标题字体色值基础供给
     */
    public static int romMergeTitle_textcolorResId(Context context, float romVersion
            , boolean asWindowTitleColor, final int localTitleColorValue) {
        // The 13.5 title colour ids are first mapped to their 15.0 counterparts, then passed
        // through romMergeRamLess_TextColor, and only then resolved against the window title
        // colour, so that last step receives the already adjusted id as its fallback.
        int colorResId = localTitleColorValue;
        if(localTitleColorValue == R.color.torviria_vtoolbar_title_text_color_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_title_text_color_rom15_0;
        }else if(localTitleColorValue == R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
        }else if(localTitleColorValue == R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
        }else if(localTitleColorValue == R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5){
            colorResId = VRomVersionUtils.isOldRomDeprecated(romVersion) ? colorResId : R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
        }
        colorResId = VToolbarUtils.romMergeRamLess_TextColor(colorResId);
        if(asWindowTitleColor){
            // window_Title_Color_light
            colorResId = VGlobalThemeUtils.resolveResourceId(context, colorResId, asWindowTitleColor, "window_Title_Color_light",
                    "color", "vivo");
        }
        return colorResId;
    }

    /**
     * 返回VToolbarInternal的开始、结束margin
     * @param context
     * @param extraMargin 额外增加的margin(同时加到开始和结束)
     * @param landStyle
     * @return [0]:marginStart [1]:marginEnd
     */
    public static int[] romMergeVToolbarInternal_marginStartEnd(float romVersion, Context context, int extraMargin, boolean landStyle) {
        // Start margin always comes from the base dimension, while the end margin depends on
        // landStyle; extraMargin goes through intToPx and is added to both sides equally.
        int marginStart = VResUtils.getDimensionPixelSizeRes(context,
                R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
        int marginEnd = VResUtils.getDimensionPixelSizeRes(context,
                landStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5);
        int[] margin = new int[] {
                marginStart + VResUtils.intToPx(extraMargin),
                marginEnd + VResUtils.intToPx(extraMargin)
        };
        return margin;
    }

    /**
     * This overload skips the toolbar search when the action menu view is already at hand; it
     * returns null when the id is not found or the item has no view.
     */
    public static View getMenuItemView(VActionMenuViewInternal actionMenuViewInternal, int menuId) {
        return getViewFromMenuItemImpl(getMenuItemImpl(actionMenuViewInternal, menuId));
    }

    /**
     * 从VActionMenuViewInternal获取对应的MenuItemImpl(获取不到等同于no-found)
     * @param actionMenuViewInternal
     * @param menuId
     * @return
     */
    public static VMenuItemImpl getMenuItemImpl(VActionMenuViewInternal actionMenuViewInternal, int menuId) {
        // This is a linear scan in child order; if two children carry the same item id, the first
        // one wins.
        for (int i = 0; i < actionMenuViewInternal.getChildCount(); i++) {
            View child = actionMenuViewInternal.getChildAt(i);
            VMenuItemImpl menuItem = getMenuItemImpl(child);
            if(menuItem != null && menuItem.getItemId() == menuId){
                return menuItem;
            }
        }
        return null;
    }

    /**
     * 获取MenuItemView关联绑定的实际MenuItemImpl
     * @param menuItemView 非MenuItemView即返回空
     * @return
     */
    public static VMenuItemImpl getMenuItemImpl(View menuItemView) {
        if(menuItemView == null){
            return null;
        }
        // Item data is linked to a view through a tag under a fixed key; a view with a different
        // tag, or no tag, gives null.
        Object tagObj = menuItemView.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if(tagObj instanceof VMenuItemImpl){
            return (VMenuItemImpl) tagObj;
        }
        return null;
    }

    /**
     * 获取MenuItemImpl实际使用的视图
     * @param menuItemImpl
     * @return null-表示未创建有效的视图；否则优先返回MenuItemView，其次为actionView
     */
    private static View getViewFromMenuItemImpl(VMenuItemImpl menuItemImpl) {
        if(menuItemImpl == null){
            return null;
        }
        // The item's own view is preferred; its action view is used only when there is none.
        View actionView = menuItemImpl.getItemView();
        if(actionView != null ){
            return actionView;
        }
        return menuItemImpl.getActionView();
    }

}
