/*
 * Configures a blur-capable library toolbar for list, selection and edit screens. It covers list
 * bars whose title carries a styled unread count, selection and edit-mode bars with text buttons,
 * navigation or back-arrow setups, and menu items that are added only when missing. Both
 * constructors turn on custom background blur, set the blur material's alpha to 0, and publish the
 * bar's height to the shared SpaceSystemHelper instance as top padding and maximum bottom padding.
 * Scroll state reaches the bar through bindScrollView, which toggles the title divider, and
 * through setVToolBarAlpha.
 */
package com.vivo.email.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.content.ContextCompat;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.SpaceSystemHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.email.R;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.TalkBackManager;

public class EmailVToolbar extends VToolbar {
    // 滑动回调
    public interface ScrollChangeCalBack{
        /**
         * Receives exactly the arguments of the platform scroll-change callback, after the toolbar
         * has already updated its divider for that event.
         */
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    // 用于获取未读数字体
    private TextView unreadCountView;
    /**
     * Constructor used for XML inflation; its body repeats the three-argument constructor's, so a
     * change to this setup belongs in both.
     */
    public EmailVToolbar(Context context,AttributeSet attrs) {
        super(context, attrs);
        setSuportCustomBackgroundBlur(true);
        VBlurUtils.setMaterialAlpha(this, 0.0f);
        // When the system UI does not already fit the status bar, the status bar height is added:
        // a 150 px bar with a 60 px status bar gives 210 px of top padding, otherwise 150 px.
        SpaceSystemHelper.instance.setTopPadding(isSystemUiFitStatusbar() ? getVToolbarMeasureHeight() : (getVToolbarMeasureHeight() + VStatusBarUtils.getStatusBarHeight(context)));
        SpaceSystemHelper.instance.setMaxBottomPadding(getVToolbarMeasureHeightNoFitSystemBarHeight());
    }

    /**
     * 菜单项不存在时才添加
     */
    public void addMenuItemIfAbsent(int group, int id, String contentDesc) {
        // The check keeps a repeated setup call from adding a duplicate; the content description
        // is set only on a new item, so an existing one keeps its earlier description.
        if (!containsMenuItem(id)) {
            addMenuItem(group, id);
            setMenuItemContentDescription(id, contentDesc);
        }
    }

    public void addSearchMenuItem() {
        if (!containsMenuItem(R.id.search)) {
            // Adds the search item under group 3873 with its localized label, at most once.
            addMenuItemIfAbsent(3873, R.id.search, getContext().getString(R.string.toolbar_button_search));
        }
    }

    /**
     * @param v 监听滑动的view
     */
    public void bindScrollView(ViewGroup v) {
        bindScrollViewWithCallback(v, null);
    }

    /**
     * 监听滑动事件
     */
    public void bindScrollViewWithCallback(ViewGroup v, ScrollChangeCalBack callBack) {
        if (v != null) {
            // A null view is ignored; a view holds one scroll-change listener, so binding it again
            // replaces the earlier listener and its callback.
            v.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // canScrollVertically(-1) is true once the view has moved away from its top,
                    // so the divider shows over scrolled content and hides again at the very top.
                    boolean canScroll = view.canScrollVertically(-1);
                    setTitleDividerVisibility(canScroll);

                    if (callBack != null) {
                        callBack.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            });
        }
    }

    // 清除menu无障碍代理
    public void clearMenuItemAccessibilityDelegate(int itemId) {
        // Nothing happens when the item is absent or its view lookup returns null; a null delegate
        // returns the view to default accessibility handling.
        if (containsMenuItem(itemId)) {
            final View menuItem = getMenuItemView(itemId);
            if (menuItem != null) {
                menuItem.setAccessibilityDelegate(null);
            }
        }
    }

    public void clearSearchMenuItemDelegate() {
        clearMenuItemAccessibilityDelegate(R.id.search);
    }

    /**
     * 设置联系人列表主页toolbar
     *
     * @param navigationIcon       图标
     * @param talkbackText         talkback描述
     * @param title                标题
     * @param clickListener        返回事件的监听
     * @param menuItemClickListener 菜单选中事件监听
     */
    public void setupMainToolbar(int navigationIcon, String talkbackText, String title,
                                 View.OnClickListener clickListener, VToolbarInternal.OnMenuItemClickListener menuItemClickListener) {
        setNavigationConfig(navigationIcon, talkbackText, title, clickListener);
        // Both items are added inside the startAddMenu/endAddMenu bracket and each is skipped if
        // already present, so calling this again doesn't duplicate them.
        startAddMenu();
        addSearchMenuItem();
        addMenuItemIfAbsent(3874, R.id.add, getContext().getString(R.string.contact_add_new));
        endAddMenu();
        setMenuItemClickListener(menuItemClickListener);
        showInCenter(false);
    }

    /**
     * 移除搜索按钮
     */
    public void removeSearchMenuItem() {
        removeMenuItem(R.id.search);
    }

    /**
     * 设置多选模式下的toolbar
     *
     * @param updateCount 选中的数量
     * @param flag        选择全部的标志
     * @param rightText   右侧文本
     * @param leftListener 左键监听器
     * @param rightListener 右键监听器
     */
    public void setupSelectionToolbar(int updateCount, int flag, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Does what setSelectionTitle and setSelectAllText do, then sets the right button; with
        // updateCount 3 the plural resource gets 3 both to pick its quantity form and as the
        // format argument, and with 0 the contact list title shows instead.
        setCenterTitleText(updateCount != 0 ? getContext().getResources().getQuantityString(R.plurals.selectedItem_new, updateCount, updateCount)
                : getContext().getResources().getString(R.string.contact_list_title));

        int id;
        // Only flag 0 selects the select-all label; any other value, negative included, shows the
        // deselect label.
        if (flag == 0) {
            id = R.string.toolbar_button_select_all;
        } else {
            id = R.string.toolbar_button_select_all_not;
        }

        setLeftButtonText(getContext().getString(id));
        setRightButtonText(rightText);
        setLeftButtonClickListener(leftListener);
        setRightButtonClickListener(rightListener);
    }

    /**
     * 设置标题和左右按钮文本的快捷方法
     *
     * @param title         标题
     * @param left          左按钮文本
     * @param right         右按钮文本
     * @param leftListener 左监听器
     * @param rightListener 右监听器
     */
    public void setupTitleAndButtons(String title, String left, String right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Each part is skipped when its text is null or empty, leaving what was there before; a
        // listener is applied only together with its text, so one passed alongside empty text is
        // dropped.
        if (!TextUtils.isEmpty(title)) {
            setCenterTitleText(title);
        }
        if (!TextUtils.isEmpty(left)) {
            setLeftButtonText(left);
            setLeftButtonClickListener(leftListener);
        }

        if (!TextUtils.isEmpty(right)) {
            setRightButtonText(right);
            setRightButtonClickListener(rightListener);
        }
    }

    /** The edit-mode bar: optional centre title, cancel-side and done-side buttons. */
    public void setupEditModeButtons(String title, String left, String right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        setupTitleAndButtons(title, left, right, leftListener, rightListener);
    }

    /** A title with one text menu item. */
    public void setupTitleMenu(String title, String menuTitle, int menuItemId, VToolbarInternal.OnMenuItemClickListener listener) {
        setupTextMenuToolbar(title, menuTitle, menuItemId, listener);
    }

    /**
     * Builds the list bar: title with unread count as a level-2 heading, navigation icon 3858 with
     * an expand hint, optional compose item, search item and popup entry. It ends by hiding both
     * the popup and search items, so callers show them later through setMoreMenuVisible and
     * setSearchMenuVisible.
     */
    public void setupListToolbar(String title, int unreadCount, String subtitle, boolean showAddMenu,
                                 View.OnClickListener navigationOnClickListener, VToolbarInternal.OnMenuItemClickListener menuItemListener) {
        setTitleWithCount(title, unreadCount);
        setHeadingLevel(2, true);

        showInCenter(false);

        setSubtitle(subtitle);
        setMaxLines(1);
        setNavigationIcon(3858);
        setNavigationContentDescription(getContext().getString(R.string.talkback_navigation_view));
        TalkBackManager.getInstance().setAccessibilityHint(getNavButtonView(),
                getContext().getString(R.string.talkback_toolbar_expand));
        setNavigationOnClickListener(navigationOnClickListener);

        startAddMenu();
        if (showAddMenu) {
            // With showAddMenu the enter_setting item is removed and a compose item added; without
            // it the menu is left alone, so an enter_setting item present from earlier stays.
            removeMenuItem(R.id.enter_setting);
            addMenuItemIfAbsent(3874, R.id.compose, getContext().getString(R.string.menu_compose));
        }

        addSearchMenuItem();

        setPopupViewVisibility(true);
        // Id 65521 is the same one setMoreMenuVisible toggles and setPopupMenuTalkback gives a
        // hint.
        setMenuItemContentDescription(65521,
                getContext().getString(R.string.talkback_toolbar_button_more));
        endAddMenu();
        // Runs after endAddMenu; setMenuItemTalkback skips silently if the item's view lookup
        // returns null at this point.
        setPopupMenuTalkback();

        setMenuItemClickListener(menuItemListener);
        // Both items end hidden whatever the earlier steps did, including the search item just
        // added.
        setMoreMenuVisible(false);
        setSearchMenuVisible(false);
    }

    public void setSimpleTitle(String title) {
        setTitle(title);
        // Level 1 here, while the navigation and list setups mark the title as level 2.
        setHeadingLevel(1, true);
        setMaxLines(1);
    }

    public void setupTextMenuToolbar(String title, String menuTitle, int menuItemId, VToolbarInternal.OnMenuItemClickListener onMenuItemClickListener) {
        setSimpleTitle(title);
        setSubtitle(null);
        addMenuTextItem(menuTitle, menuItemId);
        setMenuItemClickListener(onMenuItemClickListener);
    }

    public void setMoreMenuVisible(boolean visible) {
        setMenuItemVisibility(65521, visible);
    }

    public void setSearchMenuVisible(boolean visible) {
        setMenuItemVisibility(R.id.search, visible);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Repeats the blur and padding setup of the two-argument constructor instead of chaining to
     * it, so both must stay in step.
     */
    public EmailVToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSuportCustomBackgroundBlur(true);
        VBlurUtils.setMaterialAlpha(this, 0.0f);
        SpaceSystemHelper.instance.setTopPadding(isSystemUiFitStatusbar() ? getVToolbarMeasureHeight() : (getVToolbarMeasureHeight() + VStatusBarUtils.getStatusBarHeight(context)));
        SpaceSystemHelper.instance.setMaxBottomPadding(getVToolbarMeasureHeightNoFitSystemBarHeight());
    }


    public void setBackNavigationListener(View.OnClickListener backClickListener) {
        // Passes an empty title, which setNavigationConfig skips, so the current title stays while
        // the back arrow and listener are applied.
        setBackNavigation("", backClickListener);
    }

    public void setupEditModeToolbar(String centerTitle, String rightTitle, View.OnClickListener listener) {
        setHeadingLevel(2, true);
        // Edit mode is switched on through the override below before the texts are set; the left
        // button is hidden with GONE, so it also gives up its layout space.
        setEditMode(true);
        setCenterTitleText(centerTitle);
        setRightButtonText(rightTitle);
        setRightButtonClickListener(listener);
        getLeftButton().setVisibility(View.GONE);
    }

    public void setTalkbackNavigation(String title, View.OnClickListener listener) {
        setNavigationConfig(3858,
                getContext().getString(R.string.talkback_navigation_view),
                title, listener);
        TalkBackManager.getInstance().setAccessibilityHint(getNavButtonView(),
                getContext().getString(R.string.talkback_toolbar_expand));
    }

    public void setNavigationConfig(int navigationIcon, String talkbackText,
                                    String title, View.OnClickListener clickListener) {
        // A null or empty title leaves the current one instead of clearing it.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        setHeadingLevel(2, true);
        setMaxLines(1);
        setNavigationIcon(navigationIcon);
        setNavigationContentDescription(talkbackText);
        setNavigationOnClickListener(clickListener);

    }

    @Override
    public void setEditMode(boolean isEditMode) {
        if(isEditMode){
            // Entering edit mode first reports window focus as gained, before the base class
            // switches; leaving edit mode skips that call.
            onWindowFocusChanged(true);
        }
        super.setEditMode(isEditMode);
    }

    public void setNavigationVisible(boolean visible){
        // false maps to GONE, not INVISIBLE, so the navigation view also releases its space.
        setNavigationViewVisiable(visible ? View.VISIBLE : View.GONE);
    }

    public void setVToolBarAlpha(float v) {
        // With blur in effect v sets the blur alpha; otherwise v drives the title divider's alpha
        // instead.
        if (isBlurSuccess()) {
            setVToolbarBlureAlpha(v);
        } else {
            setTitleDividerAlpha(v);
        }
    }

    public void setBackNavigation(String title, View.OnClickListener listener) {
        // Icon 3859 with the back-arrow talkback text; an empty title keeps the one already shown.
        setNavigationConfig(3859,
                getContext().getString(R.string.talkback_back_arrow),
                title, listener);
    }

    public void setTitleWithBack(String title, View.OnClickListener listener) {
        setBackNavigation(title, listener);
    }

    /** The title alone: no back arrow, for flows that must not be left. */
    public void setTitleOnly(String title) {
        setSimpleTitle(title);
        setNavigationIcon(0);
    }

    public void setMenuItemTalkback(int menuItemId, String hint) {
        // Skips silently when no view is found for the id.
        final View menuItem = getMenuItemView(menuItemId);
        if (menuItem != null) {
            TalkBackManager.getInstance().setAccessibilityHint(menuItem, hint);
        }
    }

    public void setPopupMenuTalkback() {
        setMenuItemTalkback(65521,
                getContext().getString(R.string.talkback_action_popupWindow));
    }

    public void setTitleWithCount(String title, int unreadCount) {
        if(unreadCount > 0){
            // Needs a non-null title when unreadCount is above 0, since its length positions the
            // spans. The spans start one character after the title, so the formatted text must
            // begin with the title and one separator: for a text reading "Inbox 12", title length
            // 5 puts the spans over indices 6 to 8, the digits.
            SpannableStringBuilder spanTitle = new SpannableStringBuilder(
                    getContext().getString(R.string.email_list_title_string, title, unreadCount));
            // The false flag means the size is taken in pixels, matching getDimensionPixelSize.
            spanTitle.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_font_size_small), false),
                    title.length() + 1,
                    spanTitle.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // targetSdk 28及以上设置未读数字重
            if(TargetSdkAdapter.isTargetSdkAtLeast(getContext(), 28)){
                // 转成字体对象
                if (unreadCountView == null) {
                    // The TextView is never added to a layout; it only yields a Typeface with the
                    // font weight applied, and is created once and reused on later calls.
                    unreadCountView = new TextView(getContext());
                }
                unreadCountView.setTextSize(
                        getResources().getDimensionPixelSize(R.dimen.common_font_size_small));
                Rom13FontWeightManager.getInstance().applyFontWeight(unreadCountView,getResources().getInteger(R.integer.os_2_0_text_weight_55));
                spanTitle.setSpan(new TypefaceSpan(unreadCountView.getTypeface()),
                        title.length()+1, spanTitle.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // 设置未读数颜色
            spanTitle.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.widget_title_un_read_count_tv_color)),
                    title.length() + 1,
                    spanTitle.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Passing the Spannable keeps the styling; a count of 0 or below shows the plain title
            // with no count.
            setTitle(spanTitle);
        }else {
            setTitle(title);
        }
    }

    public void setTitleWithCountAndSubtitle(String title, int unreadCount, String subtitle) {
        setTitleWithCount(title, unreadCount);
        setSubtitle(subtitle);

    }

    public void setSelectionTitle(int updateCount) {
        // Same text choice as setupSelectionToolbar: 0 shows the contact list title, any other
        // count the plural selected-items text.
        setCenterTitleText(updateCount != 0 ? getContext().getResources().getQuantityString(R.plurals.selectedItem_new, updateCount, updateCount)
                : getContext().getResources().getString(R.string.contact_list_title));
    }

    public void setSelectAllText(int flag) {
        int id;
        if (flag == 0) {
            id = R.string.toolbar_button_select_all;
        } else {
            id = R.string.toolbar_button_select_all_not;
        }
        setLeftButtonText(getContext().getString(id));
    }

}
