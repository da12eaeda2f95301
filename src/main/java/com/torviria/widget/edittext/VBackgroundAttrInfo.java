/*
 * Keeps a view's styled background settings (corner radius, solid and stroke colors, edge flags,
 * padding overrides, warning type). applyBackground turns them into a VRoundedCornerDrawable
 * wrapped in a VInsetClipDrawable and installs that wrapper as the view's background. The set
 * methods mostly store their value in a field and then change the wrapper in place through
 * getInsetDrawable. That lookup returns null until applyBackground has run, or while isValid
 * fails, so early calls only record values, which applyBackground reads when it builds. Theme
 * corner sizes enter through getThemeCornerRadius.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VBackgroundAttrInfo extends VAttrInfo {
    /**
     * Styled radius. Zero or less gives square corners from getThemeCornerRadius and stops
     * refreshCornerRadius; a positive value lets a theme level replace it whenever iconEnabled is
     * true.
     */
    public int cornerRadius;
    public int defaultSolidColor;
    /**
     * Null until setDisabledSolidColor is called. Once set, getSolidColorList builds its list from
     * this one color and no longer resolves either color resource.
     */
    public Integer disabledSolidColor;
    public int disabledSolidColorRes;
    /**
     * Built by applyBackground and set as the view's background. Each call builds a new one, so
     * in-place changes that were not stored in fields are lost.
     */
    public VInsetClipDrawable insetDrawable;
    /**
     * Edge bits read by the isInset methods (1 start, 2 top, 4 bottom, 8 end) and passed on to
     * setStrokeHidden; for example, 5 selects start and bottom.
     */
    public int insetFlags;
    /**
     * Starts from the theme-wide corner setting. While true, getThemeCornerRadius uses a theme
     * level and applyCornerRadius acts; while false, both leave the styled radius alone.
     */
    public boolean iconEnabled = VThemeIconUtils.isThemeCornerEnabled();
    public int paddingEndOverride;
    public int paddingBottom;
    public int paddingStartOverride;
    public int paddingTop;
    public Integer solidColorOverride;
    public int solidColorRes;
    public ColorStateList strokeColorOverride;
    public int strokeColorRes;
    public int verticalInset;
    /**
     * Only the value 2 changes behavior here: getStrokeColorList then swaps in the red line color
     * when hasStrokeColor holds.
     */
    public int warningType = 0;
    /** The background height and stroke width the style asks for, in px; -1 and 0 when unset. */
    public int sizeHeight = -1;
    public int strokeWidth;
    public int spareMargin;
    /**
     * While false, getPaddingInsets returns {0, 0} and the start and end overrides are ignored.
     */
    public boolean useCustomPadding;

    public VBackgroundAttrInfo(Context context) {
        super(context);
        this.paddingTop = -1;
        this.paddingBottom = -1;
        this.insetFlags = 0;
        // The color resources default to transparent. hasSolidColor, hasStrokeColor and
        // getSolidColorList each treat a resolved color of 0 as no color.
        this.strokeColorRes = android.R.color.transparent;
        this.solidColorRes = android.R.color.transparent;
        this.disabledSolidColorRes = android.R.color.transparent;
        this.paddingStartOverride = Integer.MIN_VALUE;
        this.paddingEndOverride = Integer.MIN_VALUE;
        this.useCustomPadding = false;
    }

    private int getThemeCornerRadius() {
        // Three cases: a non-positive styled radius gives 0, iconEnabled false gives the styled
        // radius, and otherwise the result is the pixel size of the level VThemeIconUtils selects.
        // For example, cornerRadius 12 with iconEnabled false returns 12.
        int radius = this.cornerRadius;
        if (radius <= 0) {
            return 0;
        }
        if (!this.iconEnabled) {
            return radius;
        }
        return VResUtils.getDimensionPixelSizeRes(this.context, VThemeIconUtils.selectCornerRadiusRes(
                R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5,
                R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5,
                R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5,
                R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5));
    }

    private VRoundedCornerDrawable getRoundedDrawable() {
        Drawable drawable;
        DrawableWrapper insetDrawable = getInsetDrawable();
        if (insetDrawable == null) {
            return null;
        }
        Drawable wrapped = insetDrawable.getDrawable();
        if (!(wrapped instanceof VRoundedCornerDrawable)) {
            drawable = null;
        } else {
            drawable = wrapped;
        }
        return (VRoundedCornerDrawable) drawable;
    }

    private int[] getPaddingInsets(View view) {
        int paddingEnd;
        int paddingStart;
        VInsetClipDrawable insetDrawable = getInsetDrawable();
        // The result is {start, end}; any failed check below leaves both at 0.
        int[] insets = {0, 0};
        if (insetDrawable == null) {
            return insets;
        }
        if (!isValid()) {
            return insets;
        }
        if (!this.useCustomPadding) {
            return insets;
        }
        // Integer.MIN_VALUE means no override; the view's own padding is used.
        int startOverride = this.paddingStartOverride;
        if (startOverride == Integer.MIN_VALUE) {
            paddingStart = view.getPaddingStart();
        } else {
            paddingStart = startOverride;
        }
        insets[0] = paddingStart;
        int endOverride = this.paddingEndOverride;
        if (endOverride == Integer.MIN_VALUE) {
            paddingEnd = view.getPaddingEnd();
        } else {
            paddingEnd = endOverride;
        }
        insets[1] = paddingEnd;
        return insets;
    }

    private VInsetClipDrawable getInsetDrawable() {
        // Shared gate for the mutators: once the attribute is invalid, a wrapper that was already
        // built is hidden too, so later updates become no-ops.
        if (!isValid()) {
            return null;
        }
        return this.insetDrawable;
    }

    public void setDisabledSolidColor(int color) {
        // Stored first so a later applyBackground uses it through getSolidColorList; an existing
        // drawable is refilled with it right away.
        this.disabledSolidColor = Integer.valueOf(color);
        applySolidColor(color);
    }

    public void applySolidColor(int color) {
        VRoundedCornerDrawable roundedDrawable = getRoundedDrawable();
        if (roundedDrawable == null) {
            return;
        }
        roundedDrawable.mutate();
        roundedDrawable.setFillColorList(VEditTextBaseUtils.createColorStateList(color));
    }

    /**
     * Flags are always stored; if the drawable does not exist yet, applyBackground uses them
     * when it builds it.
     */
    public void setInsetFlags(int flags) {
        this.insetFlags = flags;
        VInsetClipDrawable insetDrawable = getInsetDrawable();
        if (insetDrawable == null) {
            return;
        }
        insetDrawable.setStrokeHidden(isInsetEnd(), isInsetBottom(), isInsetTop(), isInsetStart());
        insetDrawable.setStrokeWidth(getSolidColor());
    }

    public void setStrokeColor(ColorStateList colorStateList, boolean isTemporary) {
        // A temporary list only recolors the current drawable. The next rebuild or setSolidColor
        // goes back to the kept override or the resource color.
        if (!isTemporary) {
            this.strokeColorOverride = colorStateList;
        }
        applyColors(getSolidColor(), colorStateList);
    }

    public void applyColors(int strokeWidth, ColorStateList colorStateList) {
        VRoundedCornerDrawable roundedDrawable = getRoundedDrawable();
        VInsetClipDrawable insetDrawable = getInsetDrawable();
        if (roundedDrawable != null && insetDrawable != null) {
            roundedDrawable.mutate();
            roundedDrawable.setStrokeStyle(strokeWidth, colorStateList);
            insetDrawable.setStrokeWidth(strokeWidth);
        }
    }

    public void setSolidColor(int solidColor) {
        // From now on getSolidColor returns this value instead of defaultSolidColor, and
        // applyColors reapplies it with the current stroke list.
        this.solidColorOverride = Integer.valueOf(solidColor);
        applyColors(getSolidColor(), getStrokeColorList());
    }

    /**
     * Sets iconEnabled while applying the radius, since applyCornerRadius does nothing when it is
     * false; clearing the flag afterwards stops theme refreshes from replacing the radius.
     */
    public void setCornerRadiusFixed(View view, int radius) {
        this.iconEnabled = true;
        applyCornerRadius(view, radius);
        this.iconEnabled = false;
    }

    public void updateInsetBounds(View view) {
        if (this.insetDrawable == null) {
            return;
        }
        if (!isValid()) {
            return;
        }
        int[] paddingInsets = getPaddingInsets(view);
        // The horizontal inset comes from getPaddingInsets and the vertical inset from
        // verticalInset on both edges. For example, {16, 8} with verticalInset 4 gives Rect(16, 4,
        // 8, 4).
        this.insetDrawable.setPadding(new Rect(paddingInsets[0], this.verticalInset, paddingInsets[1], this.verticalInset));
    }

    @Override
    public boolean isValid() {
        // Stricter than the base check: resId must equal the default background drawable. A resId
        // of -1 or any other drawable therefore makes every drawable operation here a no-op.
        if (this.disabled || this.resId != R.drawable.torviria_vedittext_default_background_rom13_5) {
            return false;
        }
        return true;
    }

    public void refreshCornerRadius(View view) {
        // Returns early without a view, with theme corners off, before a background is built, or
        // for a non-positive styled radius; otherwise it reapplies the current theme level.
        if (view != null && this.iconEnabled) {
            if (!isValid()) {
                return;
            }
            DrawableWrapper insetDrawable = getInsetDrawable();
            if (insetDrawable == null) {
                return;
            }
            if (!(insetDrawable.getDrawable() instanceof VRoundedCornerDrawable)) {
                return;
            }
            int radius = this.cornerRadius;
            if (radius <= 0) {
                return;
            }
            applyCornerRadius(view, getThemeCornerRadius());
        }
    }

    public int getWarningType() {
        return this.warningType;
    }

    public ColorStateList getSolidColorList() {
        // Order: the explicit disabled color first, then the resources. A resolved disabled color
        // of 0 gives a list of the normal color alone; otherwise the list is built from normal,
        // disabled, normal.
        Integer override = this.disabledSolidColor;
        if (override != null) {
            return VEditTextBaseUtils.createColorStateList(override.intValue());
        }
        int disabledColor = VResUtils.getColorRes(this.context, this.disabledSolidColorRes);
        int normalColor = VResUtils.getColorRes(this.context, this.solidColorRes);
        if (disabledColor == 0) {
            return VEditTextBaseUtils.createColorStateList(normalColor);
        }
        return VEditTextUtils.createTextColorList(normalColor, disabledColor, normalColor);
    }

    public int getInsetFlags() {
        return this.insetFlags;
    }

    public ColorStateList getStrokeColorList() {
        // Order: the kept override first, then strokeColorRes. Warning type 2 swaps in the red
        // line color only when hasStrokeColor holds, so an invalid attribute or a resource that
        // resolves to 0 falls through to the last line.
        ColorStateList colorStateList = this.strokeColorOverride;
        if (colorStateList != null) {
            return colorStateList;
        }
        if (hasStrokeColor()) {
            if (this.warningType != 2) {
                return VEditTextUtils.getColorStateList(VResUtils.getColorRes(this.context, this.strokeColorRes));
            }
            return VEditTextBaseUtils.createColorStateList(
                    VResUtils.getColorRes(this.context, R.color.torviria_vedittext_line_color_red_rom13_5));
        }
        return VEditTextBaseUtils.createColorStateList(VResUtils.getColorRes(this.context, this.strokeColorRes));
    }

    public int getSolidColor() {
        Integer override = this.solidColorOverride;
        if (override != null) {
            return override.intValue();
        }
        return this.defaultSolidColor;
    }

    public float getClipInset() {
        if (!isValid()) {
            return 0.0f;
        }
        VInsetClipDrawable insetDrawable = getInsetDrawable();
        if (insetDrawable == null) {
            return 0.0f;
        }
        return insetDrawable.getCornerRadii()[0];
    }

    public boolean hasSolidColor() {
        if (VResUtils.getColorRes(this.context, this.solidColorRes) == 0) {
            return false;
        }
        return isValid();
    }

    public boolean hasStrokeColor() {
        int colorRes = this.strokeColorRes;
        // The red line color never counts, so a style that uses it as its stroke reports no stroke
        // color.
        int redColorRes = R.color.torviria_vedittext_line_color_red_rom13_5;
        if (colorRes == redColorRes) {
            return false;
        }
        if (VResUtils.getColorRes(this.context, colorRes) == 0) {
            return false;
        }
        return isValid();
    }

    public boolean isInsetStart() {
        if ((this.insetFlags & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean isInsetEnd() {
        if ((this.insetFlags & 8) != 0) {
            return true;
        }
        return false;
    }

    public boolean isInsetTop() {
        if ((this.insetFlags & 2) != 0) {
            return true;
        }
        return false;
    }

    public boolean isInsetBottom() {
        if ((this.insetFlags & 4) != 0) {
            return true;
        }
        return false;
    }

    public synchronized void applyBackground(View view) {
        // Calls are synchronized on this object; an invalid attribute leaves the view's current
        // background untouched.
        if (!isValid()) {
            return;
        }
        int themeCornerRadius = getThemeCornerRadius();
        VRoundedCornerDrawable vRoundedCornerDrawable = new VRoundedCornerDrawable();
        vRoundedCornerDrawable.setCornerRadius(themeCornerRadius);
        vRoundedCornerDrawable.setIntrinsicSize(this.paddingTop, this.paddingBottom);
        vRoundedCornerDrawable.setStrokeStyle(getSolidColor(), getStrokeColorList());
        vRoundedCornerDrawable.setFillColorList(getSolidColorList());
        this.insetDrawable = new VInsetClipDrawable(vRoundedCornerDrawable);
        this.insetDrawable.setGravity(3);
        this.insetDrawable.setStrokeHidden(isInsetEnd(), isInsetBottom(), isInsetTop(), isInsetStart());
        this.insetDrawable.setCornerRadius(themeCornerRadius);
        this.insetDrawable.setStrokeWidth(getSolidColor());
        view.setBackground(this.insetDrawable);
        VAttrInfo.clearDisabled(this);
        // Applies the stored padding overrides and verticalInset to the fresh wrapper.
        updateInsetBounds(view);
        VAttrInfo.clearDisabled(this);
    }

    public void setPaddingOverride(View view, int paddingStart, int paddingEnd) {
        // Kept even before a background exists, and used only while useCustomPadding is true.
        this.paddingStartOverride = paddingStart;
        this.paddingEndOverride = paddingEnd;
        updateInsetBounds(view);
    }

    public void setUseCustomPadding(View view, boolean useCustomPadding) {
        this.useCustomPadding = useCustomPadding;
        updateInsetBounds(view);
    }

    public void setIconEnabled(View view, boolean iconEnabled) {
        // Only a change acts. Turning corners off keeps the current radius, because
        // refreshCornerRadius returns at once when iconEnabled is false.
        if (this.iconEnabled != iconEnabled) {
            this.iconEnabled = iconEnabled;
            refreshCornerRadius(view);
        }
    }

    public void applyCornerRadius(View view, int radius) {
        // The radius goes to the inner drawable, the wrapper and the view, but not to
        // cornerRadius, so the next applyBackground rebuilds with getThemeCornerRadius instead.
        if (view != null && this.iconEnabled) {
            if (!isValid()) {
                return;
            }
            VInsetClipDrawable insetDrawable = getInsetDrawable();
            if (insetDrawable == null) {
                return;
            }
            Drawable drawable = insetDrawable.getDrawable();
            if (!(drawable instanceof VRoundedCornerDrawable)) {
                return;
            }
            VRoundedCornerDrawable vRoundedCornerDrawable = (VRoundedCornerDrawable) drawable;
            vRoundedCornerDrawable.mutate();
            vRoundedCornerDrawable.setCornerRadius(radius);
            insetDrawable.mutate();
            insetDrawable.setCornerRadius(radius);
            VViewUtils.setCornerRadius(view, radius);
        }
    }

    public void setWarningType(int warningType) {
        // Only stored; the stroke picks it up the next time getStrokeColorList runs, as in
        // applyBackground or setSolidColor.
        if (this.warningType == warningType) {
            return;
        }
        this.warningType = warningType;
    }
}
