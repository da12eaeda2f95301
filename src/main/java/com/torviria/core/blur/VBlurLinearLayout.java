/*
 * A LinearLayout that asks VBlurUtils for a blurred material background and draws a thin divider
 * strip over its children. A blur request runs on attach, on setBlurEnabled and when the
 * configuration's uiMode changes. It takes the customised path when mNeedCustomMaterial is set,
 * and its callback goes to applyBlurResult, which tags and tints the children and, on success,
 * also sets the material alpha and a transparent background. The divider's colour and height come
 * from ROM-dependent resources, its rectangle from onMeasure, and its paint alpha from
 * dividerAlpha, which setBlurAlpha keeps equal to the blur alpha.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout
{
    /**
     * Last alpha given to either setBlurAlpha method; copied into child tags and, on a successful
     * blur, into the material.
     */
    private float blurAlpha;
    /**
     * Result of the most recent blur callback.
     */
    private boolean blurApplied;
    /**
     * Starts true only when both the context-level and view-level blur checks pass; sent with
     * every blur request.
     */
    private boolean blurEnabled;
    private Context context;
    private VBlurParams blurParams;
    /**
     * dividerLeft, dividerTop, dividerRight and dividerBottomY form the divider rectangle,
     * recomputed in each onMeasure.
     */
    private int dividerBottomY;
    /**
     * True puts the divider along the bottom edge, false along the top.
     */
    private boolean dividerBottom = true;
    private int dividerColor;
    private int dividerColorRes;
    private int dividerHeight;
    private int dividerHeightRes;
    private int dividerLeft;
    private Paint dividerPaint;
    private int dividerRight;
    private int dividerTop;
    /**
     * Passed to setBlurBackground; changed through setMaterial.
     */
    private int alignment = 2;
    /**
     * Passed to setBlurBackground; changed through setMaterialNightMode.
     */
    private int type = 0;
    /**
     * Snapshot of each direct child's background, taken on attach and emptied on detach.
     */
    private Map<View, Drawable> childBackgrounds = new HashMap<View, Drawable>();
    /**
     * Last seen configuration uiMode; the constructor replaces -1 with the current value so only a
     * real change triggers a re-blur.
     */
    private int uiMode = -1;
    private int globalBlurMode = 0;
    /**
     * When true, child tagging and tinting recurse into nested ViewGroups; otherwise only direct
     * children are touched.
     */
    private boolean needClearAllChildBackground = false;
    private boolean showDivider;
    /**
     * Clamped to 0..1 and multiplied into the divider colour's own alpha; 0 keeps the divider
     * invisible.
     */
    private float dividerAlpha = 0.0f;
    private boolean mNeedCustomMaterial = false;
    
    public VBlurLinearLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }
    
    /**
     * With b true, each direct child of view is tagged, has its material cleared and gets a
     * transparent tint; with b false, its tint list is set to null. Every child also receives the
     * current blurAlpha tag.
     */
    private void applyMaterialToChildren(final View view, final boolean b) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup)view;
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            if (b) {
                VViewUtils.setTag(child, R.id.tag_child_view_clear_material, Boolean.valueOf(true));
                VBlurUtils.clearMaterial(child);
            }
            VViewUtils.setBackgroundTintList(child, b ? ColorStateList.valueOf(0) : null);
            VViewUtils.setTag(child, R.id.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
            if (this.needClearAllChildBackground && child instanceof ViewGroup) {
                this.applyMaterialToChildren(viewGroup.getChildAt(i), b);
            }
        }
    }
    
    private void applyBlurResult(final boolean b) {
        // The assignment records the result. Only a success sets the material alpha and swaps in a
        // transparent ColorDrawable, while children are updated in both cases, so a failure drops
        // their transparent tint.
        if ((this.blurApplied = b)) {
            VBlurUtils.setMaterialAlpha(this, this.blurAlpha);
            this.setBackground((Drawable)new ColorDrawable(0));
        }
        this.applyMaterialToChildren(this, b);
    }
    
    /**
     * Sets only the clear-material tag on the children of view, not on view itself, and leaves
     * their backgrounds as they are; deeper levels are reached only when
     * needClearAllChildBackground is set.
     */
    private void clearChildBackgrounds(final View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup)view;
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            VViewUtils.setTag(child, R.id.tag_child_view_clear_material, Boolean.valueOf(true));
            if (this.needClearAllChildBackground && child instanceof ViewGroup) {
                this.clearChildBackgrounds(viewGroup.getChildAt(i));
            }
        }
    }
    
    /**
     * Starts from the rom13_0 colour and height and switches to rom15_0 from ROM version 15.0.
     * Paint flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private void initDivider() {
        this.dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        this.dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (VRomVersionUtils.getRomVersion(this.context) >= 15.0f) {
            this.dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            this.dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        this.dividerColor = VResUtils.getColor(this.context, this.dividerColorRes);
        this.dividerHeight = VResUtils.getDimensionPixelSize(this.context, this.dividerHeightRes);
        (this.dividerPaint = new Paint(1)).setStrokeWidth((float)this.dividerHeight);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setColor(this.dividerColor);
        // Alpha 0 hides the divider until setDividerAlpha gives a value above 0.
        this.dividerPaint.setAlpha(0);
    }
    
    /**
     * The other ViewGroup addView overloads end in this one, so every added child and its own
     * children are tagged before insertion.
     */
    @Override
    public void addView(final View child, final int n, final ViewGroup.LayoutParams layoutParams) {
        VViewUtils.setTag(child, R.id.tag_child_view_clear_material, Boolean.valueOf(true));
        this.clearChildBackgrounds(child);
        super.addView(child, n, layoutParams);
    }
    
    /**
     * Sends alignment, type, blurParams and blurEnabled to VBlurUtils together with the context's
     * global-theme flag; the result comes back through the callback to applyBlurResult.
     */
    public void blurBackground() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + this.blurEnabled + ",global blur enabled:" + VBlurUtils.isGlobalBlurEnabled() + ",view blur enabled:" + VBlurUtils.isViewBlurEnabled());
        }
        VBlurUtils.setBlurBackground((View)this, this.alignment, this.blurParams, false, this.blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(this.context), false, this.type, new IBlurSetCallback() {
            @Override
            public void onSetBlurResult(final boolean b) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("VBlurLinearLayout", "blurBackground-result:" + b + ",blurAlpha:" + VBlurLinearLayout.this.blurAlpha);
                }
                VBlurLinearLayout.this.applyBlurResult(b);
            }
        });
    }
    
    /**
     * Same as blurBackground, but through the customised entry, which takes no alignment or type.
     */
    public void blurBackgroundCustomized() {
        VBlurUtils.setCustomizedBlurBackground((View)this, this.getBlurParams(), this.blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(this.context), false, new IBlurSetCallback() {
            @Override
            public void onSetBlurResult(final boolean b) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("VBlurLinearLayout", "blurBackgroundCustomized-result:" + b + ",blurAlpha:" + VBlurLinearLayout.this.blurAlpha);
                }
                VBlurLinearLayout.this.applyBlurResult(b);
            }
        });
    }
    
    /**
     * Runs after the children are drawn, so the divider strip is painted over them.
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        VReflectionUtils.applyToCanvas(canvas, 0);
        if (this.showDivider) {
            canvas.drawRect((float)this.dividerLeft, (float)this.dividerTop, (float)this.dividerRight, (float)this.dividerBottomY, this.dividerPaint);
        }
    }
    
    public float getBlurAlpha() {
        return this.blurAlpha;
    }
    
    public VBlurParams getBlurParams() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "getBlurParams");
        }
        return this.blurParams;
    }
    
    /**
     * Picks the customised or standard request from mNeedCustomMaterial; called on attach, from
     * setBlurEnabled and on uiMode changes.
     */
    public void updateBlurEffect() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + this.mNeedCustomMaterial);
        }
        if (this.mNeedCustomMaterial) {
            this.blurBackgroundCustomized();
        }
        else {
            this.blurBackground();
        }
    }
    
    /**
     * Only this flag decides whether dispatchDraw paints the strip. Each current direct child is
     * tagged false whatever the argument, and children added later get no such tag.
     */
    public void setShowDivider(final boolean showDivider) {
        this.showDivider = showDivider;
        for (int i = 0; i < this.getChildCount(); ++i) {
            VViewUtils.setTag(this.getChildAt(i), R.id.tag_child_view_show_divider, Boolean.valueOf(false));
        }
    }
    
    /**
     * Records each direct child's background, then requests the blur, so every attach re-applies
     * it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.childBackgrounds.clear();
        for (int i = 0; i < this.getChildCount(); ++i) {
            final View child = this.getChildAt(i);
            this.childBackgrounds.put(child, child.getBackground());
        }
        this.updateBlurEffect();
    }
    
    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + this.blurEnabled + ",global blur enabled:" + VBlurUtils.isContextBlurEnabled(this.getContext()) + ",view blur enabled:" + VBlurUtils.isViewBlurEnabled());
        }
        final int uiMode = configuration.uiMode;
        // Only a uiMode change, such as a day/night switch, reloads the divider colour and
        // re-blurs. Alpha is recomputed because setColor replaces it; for example, colour alpha
        // 255 with dividerAlpha 0.4 gives 102.
        if (uiMode != this.uiMode) {
            this.uiMode = uiMode;
            this.dividerColor = VResUtils.getColor(this.context, this.dividerColorRes);
            this.dividerPaint.setColor(this.dividerColor);
            this.dividerPaint.setAlpha((int)(Color.alpha(this.dividerColor) * this.dividerAlpha));
            VBlurUtils.clearMaterial((View)this);
            this.updateBlurEffect();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.childBackgrounds.clear();
    }
    
    /**
     * The divider spans the full measured width. With a bottom divider, height 120 and
     * dividerHeight 2, it covers rows 118 to 120; otherwise it covers 0 to 2.
     */
    @Override
    protected void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
        this.dividerLeft = 0;
        this.dividerRight = this.getMeasuredWidth();
        if (this.dividerBottom) {
            this.dividerTop = this.getMeasuredHeight() - this.dividerHeight;
            this.dividerBottomY = this.getMeasuredHeight();
        }
        else {
            this.dividerTop = 0;
            this.dividerBottomY = this.dividerHeight;
        }
    }
    
    /**
     * Updates the stored alpha, the divider alpha and the child tags, but leaves the material
     * alpha to the next successful blur; setBlurAlphaAndMaterialAlpha applies it at once.
     */
    public void setBlurAlpha(final float blurAlpha) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurAlpha:" + blurAlpha);
        }
        this.blurAlpha = blurAlpha;
        this.setDividerAlpha(blurAlpha);
        for (int i = 0; i < this.getChildCount(); ++i) {
            VViewUtils.setTag(this.getChildAt(i), R.id.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
        }
    }
    
    public void setBlurAlphaAndMaterialAlpha(final float blurAlpha) {
        this.blurAlpha = blurAlpha;
        this.setDividerAlpha(blurAlpha);
        VBlurUtils.setMaterialAlpha((View)this, this.blurAlpha);
        for (int i = 0; i < this.getChildCount(); ++i) {
            VViewUtils.setTag(this.getChildAt(i), R.id.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
        }
    }
    
    /**
     * Stores the flag and re-requests the blur immediately.
     */
    public void setBlurEnabled(final boolean blurEnabled) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurEnabled:" + blurEnabled);
        }
        this.blurEnabled = blurEnabled;
        this.updateBlurEffect();
    }
    
    public void setBlurResultCallback(final BlurResultCallback blurResultCallback) {
    }
    
    /**
     * Clamps to 0..1 and skips the redraw when the value is unchanged. Example: 1.5 becomes 1.0,
     * and 0.5 against a colour alpha of 255 yields (int) 127.5 = 127.
     */
    public void setDividerAlpha(final float n) {
        final float min = Math.min(1.0f, Math.max(n, 0.0f));
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setDividerAlpha-alpha: " + min + ",mDividerAlpha:" + this.dividerAlpha);
        }
        if (min == this.dividerAlpha) {
            return;
        }
        this.dividerAlpha = min;
        this.dividerPaint.setAlpha((int)(Color.alpha(this.dividerColor) * min));
        this.invalidate();
    }
    
    public void setDividerBottom(final boolean dividerBottom) {
        this.dividerBottom = dividerBottom;
        this.invalidate();
    }
    
    /**
     * Stored only; used by the next blurBackground call.
     */
    public void setMaterial(final int alignment) {
        this.alignment = alignment;
    }
    
    /**
     * Stored only; used by the next blurBackground call.
     */
    public void setMaterialNightMode(final int type) {
        this.type = type;
    }
    
    /**
     * Applies to later tagging in addView and applyBlurResult, not to children already processed.
     */
    public void setNeedClearAllChildBackground(final boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }
    
    /**
     * Stored only; takes effect at the next updateBlurEffect.
     */
    public void setNeedCustomMaterial(final boolean mNeedCustomMaterial) {
        this.mNeedCustomMaterial = mNeedCustomMaterial;
    }
    
    /**
     * context is stored before initDivider, which reads colour and dimension resources through it.
     * uiMode is seeded from the current configuration so onConfigurationChanged compares against
     * the real starting mode.
     */
    public VBlurLinearLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.blurEnabled = (VBlurUtils.isContextBlurEnabled(this.getContext()) && VBlurUtils.isViewBlurEnabled());
        this.alignment = 2;
        this.type = 0;
        this.childBackgrounds = new HashMap<View, Drawable>();
        this.uiMode = -1;
        this.globalBlurMode = 0;
        this.needClearAllChildBackground = false;
        this.dividerAlpha = 0.0f;
        this.mNeedCustomMaterial = false;
        this.context = context;
        this.uiMode = context.getResources().getConfiguration().uiMode;
        this.globalBlurMode = VBlurUtils.getGlobalBlurMode(this.context);
        VViewUtils.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
        this.blurParams = new VBlurParams();
        this.initDivider();
    }
    
    public interface BlurResultCallback {
    }
}
