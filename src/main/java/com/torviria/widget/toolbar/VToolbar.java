package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The title bar of a screen. It stacks the bar row (VToolbarInternal: navigation, title,
 * menu), the edit row shown in edit mode (left button, centre title, right button) and a
 * divider line at the bottom that scrolling content turns on. Navigation and menu icons are
 * given as VToolBarDefaultIcon type codes (e.g. 3858, 3873) or as drawable ids; item 65521 is
 * the "more" item that opens the popup menu.
 */
public class VToolbar extends FrameLayout {
    /** How a text menu item draws: 1 text only, 2 stroked, 3 solid. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuViewUIMode {
    }

    /** How an edit-row button draws, as MenuViewUIMode. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditButtonViewUIMode {
    }

    /** How the selection checkbox of the bar selects: none, some or all. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VCheckboxSelectType {
    }

    public static final String TORVIRIA_VTOOLBAR_LOADING_CIRCLE_COLOR = "torviria.toolbar.loading_circle_color";
    /** Id of the "more" menu item that shows the popup menu. */
    public static final int MENU_ITEM_ID_POPUP = 65521;
    private static final int ICON_MORE = 3861;

    private final VToolbarInternal toolbarInternal;
    private final LinearLayout editLayout;
    private final TextView leftButton;
    private final TextView centerTitle;
    private final TextView rightButton;
    private final View divider;
    private boolean editMode;
    private int headingLevel = 1;
    private boolean cardStyle;
    private boolean blurSuccess;
    private boolean customBackgroundBlur;
    private boolean useOSBackground = true;
    private float blurAlpha;
    private int fontScaleLevel;
    private VToolBarTitleCallBack titleCallBack;
    private final int barHeight;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = VPixelUtils.dp2Px(56);
        toolbarInternal = new VToolbarInternal(context);
        addView(toolbarInternal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // The navigation button holds the back icon until a screen sets another; it shows once a screen makes it visible.
        toolbarInternal.getNavButtonView().setImageDrawable(resolveIcon(VToolBarDefaultIcon.ICON_BACK));
        editLayout = new LinearLayout(context);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = VPixelUtils.dp2Px(16);
        editLayout.setPadding(padding, 0, padding, 0);
        leftButton = editButton(context);
        centerTitle = new TextView(context);
        centerTitle.setTextSize(17);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setSingleLine();
        centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        rightButton = editButton(context);
        editLayout.addView(leftButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editLayout.addView(centerTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        editLayout.addView(rightButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editLayout.setVisibility(GONE);
        addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.CENTER_VERTICAL));
        divider = new View(context);
        divider.setBackgroundColor(VThemeIconUtils.isNightMode(context) ? 0x1FFFFFFF : 0x1F000000);
        divider.setVisibility(INVISIBLE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, VPixelUtils.dp2Px(0.5f)), Gravity.BOTTOM));
        setMinimumHeight(barHeight);
    }

    private TextView editButton(Context context) {
        TextView button = new TextView(context);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context)));
        button.setMinWidth(VPixelUtils.dp2Px(48));
        return button;
    }

    public VToolbarInternal getToolbarInternal() {
        return toolbarInternal;
    }

    // ---- title

    public void setTitle(CharSequence title) {
        toolbarInternal.setTitle(title);
        if (titleCallBack != null) {
            titleCallBack.setTitle(title);
        }
    }

    public CharSequence getTitle() {
        return toolbarInternal.getTitle();
    }

    public TextView getTitleTextView() {
        return toolbarInternal.getTitleTextView();
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbarInternal.setSubtitle(subtitle);
        if (titleCallBack != null) {
            titleCallBack.setSubtitle(subtitle);
        }
    }

    public void setMaxLines(int maxLines) {
        TextView title = toolbarInternal.getTitleTextView();
        title.setSingleLine(maxLines == 1);
        title.setMaxLines(maxLines);
    }

    /** Level 1 is the large page title, 2 and above the smaller list title; the title is a heading for accessibility when asked. */
    public void setHeadingLevel(int level, boolean accessibilityHeading) {
        headingLevel = level;
        TextView title = toolbarInternal.getTitleTextView();
        title.setTextSize(level <= 1 ? 24 : 20);
        title.setAccessibilityHeading(accessibilityHeading);
    }

    public int getHeadingLevel() {
        return headingLevel;
    }

    public void showInCenter(boolean center) {
        toolbarInternal.setTitleInCenter(center);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        toolbarInternal.getTitleLayout().setOnClickListener(listener);
    }

    public void addTitleCallBack(VToolBarTitleCallBack callBack, boolean notifyNow) {
        titleCallBack = callBack;
        if (notifyNow && callBack != null) {
            callBack.setTitle(getTitle());
        }
    }

    public VToolBarTitleCallBack getTitleCallBack() {
        return titleCallBack;
    }

    public boolean isTitleColorUseDefault() {
        return true;
    }

    // ---- navigation

    /** A VToolBarDefaultIcon type code or a drawable id; 0 hides the button. */
    public void setNavigationIcon(int icon) {
        toolbarInternal.setNavigationIcon(icon == 0 ? null : resolveIcon(icon));
    }

    public void setNavigationIcon(Drawable icon) {
        toolbarInternal.setNavigationIcon(icon);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        toolbarInternal.setNavigationOnClickListener(listener);
    }

    public void setNavigationContentDescription(CharSequence description) {
        toolbarInternal.getNavButtonView().setContentDescription(description);
    }

    public void setNavigationViewVisiable(int visibility) {
        toolbarInternal.getNavButtonView().setVisibility(visibility);
    }

    public ImageButton getNavButtonView() {
        return toolbarInternal.getNavButtonView();
    }

    private Drawable resolveIcon(int icon) {
        int res = VToolBarDefaultIcon.getInternalResource(icon, getContext(), getRomVersion());
        return VResUtils.getDrawable(getContext(), res != 0 ? res : icon);
    }

    // ---- menu

    /** Starts a batch of menu changes; the bar is laid out once at endAddMenu. */
    public void startAddMenu() {
        toolbarInternal.getMenuLayout().setVisibility(INVISIBLE);
    }

    public void endAddMenu() {
        toolbarInternal.getMenuLayout().setVisibility(VISIBLE);
        toolbarInternal.requestLayout();
    }

    /** Adds an icon item (a VToolBarDefaultIcon type code or a drawable id) and returns its id. */
    public int addMenuItem(int icon, int itemId) {
        toolbarInternal.addMenuItem(itemId, resolveIcon(icon), null);
        return itemId;
    }

    public int addMenuTextItem(CharSequence title, int itemId) {
        toolbarInternal.addMenuTextItem(itemId, title);
        return itemId;
    }

    public boolean removeMenuItem(int itemId) {
        return toolbarInternal.removeMenuItem(itemId);
    }

    public void clearMenu() {
        toolbarInternal.clearMenu();
    }

    public boolean containsMenuItem(int itemId) {
        return toolbarInternal.getMenuItemView(itemId) != null;
    }

    public void addMenuView(View view, int itemId) {
        toolbarInternal.addMenuView(view, itemId);
    }

    public MenuItem getMenuItemImpl(int itemId) {
        return toolbarInternal.getMenuItem(itemId);
    }

    public View getMenuItemView(int itemId) {
        return toolbarInternal.getMenuItemView(itemId);
    }

    public void setMenuItemVisibility(int itemId, boolean visible) {
        View view = getMenuItemView(itemId);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setMenuItemContentDescription(int itemId, CharSequence description) {
        View view = getMenuItemView(itemId);
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public void setMenuItemEnable(int itemId, boolean enabled) {
        View view = getMenuItemView(itemId);
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public void setMenuEnabled(boolean enabled) {
        toolbarInternal.setMenuEnabled(enabled);
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        toolbarInternal.setOnMenuItemClickListener(listener);
    }

    public VToolbarInternal.OnMenuItemClickListener getOnMenuItemClickListener() {
        return toolbarInternal.getOnMenuItemClickListener();
    }

    /** Shows or removes the "more" item (id 65521) at the end of the menu. */
    public void setPopupViewVisibility(boolean visible) {
        if (visible && !containsMenuItem(MENU_ITEM_ID_POPUP)) {
            addMenuItem(ICON_MORE, MENU_ITEM_ID_POPUP);
        } else if (!visible) {
            removeMenuItem(MENU_ITEM_ID_POPUP);
        }
    }

    public View getPopupView() {
        return getMenuItemView(MENU_ITEM_ID_POPUP);
    }

    // ---- edit mode

    /** Edit mode swaps the bar row for the edit row. */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        editLayout.setVisibility(isEditMode ? VISIBLE : GONE);
        toolbarInternal.setVisibility(isEditMode ? INVISIBLE : VISIBLE);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitle.setText(text);
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
        leftButton.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
        rightButton.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButtonEnable(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightButton.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setLeftButtonEnable(boolean enabled) {
        leftButton.setEnabled(enabled);
        leftButton.setAlpha(enabled ? 1f : 0.3f);
    }

    // ---- divider, background and blur

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleDividerAlpha(float alpha) {
        divider.setAlpha(alpha);
        divider.setVisibility(alpha > 0 ? VISIBLE : INVISIBLE);
    }

    /** The blur level of the background (0 clear to 1 blurred); it draws as the background's alpha. */
    public void setVToolbarBlureAlpha(float alpha) {
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        Drawable background = getBackground();
        if (background != null) {
            background.setAlpha(Math.round(blurAlpha * 255));
        }
    }

    public void setVToolbarBlureAlpha(int alpha) {
        setVToolbarBlureAlpha(alpha / 255f);
    }

    public float getVToolbarBlureAlpha() {
        return blurAlpha;
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        customBackgroundBlur = support;
    }

    public boolean isSuportCustomBackgroundBlur() {
        return customBackgroundBlur;
    }

    /** A window blur needs the phone's compositor; here none is set, so this stays false. */
    public boolean isBlurSuccess() {
        return blurSuccess;
    }

    public void setCustomVToolBarBackground(Drawable background) {
        useOSBackground = false;
        setBackground(background);
    }

    public void setCustomVToolBarBackground(ColorDrawable background) {
        setCustomVToolBarBackground((Drawable) background);
    }

    public void setUseVToolbarOSBackground(boolean use) {
        useOSBackground = use;
    }

    public boolean isUseVToolbarOSBackground() {
        return useOSBackground;
    }

    public void setCardStyle(boolean card) {
        cardStyle = card;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    // ---- sizes and state the helpers read

    /** The bar's own height, with the status bar when the bar draws under it. */
    public int getVToolbarMeasureHeight() {
        return getVToolbarMeasureHeightNoFitSystemBarHeight() + (isSystemUiFitStatusbar() ? getPaddingTop() : 0);
    }

    public int getVToolbarMeasureHeightNoFitSystemBarHeight() {
        return Math.max(barHeight, getMeasuredHeight() - getPaddingTop());
    }

    public boolean isSystemUiFitStatusbar() {
        return getFitsSystemWindows();
    }

    public void setFontScaleLevel(int minLevel, int maxLevel) {
        fontScaleLevel = maxLevel;
    }

    public int getFontScaleLevel() {
        return fontScaleLevel;
    }

    public float getRomVersion() {
        return VRomVersionUtils.getRomVersion();
    }

    /** Title margin type (54 or 58 dp rules); nothing here sets one, so 0 keeps the rom rule. */
    public int getTitleMarginDimenType() {
        return 0;
    }

    /** Custom bar height type (56, 60 or 84 dp); nothing here sets one, so 0 keeps the rom rule. */
    public int getToolBarHeightCustomType() {
        return 0;
    }

    /** UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO, from the bar's configuration. */
    public int getCurrentUiMode() {
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /** The style the bar was given in its layout (one of the Torviria_VToolBar styles), or 0. */
    public int getVToolbarCurThemeResId() {
        return getExplicitStyle();
    }

    public ResponsiveState getResponsiveState() {
        return toolbarInternal.E0;
    }

    public boolean getMaterialUIMode() {
        return false;
    }

    public boolean isApplyGlobalTheme() {
        return VGlobalThemeUtils.isGlobalThemeActive(getContext());
    }

    public boolean isFollowSystemColor() {
        return VThemeIconUtils.getFollowSystemColor();
    }

    public boolean isNightModeFollowwConfigurationChange() {
        return true;
    }

    public boolean canUseLandStyle() {
        return false;
    }
}
