/*
 * Paints the rounded background panel behind sheet content, choosing a corner radius from the
 * system radius level and either a blur or a solid theme color. updateSystemRadius resolves the
 * radius at construction and on each configuration change and pushes it to the view's corners
 * through updateBlurAutoClip. Most blur setters only store fields; updateBlurEffect then builds a
 * VBlurParams from them in getBlurParams and hands it to VBlurUtils. When the blur is reported as
 * not applied and window blur is off, applySystemColor falls back to a color set through the
 * ISystemColorRom14 callbacks.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;

//用来绘制sheet界面的内容布局
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Read only by updateSystemRadius, so a change through setFollowSystemRadius takes effect at
     * the next configuration change, not at once.
     */
    private boolean followSystemRadius = true;
    private int systemRadius;
    private boolean followSystemColor = true;
    private int minHeight = VResUtils.intToPx(150);
    private boolean blurEnabled = true;
    private boolean blurWindow = false;
    private boolean blurAutoClip = false;
    private boolean hasBlurNightMode = false;
    private boolean blurNightMode = false;
    private boolean hasBlurContentType = false;
    private int blurContentType = 0;
    private int blurType = 0;
    /**
     * -1 means no override; any other value replaces every corner radius in both getBlurParams and
     * updateBlurAutoClip.
     */
    private int blurRadius = -1;
    private boolean globalNightMode = false;
    private boolean radiusOverridden = false;
    private boolean backgroundCard = false;
    private ResponsiveState responsiveState;

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        responsiveState = ResponsiveCalculate.buildState(context);
        globalNightMode = VGlobalThemeUtils.isGlobalThemeActive(context);
        updateSystemRadius();
        setMinimumHeight(minHeight);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.1.4");
    }

    /**
     * Always false, so updateSystemRadius always takes its first branch and the version 6.0 branch
     * never runs.
     */
    public static boolean isRomLegacy() {
        return false;
    }

    private void updateSystemRadius() {
        int systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
        if (!isRomLegacy()) {
            systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
            // On merged rom version 14.0 or later with followSystemRadius set, the system radius
            // level picks the dimension: level 3 gives leve3, level 0 gives leve0, and any level
            // other than 0, 2 or 3 falls back to leve1, the same as below 14.0.
            if (followSystemRadius && VRomVersionUtils.getMergedRomVersion(getContext()) >= 14.0F) {
                switch (VThemeIconUtils.getSystemRadiusLevel()) {
                    case 2:
                        systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                        break;
                    case 3:
                        systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                        break;
                    case 0:
                        systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                        break;
                    default:
                        systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                }
            }
        } else {
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 6.0F) {
                systemRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
            }
        }
        // updateBlurAutoClip acts only when its flag changes, so the stored flag is inverted first
        // to make it reapply the corners with the new radius.
        if (this.systemRadius != systemRadius) {
            // The field starts at 0, so the first call from the constructor reapplies the corners
            // unless the resolved radius is also 0; later calls do so only when the radius
            // changed.
            this.systemRadius = systemRadius;
            boolean autoClip = blurAutoClip;
            this.blurAutoClip = !autoClip;
            updateBlurAutoClip(autoClip);
        }
    }

    /**
     * Corner radii follow a precedence where each later rule overrides the earlier: auto clip
     * gives all four corners systemRadius, otherwise the first two get systemRadius and the last
     * two 0; without window blur all become 0; a blurRadius other than -1 wins over both. For
     * example, with blurWindow false and blurRadius 24, every corner is 24.
     */
    private VBlurParams getBlurParams() {
        VBlurParams blurParams = new VBlurParams();
        CornerRadius outerRadius = null;
        if (blurAutoClip) {
            blurParams.setTintEnabled(true);
            outerRadius = new CornerRadius(systemRadius);
        } else {
            blurParams.setTintEnabled(false);
            outerRadius = new CornerRadius(systemRadius, systemRadius, 0, 0);
        }
        CornerRadius cornerRadius = outerRadius;
        if (!blurWindow) {
            cornerRadius = new CornerRadius(0);
        }
        CornerRadius cornerRadius1 = cornerRadius;
        if (blurRadius != -1) {
            cornerRadius1 = new CornerRadius(blurRadius);
        }
        blurParams.setCornerRadius(cornerRadius1);
        // A blurType of 0 skips the call and leaves whatever type VBlurParams starts with; the
        // content type is passed only after setBlurContentType has been called.
        if (blurType != 0) {
            blurParams.setBlurType(blurType);
        }
        if (hasBlurContentType) {
            blurParams.setContentType(blurContentType);
        }
        blurParams.setMaterialLevel(0);
        return blurParams;
    }

    /**
     * Applies a blur built from the current fields; call it after the other setters, since only
     * setBlurEnable calls it itself.
     */
    public void updateBlurEffect() {
        if (!blurWindow) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        VBlurParams blurParams = getBlurParams();
        // The night-flag variant is used once setBlurNightMode has been called, even if it was
        // called with false.
        if (hasBlurNightMode) {
            VBlurUtils.setBlurEffectNightFlag(this, 4, blurParams, blurWindow, blurEnabled, globalNightMode, blurNightMode, false, new IBlurSetCallback() {
                @Override
                public void onBlurSet(boolean b) {
                    //模糊未生效时恢复背景色
                    if (!b && !blurWindow) {
                        applySystemColor();
                    }
                }
            });
        } else {
            VBlurUtils.setBlurEffectDefault(this, 4, blurParams, blurWindow, blurEnabled, globalNightMode, false, new IBlurSetCallback() {
                @Override
                public void onBlurSet(boolean b) {
                    //模糊未生效时恢复背景色
                    if (!b && !blurWindow) {
                        applySystemColor();
                    }
                }
            });
        }
    }

    /**
     * Every ISystemColorRom14 callback below except the dynamic-color ones ends here, so their
     * roundAlpha and colors arguments are ignored and only backgroundCard chooses between the card
     * color and the plain layout color.
     */
    @Override
    public void setViewDefaultColor() {
        int color = Color.TRANSPARENT;
        if (backgroundCard) {
            color = getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0);
        } else {
            color = getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0);
        }
        setBackgroundColor(color);
    }

    /**
     * Does nothing when followSystemColor is false, leaving whatever background the view already
     * has, such as the transparent one set by updateBlurEffect.
     */
    public void applySystemColor() {
        if (followSystemColor) {
            VThemeIconUtils.setSystemColor(getContext(), followSystemColor, this);
        }
    }

    public void disableSystemRadius() {
        radiusOverridden = true;
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise the corner calls run in the same
     * precedence as getBlurParams, each later call overriding the earlier: full or first-two
     * corners, then 0 without window blur, then blurRadius if it is not -1.
     */
    public void updateBlurAutoClip(boolean blurAutoClip) {
        if (this.blurAutoClip != blurAutoClip) {
            this.blurAutoClip = blurAutoClip;
            if (blurAutoClip) {
                VBlurUtils.setWindowBlurAutoClip(this, true);
                VBlurUtils.setCornerRadius(this, systemRadius);
            } else {
                VBlurUtils.setWindowBlurAutoClip(this, false);
                VBlurUtils.setCornerRadius(this, systemRadius, systemRadius, 0, 0);
            }
            if (!blurWindow) {
                VBlurUtils.setCornerRadius(this, 0);
            }
            if (blurRadius != -1) {
                VBlurUtils.setCornerRadius(this, blurRadius);
            }
        }
    }

    public int getSystemRadius() {
        return systemRadius;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        responsiveState = ResponsiveCalculate.buildState(getContext());
        updateSystemRadius();
    }

    public void setBackgroundCardStyle(boolean card) {
        this.backgroundCard = card;
    }

    /**
     * Stores the flag without applying corners, unlike updateBlurAutoClip; a later
     * updateBlurAutoClip with the same value then changes nothing, and the next getBlurParams
     * reads the new value.
     */
    public void setBlurAutoClipToOutline(boolean blurAutoClip) {
        this.blurAutoClip = blurAutoClip;
    }

    public void setBlurContentType(int blurContentType) {
        hasBlurContentType = true;
        this.blurContentType = blurContentType;
    }

    /**
     * The only blur setter that reapplies the effect at once.
     */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnabled = blurEnable;
        updateBlurEffect();
    }

    public void setBlurNightMode(boolean blurNightMode) {
        hasBlurNightMode = true;
        this.blurNightMode = blurNightMode;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    public void setFollowSystemColor(boolean followColor) {
        this.followSystemColor = followColor;
    }

    public void setFollowSystemRadius(boolean followRadius) {
        this.followSystemRadius = followRadius;
    }

    @Override
    public void setMyDynamicColor() {
        int myDynamicColor = VThemeIconUtils.getMyDynamicColor(getContext(), VThemeIconUtils.MY_DYNAMIC_COLOR_KEY, VThemeIconUtils.MY_DYNAMIC_COLOR_LEVEL_DAY);
        setBackgroundColor(myDynamicColor);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int myDynamicColor = VThemeIconUtils.getMyDynamicColor(getContext(), VThemeIconUtils.MY_DYNAMIC_COLOR_KEY, VThemeIconUtils.MY_DYNAMIC_COLOR_LEVEL_NIGHT);
        setBackgroundColor(myDynamicColor);
    }

    @Override
    public void setSystemColorRom13AndLess(float roundAlpha) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setViewDefaultColor();
    }
}
