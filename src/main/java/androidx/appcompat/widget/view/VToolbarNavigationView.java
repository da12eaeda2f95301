/*
 * Shows either an image back button or a checkbox inside a FrameLayout, chosen by
 * navigationViewMode, where 1 means checkbox and any other value means button.
 * updateNavigationView swaps in the matching child and copies the cached click listener, enabled
 * state, focus and accessibility settings onto it. Setters therefore store values in fields first
 * and then apply them to whichever child is present. Icon tint comes from either a caller tint or
 * a theme default that the system color callbacks rebuild from navigationIconColorResId.
 * Configuration and visibility changes rerun that color refresh so the default tint follows day
 * and night mode.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarBaseUtils;
import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * 描述：左侧返回按钮区域
 */
public class VToolbarNavigationView extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Used for every resource and style lookup; unlike toolbar it is not final.
     */
    private Context context;
    private final VToolbar toolbar;
    private ImageButton navigationButton;
    private ImageView.ScaleType navigationIconScaleType;
    /**
     * Starts at 0, so the constructor builds the button; only the value 1 selects the checkbox.
     */
    private int navigationViewMode = 0;
    /**
     * Last resource passed to setNavigationIcon, 0 until then; refreshNavigationIcon and
     * setDefaultNavigationTint reload the icon from it.
     */
    private int navigationIconResId = 0;
    /**
     * Kept so that a child created later by updateNavigationView receives the same listener as the
     * container.
     */
    private View.OnClickListener onClickListener;
    /**
     * Portrait and landscape minimum sizes are both read once in initView; updateMinimumSize picks
     * one pair.
     */
    private int defaultMinWidth = 0;
    private int defaultMinHeight = 0;
    private int landscapeMinWidth = 0;
    private int landscapeMinHeight = 0;
    /**
     * A value of 0 counts as unset, and updateNavigationView reapplies only non-zero colors to the
     * checkbox.
     */
    private int customCheckBackgroundColor = 0;
    private int customCheckFrameColor = 0;

    /**
     * Caller tint; while it is non-null, setDefaultNavigationTint leaves the icon untouched, and
     * passing null lets theme defaults apply again.
     */
    private ColorStateList navigationIconTintList;
    /**
     * Theme tint rebuilt by each system color callback from navigationIconColorResId.
     */
    private ColorStateList defaultTintList;
    /**
     * Resolved in loadStyleAttributes, which must run before any system color callback reads it.
     */
    private int navigationIconColorResId;

    // 当前日夜模式，用于监听日间夜间模式变化
    private int nightMode;
    /**
     * Receives checkbox events only while the mode is 1; see the wrapper listener in
     * updateNavigationView.
     */
    private VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener;

    /**
     * nightMode is captured before initView so onConfigurationChanged compares against the mode at
     * creation.
     */
    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.context = context;
        this.toolbar = toolbar;
        Configuration configuration = getResources().getConfiguration();
        // The mask keeps only the night bits of uiMode, so changes to other uiMode bits such as
        // the device type never count as a night change.
        nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initView();
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.2");
    }

    /**
     * Style attributes are loaded before updateNavigationView, and both minimum sizes are read
     * from the same TypedArray before it is recycled.
     */
    private void initView() {
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        VReflectionUtils.setViewMode(this, 0);
        setFocusable(true);
        setLayoutParams(new VToolbarInternal.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        VViewUtils.applyDefaultTouchAnimation(this);
        setContentDescription(getContext().getText(R.string.torviria_vtoolbar_accessibility_back_rom14_0));

        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        // false skips the color refresh here; this call only resolves navigationIconColorResId.
        loadStyleAttributes(a, false);

        defaultMinWidth = a.getDimensionPixelSize(R.styleable.VNavigationView_android_minWidth, 0);
        defaultMinHeight = a.getDimensionPixelSize(R.styleable.VNavigationView_android_minHeight, 0);
        // The array must not be read after recycle, which is why both dimension reads come first.
        a.recycle();
        landscapeMinWidth = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
        landscapeMinHeight = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        updateNavigationView();
    }

    private void updateNavigationView() {
        // Captured before branching so replaceChild can swap out whichever child, button or
        // checkbox, was shown before.
        View oldView = getChildAt(0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        View vNavigationView;
        if (navigationViewMode == 1) {
            // The checkbox is kept in a view tag, not a field, so it survives a switch to button
            // mode and is reused when the mode returns to 1.
            vNavigationView = getVNavigationCheckBox();
            if (vNavigationView == null) {
                vNavigationView = new VToolbarCheckBox(getContext(), toolbar);
                vNavigationView.setId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
                final VToolbarCheckBox checkBox = (VToolbarCheckBox) vNavigationView;
                checkBox.setCheckTypeChangedListener(new VToolbarCheckBox.OnCheckTypeChangedListener() {
                    @Override
                    public void onStatusChanged(CompoundButton button, int currentCheckType) {
                        if (checkTypeChangedListener != null && checkBox != null) {
                            // The mode is checked when the event fires, so a checkbox still held
                            // in the tag forwards nothing while the button is shown.
                            if (navigationViewMode != 1) {
                                return;
                            } else {
                                checkTypeChangedListener.onStatusChanged(button, currentCheckType);
                            }
                        }
                    }
                });
            }
            // Stores the checkbox, new or reused, so getVNavigationCheckBox and
            // setCheckBoxSelectType can reach it.
            setVNavigationCheckBox((VToolbarCheckBox) vNavigationView);
            ((VToolbarCheckBox) vNavigationView).setGravity(layoutParams.gravity);

            ((VToolbarCheckBox) vNavigationView).requestLayoutInternal();
            // Restores custom colors saved earlier; those setters only save a color when a
            // checkbox was a child at the time.
            if (customCheckFrameColor != 0) {
                ((VToolbarCheckBox) vNavigationView).setCustomCheckFrameColor(customCheckFrameColor);
            }
            if (customCheckBackgroundColor != 0) {
                ((VToolbarCheckBox) vNavigationView).setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
        } else {
            // The button is created once and reused; its image tint is cleared so only
            // applyImageTint decides the tint.
            if (navigationButton == null) {
                navigationButton = new ImageButton(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
                navigationButton.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
                navigationButton.setImageTintList(null);
                // A scale type set before the button existed is applied here; null keeps the
                // style's default.
                if (navigationIconScaleType != null) {
                    navigationButton.setScaleType(navigationIconScaleType);
                }
            }
            vNavigationView = navigationButton;
        }
        VToolbarBaseUtils.replaceChild(this, oldView, vNavigationView, layoutParams);
        // The new child did not exist when the listener and enabled state were set, so both are
        // copied onto it now.
        VViewUtils.setClickListenerSafe(vNavigationView, onClickListener);
        VViewUtils.setViewEnabled(vNavigationView, isEnabled());
        VViewUtils.applyDefaultTouchAnimation(vNavigationView);
        // The child is not focusable, so focus stays on the container that initView made
        // focusable.
        VViewUtils.setFocusableIfChanged(vNavigationView, false);
        // 4 matches View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which leaves the
        // container's back description and class name as the only accessibility node.
        VViewUtils.setImportantForAccessibility(vNavigationView, 4);
    }

    // 获取对应的VCheckBox
    private VToolbarCheckBox getVNavigationCheckBox() {
        // Returns null when no tag is set or the tag holds another type.
        Object tag = VViewUtils.getViewTag(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(tag instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) tag;
    }

    /**
     * Applies only when the current icon maps to an internal default icon, the color is non-null
     * and no caller tint is set; it reloads the icon and then tints it with SRC_IN.
     */
    private void setDefaultNavigationTint(ColorStateList color) {
        if (VResUtils.isValidResId(VToolBarDefaultIcon.getInternalResource(this.navigationIconResId, context, toolbar.getRomVersion())) && color != null && this.navigationIconTintList == null) {
            setNavigationIcon(this.navigationIconResId);
            applyImageTint(color, PorterDuff.Mode.SRC_IN);
        }
    }

    // 设置对应的VCheckBox
    private void setVNavigationCheckBox(VToolbarCheckBox vNavigationCheckBox) {
        VViewUtils.setViewTag(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, vNavigationCheckBox);
    }

    /**
     * Does nothing before the button exists; otherwise it resets the button's view mode and
     * reloads the stored icon.
     */
    public void refreshNavigationIcon() {
        if (this.navigationButton == null) {
            return;
        }
        VReflectionUtils.setViewMode(this.navigationButton, 0);
        setNavigationIcon(this.navigationIconResId);
    }

    /**
     * With a null array it obtains and recycles its own; an array passed in is left for the caller
     * to recycle.
     */
    public void loadStyleAttributes(TypedArray a, boolean refresh) {
        boolean shouldRecycle = a == null;
        if (shouldRecycle) {
            a = this.context.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // Falls back to the library's menu icon color when the style sets no android:tint.
        int itemIconColorResId = a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        this.navigationIconColorResId = VToolbarBaseUtils.romMergeNavigationIcon_Menuicon_colorResId(context, toolbar.getRomVersion(), itemIconColorResId);
        // May swap in a global theme window title color resource when the toolbar applies the
        // global theme.
        this.navigationIconColorResId = VGlobalThemeUtils.resolveResourceId(this.context, this.navigationIconColorResId, this.toolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        if (shouldRecycle) {
            a.recycle();
        }
        // With refresh true the colors are reapplied at once through the toolbar's system color
        // path.
        if (refresh) {
            VToolbarBaseUtils.refreshSystemColor(context, toolbar, this);
        }
    }

    /**
     * Stored as well as applied, so later default tint updates skip the icon until this is set
     * back to null.
     */
    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        this.navigationIconTintList = tint;
        applyImageTint(tint, tintMode);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the class of the child currently shown, so accessibility services describe a
        // checkbox or a button.
        if(navigationViewMode == 1) {
            return VToolbarCheckBox.class.getName();
        }
        return ImageButton.class.getName();
    }

    public Drawable getNavigationIcon() {
        if (this.navigationButton == null) {
            return null;
        }
        return this.navigationButton.getDrawable();
    }

    public int getNavigationViewMode() {
        return navigationViewMode;
    }


    /**
     * Returns -1 when no checkbox has been created yet.
     */
    public int getNavigationViewVCheckBoxSelectType() {
        if (getVNavigationCheckBox() == null) {
            return -1;
        }
        return getVNavigationCheckBox().getVCheckBoxSelectType();
    }

    public void applyImageTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (navigationButton == null) {
            return;
        }
        // Compares by reference and skips a redundant set when the same object is already applied.
        if (navigationButton.getImageTintList() != tint) {
            navigationButton.setImageTintList(tint);
        }
        if (navigationButton.getImageTintMode() != tintMode) {
            navigationButton.setImageTintMode(tintMode);
        }
    }

    // 设置checkBox选中类型
    public void setCheckBoxSelectType(@VToolbar.VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener) {
        // Silently ignored until a checkbox has been created.
        if (getVNavigationCheckBox() == null) {
            return;
        }
        getVNavigationCheckBox().setVCheckBoxSelectType(selectType, checkTypeChangedListener);
    }

    /**
     * Both child ids are looked up because either child may be current; each is sized to the
     * container's minimum.
     */
    public void updateMinimumSize(boolean landStyle) {
        int width = landStyle ? landscapeMinWidth : defaultMinWidth;
        int height = landStyle ? landscapeMinHeight : defaultMinHeight;
        VViewUtils.setMinimumSize(this, width, height);
        VViewUtils.setLayoutSize(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0),
                getMinimumWidth(),
                getMinimumHeight());
        VViewUtils.setLayoutSize(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0),
                getMinimumWidth(),
                getMinimumHeight());
    }

    /**
     * 设置checkBox背景色
     */
    public void setCustomCheckBackgroundColor(int customBackgroundColor) {
        // Returns without storing the color when the checkbox is not a child, so
        // updateNavigationView cannot restore that color later.
        View checkBox = VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox toolbarCheckBox = (VToolbarCheckBox) checkBox;
        this.customCheckBackgroundColor = customBackgroundColor;
        toolbarCheckBox.setCustomCheckBackgroundColor(customBackgroundColor);
    }

    /**
     * 设置checkBox边框色
     */
    public void setCustomCheckFrameColor(int frameIconColor) {
        View checkBox = VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox toolbarCheckBox = (VToolbarCheckBox) checkBox;
        this.customCheckFrameColor = frameIconColor;
        toolbarCheckBox.setCustomCheckFrameColor(frameIconColor);
    }

    /**
     * Passes the state to whichever child is present so its pressed and disabled look matches the
     * container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        VViewUtils.setViewEnabled(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0),
                enabled);
        VViewUtils.setViewEnabled(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0),
                enabled);
    }

    @Override
    public void setMyDynamicColor() {
        // Builds a single-color list from the system palette's text tone and passes it through the
        // same default tint checks.
        ColorStateList color = ColorStateList.valueOf(VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_TEXT));
        setDefaultNavigationTint(color);
    }

    /**
     * The resource id is stored even when no button exists. Icons with an internal default mapping
     * get defaultTintList; any other icon gets the caller tint, which may be null.
     */
    public void setNavigationIcon(int resId) {
        navigationIconResId = resId;
        if (navigationButton == null) {
            return;
        }
        navigationButton.setImageDrawable(VResUtils.getDrawable(this.context, resId));
        if (!VResUtils.isValidResId(VToolBarDefaultIcon.getInternalResource(this.navigationIconResId, context, toolbar.getRomVersion()))) {
            applyImageTint(navigationIconTintList, PorterDuff.Mode.SRC_IN);
        } else {
            applyImageTint(defaultTintList, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * On an existing button a null scale type falls back to CENTER, while at creation null keeps
     * the style's value.
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        navigationIconScaleType = scaleType;
        if (navigationButton == null) {
            return;
        }
        navigationButton.setScaleType(scaleType != null ? scaleType : ImageView.ScaleType.CENTER);
    }

    /**
     * 设置checkBox 状态变化的监听
     */
    public void setNavigationViewCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener) {
        // Only stored here; it is forwarded from the wrapper listener in updateNavigationView.
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

    /**
     * 设置展示类型，是checkBox还是返回按钮
     */
    public void setNavigationViewMode(int navigationViewMode) {
        // Setting the same mode again does nothing and does not rebuild the child.
        if (this.navigationViewMode == navigationViewMode) {
            return;
        }
        this.navigationViewMode = navigationViewMode;
        // 切换模式时重置checkBox选中类型，不带动画延迟
        this.setCheckBoxSelectType(30,
                new VToolbarCheckBox.OnCheckTypeChangedListener() {
                    @Override
                    public long getCheckBoxAnimDelay() {
                        return 0;
                    }
                });
        updateNavigationView();
    }

    /**
     * Set on the container and on both possible children, and cached for any child created later.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        onClickListener = l;
        VViewUtils.setClickListenerSafe(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0),
                onClickListener);
        VViewUtils.setClickListenerSafe(
                VViewUtils.findViewByIdSafe(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0),
                onClickListener);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        // Each of the four color callbacks ignores its argument, rebuilds defaultTintList from the
        // resolved resource and applies it through setDefaultNavigationTint.
        defaultTintList = VViewUtils.getColorStateListRes(this.context, this.navigationIconColorResId);
        setDefaultNavigationTint(defaultTintList);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        defaultTintList = VViewUtils.getColorStateListRes(this.context, this.navigationIconColorResId);
        setDefaultNavigationTint(defaultTintList);
    }

    @Override
    public void setSystemColorRom13AndLess(float GLOBAL_THEME_VALUE) {
        defaultTintList = VViewUtils.getColorStateListRes(this.context, this.navigationIconColorResId);
        setDefaultNavigationTint(defaultTintList);
    }

    @Override
    public void setViewDefaultColor() {
        defaultTintList = VViewUtils.getColorStateListRes(this.context, this.navigationIconColorResId);
        setDefaultNavigationTint(defaultTintList);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // 监听日间夜间模式变化
        if (toolbar.isNightModeFollowwConfigurationChange() && nightMode != newNightMode) {
            nightMode = newNightMode;
            VToolbarBaseUtils.refreshSystemColor(context, toolbar, this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null check covers calls that can arrive while the superclass constructor runs,
        // before toolbar is assigned.
        if (this.toolbar != null) {
            // 可见性变化时刷新系统颜色
            VToolbarBaseUtils.refreshSystemColor(context, toolbar, this);
        }
    }
}
