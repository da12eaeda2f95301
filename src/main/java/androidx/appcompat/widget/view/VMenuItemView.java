/*
 * Renders one toolbar menu item as a button that shows either its icon or its title, sized, padded
 * and colored to follow the owning toolbar's style. The constructor reads the style attributes,
 * sizes and paddings, then triggers a system-color refresh that calls back into the
 * ISystemColorRom14 methods, which route through updateIconColor, updateTextColor and
 * setTextColorByFollowSystemColor. setCurMenuViewUIMode picks a no, stroke or solid background,
 * and onMeasure then sets the padding from the background insets or centers a lone icon. An
 * animatable icon runs only after startIconAnimation has been called and while the view is
 * attached and visible; the visibility and window callbacks keep that state current.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarBaseUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

/**
 * Keeps the item data, owning toolbar, ROM version and color resources it was built with, and
 * caches the outer toolbar and the mode backgrounds once they are first needed.
 */
public class VMenuItemView extends Button implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VMenuItemView";
    private ColorStateList blueModeTextColor;
    private final Context context;
    private int iconColor;
    private VMenuItemImpl itemData;
    private int landIconSize;
    private int lastUiMode;
    private int minDimension;
    private int minHeight;
    private int minWidth;
    private final float romVersion;
    private VToolbar toolbar;
    private boolean customColorSet;
    /**
     * Integer.MAX_VALUE is the "no custom size" sentinel checked by hasCustomIconSize; real values
     * are capped at minDimension.
     */
    private int customIconSize = Integer.MAX_VALUE;
    /**
     * Reused buffer holding the padding that onMeasure computes and applies.
     */
    private final Rect iconPadding = new Rect();

    @VToolbar.MenuViewUIMode
    private int curMenuViewMode = 0;
    private int iconSize;
    private int textColorNoBg;
    private int textColorSolid;
    private final Rect paddingRect = new Rect();
    private final Rect bgPaddingRect = new Rect();
    private boolean attached = false;
    /**
     * Starts at the platform's View.GONE value, so no icon animation can run until a visibility
     * callback stores a real value.
     */
    private int visibility = 8;
    private boolean animating = false;
    /**
     * Set by startIconAnimation and cleared by stopIconAnimation; setAnimating only drives the
     * drawable while this is true.
     */
    private boolean animationRequested = false;
    private Drawable icon;
    private VToolbarInsetDrwable strokeBackground;
    private VToolbarInsetDrwable solidBackground;
    private VToolbarInternal toolbarInternal;
    private final boolean nightModeEnabled;

    private void initAttributes(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The caller-supplied style wins over defaults; this array is handed to loadAttributes and
        // recycled here afterwards, so loadAttributes must not recycle it.
        TypedArray typedArrayObtainStyledAttributes = this.context.obtainStyledAttributes(attributeSet, R.styleable.VActionMenuItemView, defStyleAttr, defStyleRes);
        loadAttributes(typedArrayObtainStyledAttributes, false);
        // Index 0 is the minimum width and index 1 the minimum height for the current ROM version.
        int[] iArrRomMergeMinWidthHeightPx_VToolBarMenuItem = VToolbarUtils.romMergeMinWidthHeightPx_VToolBarMenuItem(this.romVersion, this.context);
        this.minWidth = iArrRomMergeMinWidthHeightPx_VToolBarMenuItem[0];
        this.minHeight = iArrRomMergeMinWidthHeightPx_VToolBarMenuItem[1];
        setMinWidth(this.minWidth);
        setMinHeight(this.minHeight);
        // The smaller side becomes the upper limit for any custom icon size.
        this.minDimension = Math.min(this.minWidth, this.minHeight);
        this.iconSize = VResUtils.getDimensionPixelSizeRes(getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
        this.landIconSize = VResUtils.getDimensionPixelSizeRes(getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
        int dimensionPixelSizeRes = VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int dimensionPixelSizeRes2 = VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int dimensionPixelSizeRes3 = VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        // Left and top are stored negated so onMeasure can subtract them and add right and bottom,
        // widening the padding on all four sides; e.g. a start/end dimension of 4 with an item
        // padding of 8 gives 12 on the left and right.
        this.bgPaddingRect.set(-dimensionPixelSizeRes, -dimensionPixelSizeRes2, dimensionPixelSizeRes, dimensionPixelSizeRes3);
        this.paddingRect.set(VToolbarUtils.romMergePaddingPx_VToolBarMenuItem(this.romVersion, this.context));
        typedArrayObtainStyledAttributes.recycle();
        // Reads the ROM version from the toolbar again; the constructor stored the same value in
        // romVersion before this runs.
        VViewUtils.setTextSizeFromRes(this, VToolbarUtils.romMergeTextSizeResId_menuItemTitle(this.toolbarInternal.getRomVersion()));
        VToolbarUtils.romMergeTextWeight_MenuText(this, this.romVersion);
        setIncludeFontPadding(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Disables framework state saving for this view, caps the font scale and applies the first
     * color pass.
     */
    private void initStyle() {
        setSaveEnabled(false);
        boolean zIsFontLevelAtLeast = VFontSizeLimitUtils.isFontLevelAtLeast(this.context, 6);
        // Caps the text at font level 5 when the system level is already at least 6, otherwise at
        // level 6.
        VFontSizeLimitUtils.limitTextViewFontSize(this.context, this, zIsFontLevelAtLeast ? 5 : 6);
        VToolbarBaseUtils.refreshSystemColor(this.context, getVToolBar(), this);
    }

    private boolean isNightModeFollowConfiguration() {
        // With no outer toolbar found yet, the view assumes it follows configuration night-mode
        // changes.
        return getVToolBar() == null ? true : getVToolBar().isNightModeFollowwConfigurationChange();
    }

    /**
     * Resolves the outer toolbar lazily as the parent of the internal toolbar and caches it; while
     * the parent is not a VToolbar this returns null and retries on the next call.
     */
    private VToolbar getVToolBar() {
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            return vToolbar;
        }
        VToolbarInternal vToolbarInternal = this.toolbarInternal;
        if (vToolbarInternal != null && (vToolbarInternal.getParent() instanceof VToolbar)) {
            this.toolbar = (VToolbar) this.toolbarInternal.getParent();
        }
        return this.toolbar;
    }

    private boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }

    /**
     * True only when the item's icon resource id maps to a nonzero built-in icon for this ROM
     * version; such icons get themed tinting, others are loaded untinted.
     */
    private boolean hasIconResource() {
        VMenuItemImpl vMenuItemImpl = this.itemData;
        if (vMenuItemImpl == null) {
            return false;
        }
        return VToolBarDefaultIcon.getInternalResource(vMenuItemImpl.getIconResId(), this.context, this.romVersion) != 0;
    }

    private void updateTextAndDescription() {
        CharSequence title = this.itemData.getTitle();
        // The title is shown only when it is non-empty and the item has no icon; the
        // non-short-circuit & still evaluates both sides.
        boolean showTitle = !TextUtils.isEmpty(title) & (this.itemData.getIcon() == null);
        setText(showTitle ? title : null);
        CharSequence description = this.itemData.getDescription();
        // An explicit description wins; a visible title needs no separate description; an
        // icon-only item uses its title so it still has an accessible label.
        if (!TextUtils.isEmpty(description)) {
            setContentDescription(description);
        } else if (showTitle) {
            setContentDescription(null);
        } else {
            setContentDescription(this.itemData.getTitle());
        }
    }

    /**
     * Applies the system color to built-in icons only when the item defines neither its own tint
     * list nor its own tint mode.
     */
    private void setMenuIconSystemColor(ColorStateList colorStateList) {
        if (!hasIconResource()) {
            return;
        }
        if (this.itemData.getIconTintList() == null && this.itemData.getIconTintMode() == null) {
            tintIcon(colorStateList, PorterDuff.Mode.SRC_IN);
        }
    }

    protected void updateAnimationState() {
        // Animation is allowed only while attached and at the platform's View.VISIBLE value (0).
        setAnimating(this.attached && this.visibility == 0);
    }

    /**
     * Priority is custom size, then the landscape size, then the normal size; the drawable
     * dimensions do not affect the result.
     */
    public int getIconSize(boolean isLandStyle, int drawableWidth, int drawableHeight) {
        return hasCustomIconSize() ? this.customIconSize : isLandStyle ? this.landIconSize : this.iconSize;
    }

    /**
     * Synchronized and idempotent: repeated calls with the same flag return early, and the
     * drawable is started or stopped only if an animation was requested.
     */
    protected synchronized void setAnimating(boolean animating) {
        if (this.animating == animating) {
            return;
        }
        this.animating = animating;
        if (this.animationRequested) {
            Drawable drawable = this.icon;
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                if (animating) {
                    if (!animatable.isRunning()) {
                        animatable.start();
                    }
                } else if (animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
    }

    public boolean isIconAnimating() {
        Drawable drawable = this.icon;
        if (!(drawable instanceof Animatable)) {
            return false;
        }
        return ((Animatable) drawable).isRunning();
    }

    @VToolbar.MenuViewUIMode
    public int getCurMenuViewMode() {
        return this.curMenuViewMode;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public VMenuItemImpl getItemData() {
        return this.itemData;
    }

    /**
     * With a null array, obtains one from the default action-button style and recycles it
     * afterwards; a caller-supplied array is left for the caller to recycle.
     */
    public void loadAttributes(TypedArray typedArray, boolean refreshSystemColor) {
        boolean obtained = typedArray == null;
        if (obtained) {
            typedArray = this.context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }
        // The android:tint resource, or the default menu icon color, is first mapped per ROM
        // version and then possibly replaced by a global-theme color.
        int iRomMergeNavigationIcon_Menuicon_colorResId = VToolbarBaseUtils.romMergeNavigationIcon_Menuicon_colorResId(this.context, this.romVersion, typedArray.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        this.iconColor = iRomMergeNavigationIcon_Menuicon_colorResId;
        this.iconColor = VGlobalThemeUtils.resolveResourceId(this.context, iRomMergeNavigationIcon_Menuicon_colorResId, this.nightModeEnabled, "window_Title_Color_light", "color", "vivo");
        this.textColorNoBg = VToolbarUtils.romMergeRamLess_TextColor(typedArray.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5));
        this.textColorSolid = typedArray.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (obtained) {
            typedArray.recycle();
        }
        // Set to true when attributes are reloaded after construction, so the new colors are
        // applied right away.
        if (refreshSystemColor) {
            VToolbarBaseUtils.refreshSystemColor(this.context, getVToolBar(), this);
        }
    }

    /**
     * The item's own title color wins; otherwise the color comes from the current mode: 1 no
     * background, 2 stroke, 3 solid, and any other value is treated like 1.
     */
    public void updateTextColor() {
        VMenuItemImpl vMenuItemImpl = this.itemData;
        ColorStateList colorStateList = vMenuItemImpl != null ? vMenuItemImpl.getTitleColor() : null;
        if (colorStateList == null) {
            int mode = this.curMenuViewMode;
            colorStateList = VViewUtils.createTranslucentColorStateList(mode == 1 ? VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgNo(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, this.textColorNoBg)
                    : mode == 2 ? VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgStroke(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle)
                    : mode == 3 ? VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgSolid(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, this.textColorSolid)
                    : VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgNo(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, this.textColorNoBg));
        }
        VViewUtils.setTextColorList(this, colorStateList);
        // The mode backgrounds take the blue-mode color, which stays null until
        // setCurMenuViewUIMode first changes the mode.
        VToolbarInsetDrwable.applyTint(this.solidBackground, this.blueModeTextColor);
        VToolbarInsetDrwable.applyTint(this.strokeBackground, this.blueModeTextColor);
    }

    /**
     * Fits the drawable to the size from getIconSize, clears the padding and places the icon at
     * the start; a null drawable removes the icon.
     */
    public void applyIconDrawable(Drawable drawable, boolean isLandStyle) {
        if (drawable != null) {
            int drawableWidth = VToolbarBaseUtils.getDrawableWidth(drawable);
            int drawableHeight = VToolbarBaseUtils.getDrawableHeight(drawable);
            int ideaLwidth = getIconSize(isLandStyle, drawableWidth, drawableHeight);
            // Scale the icon down to the target size, keeping its aspect ratio
            if (drawableWidth > ideaLwidth || hasCustomIconSize()) {
                // E.g. a 48x24 drawable with a 24 target becomes 24 wide and 24*(24/48)=12 high;
                // the height check below then leaves it as is.
                drawableHeight = (int) (((float) drawableHeight) * (((float) ideaLwidth) / ((float) drawableWidth)));
                drawableWidth = ideaLwidth;
            }
            if (drawableHeight > ideaLwidth || hasCustomIconSize()) {
                drawableWidth = (int) (((float) drawableWidth) * (((float) ideaLwidth) / ((float) drawableHeight)));
                drawableHeight = ideaLwidth;
            }
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            // Padding is cleared here; onMeasure sets the final padding on the next layout pass.
            setPaddingRelative(0, 0, 0, 0);
        }
        setCompoundDrawablesRelative(drawable, null, null, null);
        this.icon = drawable;
    }

    public void setLottieIcon(String lottieUrl, boolean isLandStyle) {
        VToolBarLottieDrawableUtils.setLottieDrawable(this, lottieUrl, isLandStyle);
    }

    /**
     * Needs itemData to be set; tints the item's own drawable in place and reapplies it with the
     * item's landscape flag.
     */
    public void tintIcon(ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable defaultIcon = this.itemData.getIcon();
        if (defaultIcon == null) {
            return;
        }
        VViewUtils.tintDrawable(defaultIcon, colorStateList, mode);
        setIcon(defaultIcon);
    }

    /**
     * Built-in icons get tinted; any other valid resource id is reloaded as a plain drawable and
     * shown without tint.
     */
    public void updateIconColor() {
        VMenuItemImpl vMenuItemImpl = this.itemData;
        if (vMenuItemImpl == null) {
            return;
        }
        if (!hasIconResource()) {
            if (VResUtils.isValidResId(vMenuItemImpl.getIconResId())) {
                setIcon(VResUtils.getDrawableInternal(this.context, this.itemData.getIconResId(), true));
            }
            return;
        }
        ColorStateList iconTintList = this.itemData.getIconTintList();
        PorterDuff.Mode iconTintMode = this.itemData.getIconTintMode();
        // The item's tint list is used only when both its list and mode are set, otherwise the
        // themed iconColor; the blend mode is always SRC_IN.
        tintIcon(iconTintList == null || iconTintMode == null ? VViewUtils.getColorStateListRes(this.context, this.iconColor) : iconTintList, PorterDuff.Mode.SRC_IN);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        updateAnimationState();
    }

    @Override // android.widget.TextView, android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The title and description are reapplied here, before the color refresh.
        updateTextAndDescription();
        if (isNightModeFollowConfiguration()) {
            // Keeps only the night-mode bits of uiMode (the platform's UI_MODE_NIGHT_MASK, 48).
            int nightMode = configuration.uiMode & 48;
            if (this.lastUiMode != nightMode) {
                this.lastUiMode = nightMode;
            }
        }
        VToolbarBaseUtils.refreshSystemColor(this.context, getVToolBar(), this);
        VLogUtils.logInfo(TAG, "onConfigurationChanged: " + ((Object) getText()));
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        updateAnimationState();
    }

    @Override // android.widget.TextView
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // itemData must be non-null here; measuring reads its title and icon.
        boolean hasTitle = !TextUtils.isEmpty(this.itemData.getTitle());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int iMin;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST: the minimum width is capped by the space
        // offered, e.g. a minimum of 48 with 40 offered gives 40.
        if (mode == Integer.MIN_VALUE) {
            iMin = Math.min(size, this.minWidth);
        } else {
            iMin = this.minWidth;
        }
        // 1073741824 is MeasureSpec.EXACTLY; only non-exact specs whose result is narrower than
        // the minimum are measured again at that exact width.
        if (mode != 1073741824 && this.minWidth > 0 && measuredWidth < iMin) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(iMin, 1073741824), heightMeasureSpec);
        }
        // An icon without a title is centered: a measured width of 48 and a 24x24 icon give 12 on
        // each side; both offsets start from the measured width.
        if (!hasTitle && this.itemData.getIcon() != null) {
            int measuredWidth2 = (getMeasuredWidth() - this.itemData.getIcon().getBounds().width()) / 2;
            int measuredWidth3 = (getMeasuredWidth() - this.itemData.getIcon().getBounds().height()) / 2;
            this.iconPadding.set(measuredWidth2, measuredWidth3, measuredWidth2, measuredWidth3);
        } else if (hasTitle) {
            Drawable background = getBackground();
            if (background instanceof VToolbarInsetDrwable) {
                VToolbarInsetDrwable vToolbarInsetDrwable = (VToolbarInsetDrwable) background;
                // Passes the insets and the item padding to the background so it can be drawn
                // around the content.
                vToolbarInsetDrwable.setInsetPadding(this.bgPaddingRect);
                vToolbarInsetDrwable.setViewGroupOriginPadding(this.paddingRect);
                Rect rect = this.iconPadding;
                Rect rect2 = this.paddingRect;
                Rect rect3 = this.bgPaddingRect;
                rect.set(rect2.left - rect3.left, rect2.top - rect3.top, rect2.right + rect3.right, rect2.bottom + rect3.bottom);
            } else {
                Rect rect4 = this.iconPadding;
                Rect rect5 = this.paddingRect;
                rect4.set(rect5.left, rect5.top, rect5.right, rect5.bottom);
            }
        }
        Rect rect6 = this.iconPadding;
        // Measures again only when the padding has actually changed, so the final size reflects
        // it.
        if (VViewUtils.setPaddingRelativeIfChanged(this, rect6.left, rect6.top, rect6.right, rect6.bottom)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override // android.view.View
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateAnimationState();
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Stores the view's visibility from this callback; onWindowVisibilityChanged and
        // setVisibility store into the same field, so the latest call wins.
        this.visibility = visibility;
        updateAnimationState();
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateAnimationState();
    }

    /**
     * Records the request even when the icon is not animatable, so an animatable icon set later
     * can be started by setAnimating; this does not check attachment or visibility.
     */
    public void startIconAnimation() {
        this.animationRequested = true;
        Drawable drawable = this.icon;
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        // A running animation is stopped, an idle one is started
        if (animatable.isRunning()) {
            animatable.stop();
            return;
        }
        animatable.start();
    }

    /**
     * Clears the request so later visibility changes cannot restart the icon.
     */
    public void stopIconAnimation() {
        this.animationRequested = false;
        Drawable drawable = this.icon;
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (animatable.isRunning()) {
            animatable.stop();
        }
    }

    /**
     * Same-mode calls return early; each background is built once on first use and reused, so it
     * keeps the color style that was current when it was built.
     */
    public void setCurMenuViewUIMode(@VToolbar.MenuViewUIMode int menuViewMode) {
        if (this.curMenuViewMode == menuViewMode) {
            return;
        }
        this.curMenuViewMode = menuViewMode;
        if (this.blueModeTextColor == null) {
            // The blue-mode text color is made once here and used later to tint both mode
            // backgrounds.
            this.blueModeTextColor = VViewUtils.createTranslucentColorStateList(VToolbarBaseUtils.getMenuTextColorForBlueMode(this.context, this.nightModeEnabled));
        }
        int mode = this.curMenuViewMode;
        if (mode == 2) {
            if (this.strokeBackground == null) {
                this.strokeBackground = VToolbarBaseUtils.getMenuItemViewModeBg(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, mode, this.blueModeTextColor, this.bgPaddingRect);
            }
            VViewUtils.setViewBackground(this, this.strokeBackground);
        } else if (mode == 3) {
            if (this.solidBackground == null) {
                this.solidBackground = VToolbarBaseUtils.getMenuItemViewModeBg(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, mode, this.blueModeTextColor, this.bgPaddingRect);
            }
            VViewUtils.setViewBackground(this, this.solidBackground);
        } else {
            VViewUtils.setViewBackground(this, null);
        }
        // Colors depend on the mode, so the system-color pass runs again after the background
        // changes.
        VToolbarBaseUtils.refreshSystemColor(this.context, getVToolBar(), this);
    }

    /**
     * When set, the item's own title color is ignored and the text follows the system color or the
     * mode default.
     */
    public void setCustomMenuTextColorFolllowSystemColor(boolean customColorSet) {
        this.customColorSet = customColorSet;
        VToolbarBaseUtils.refreshSystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Requires itemData to be set, since the landscape flag comes from the item.
     */
    public void setIcon(Drawable drawable) {
        applyIconDrawable(drawable, this.itemData.isLandStyle());
    }

    public void setMenuCustomIconSize(int customIconSize) {
        // Capped to the smaller minimum dimension, e.g. a request of 64 with minimums of 48x40
        // gives 40; the current icon is then fitted again.
        this.customIconSize = Math.min(customIconSize, this.minDimension);
        setIcon(this.icon);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        // A primary color drives the text and a neutral color drives built-in icons; a color read
        // as 0 is skipped.
        int primaryColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.PRIMARY_N40, VThemeIconUtils.PRIMARY_N40_DEFAULT);
        int neutralColor = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.NEUTRAL_N10, VThemeIconUtils.NEUTRAL_N10_DEFAULT);
        if (primaryColor != 0) {
            setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(primaryColor));
        }
        if (neutralColor != 0) {
            setMenuIconSystemColor(VViewUtils.createTranslucentColorStateList(neutralColor));
        }
        String str = "neutral_N10  = " + Integer.toHexString(neutralColor) + ";primary_N40  = " + Integer.toHexString(primaryColor) + ";";
        VLogUtils.logError(TAG, "setMyDynamicColor: sb = " + str);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        updateIconColor();
        updateTextColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] iArr) {
        updateIconColor();
        int intOrDefault = VCollectionUtils.getIntOrDefault(iArr, 2, -1);
        if (intOrDefault != 0) {
            setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(intOrDefault));
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] iArr) {
        updateIconColor();
        int intOrDefault = VCollectionUtils.getIntOrDefault(iArr, 1, -1);
        if (intOrDefault != 0) {
            setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(intOrDefault));
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float f) {
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == -1 || systemColor == 0) {
            return;
        }
        updateIconColor();
        setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(systemColor));
    }

    /**
     * The item title color applies unless customColorSet is true; otherwise mode 2 always takes
     * the passed color, mode 1 takes it only in blue mode and otherwise the no-background default,
     * mode 3 the solid default, and other modes pass null on.
     */
    public void setTextColorByFollowSystemColor(ColorStateList colorStateList) {
        VMenuItemImpl vMenuItemImpl = this.itemData;
        ColorStateList textColor;
        if (vMenuItemImpl == null || (textColor = vMenuItemImpl.getTitleColor()) == null || this.customColorSet) {
            textColor = null;
        }
        if (textColor == null) {
            int mode = this.curMenuViewMode;
            if (mode == 1) {
                if (!VToolbarBaseUtils.isMenuTextColorForBlueMode(this.romVersion, this.toolbarInternal.colorStyle)) {
                    textColor = VViewUtils.createTranslucentColorStateList(VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgNo(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, this.textColorNoBg));
                } else {
                    textColor = colorStateList;
                }
            } else if (mode != 2) {
                if (mode == 3) {
                    textColor = VViewUtils.createTranslucentColorStateList(VToolbarBaseUtils.romMergeTextColorValue_MenuItem_BgSolid(this.context, this.romVersion, this.nightModeEnabled, this.toolbarInternal.colorStyle, this.textColorSolid));
                }
            } else {
                textColor = colorStateList;
            }
        }
        VViewUtils.setTextColorList(this, textColor);
        // Both mode backgrounds are tinted with the passed system color whatever the text ended up
        // using.
        VToolbarInsetDrwable.applyTint(this.solidBackground, colorStateList);
        VToolbarInsetDrwable.applyTint(this.strokeBackground, colorStateList);
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        updateIconColor();
        updateTextColor();
    }

    @Override // android.view.View
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stores the visibility requested by the caller so the icon animation follows it.
        this.visibility = visibility;
        updateAnimationState();
    }

    /**
     * The toolbar, ROM version and night-mode flag must be set before initAttributes, which reads
     * all three; initStyle's color pass must come last so all colors are loaded.
     */
    public VMenuItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, VToolbarInternal vToolbarInternal, VMenuItemImpl vMenuItemImpl) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.itemData = vMenuItemImpl;
        this.context = context;
        this.toolbarInternal = vToolbarInternal;
        this.romVersion = vToolbarInternal.getRomVersion();
        this.nightModeEnabled = VGlobalThemeUtils.isGlobalThemeActive(context);
        // Keeps only the night-mode bits of the starting configuration for comparison in
        // onConfigurationChanged.
        this.lastUiMode = getResources().getConfiguration().uiMode & 48;
        initAttributes(attributeSet, defStyleAttr, defStyleRes);
        initStyle();
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.2");
    }

    public VMenuItemView(Context context, VToolbarInternal vToolbarInternal, VMenuItemImpl vMenuItemImpl) {
        // Uses the default action-button style attribute and no style resource.
        this(context, null, R.attr.vActionButtonStyle, 0, vToolbarInternal, vMenuItemImpl);
    }
}
