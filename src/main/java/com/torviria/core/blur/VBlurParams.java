/*
 * Mutable holder for blur settings; VBlurLinearLayout creates one in its constructor and passes it
 * to VBlurUtils on each blur request. Most fields can only be read through getters and keep their
 * constructor values. Only blur alpha, blur type, content type, corner radius, material level and
 * tint can be changed, and each setter returns the same instance so calls can chain. Several
 * numeric fields start at -1 rather than Java's 0.
 */
package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.VLogUtils;

public class VBlurParams
{
    /**
     * Backs both getAlignment and getMaterialLevel; written only by setMaterialLevel.
     */
    private int alignment;
    private float blurAlpha;
    /**
     * bounds and cornerRadius start null, so their getters may return null.
     */
    private RectF bounds;
    private boolean centered;
    private CornerRadius cornerRadius;
    private boolean clipped;
    private float bottomRatio;
    private int bottomInset;
    private float radiusOffset;
    private float radiusFactor;
    private float fraction;
    private float topRatio;
    private int contentType;
    private int type;
    private int material;
    private int variant;
    private int mode;
    private int colorMode;
    private int padding;
    private int level;
    private float strength;
    private int shape;
    private int shadowType;
    private float scale;
    private int tint;
    private boolean useTint;
    /**
     * Turns true on the first setTintEnabled call and never back, which tells an explicit tint
     * choice apart from the default false useTint.
     */
    private boolean overridden;
    
    /**
     * Twelve fields start at -1 here while the rest keep Java defaults of 0, false or null;
     * centered, clipped and overridden are also set false explicitly.
     */
    public VBlurParams() {
        this.topRatio = -1.0f;
        this.bottomRatio = -1.0f;
        this.padding = -1;
        this.radiusOffset = -1.0f;
        this.level = -1;
        this.type = -1;
        this.contentType = -1;
        this.blurAlpha = -1.0f;
        this.overridden = false;
        this.variant = -1;
        this.material = -1;
        this.bottomInset = -1;
        this.centered = false;
        this.clipped = false;
        this.alignment = -1;
    }
    
    public int getAlignment() {
        return alignment;
    }

    public float getBlurAlpha() {
        return this.blurAlpha;
    }
    
    public int getBottomInset() {
        return this.bottomInset;
    }
    
    public RectF getBounds() {
        return this.bounds;
    }
    
    public float getBottomRatio() {
        return this.bottomRatio;
    }
    
    public int getColorMode() {
        return this.colorMode;
    }
    
    public int getContentType() {
        return this.contentType;
    }
    
    public CornerRadius getCornerRadius() {
        return this.cornerRadius;
    }
    
    public float getFraction() {
        return this.fraction;
    }
    
    public float getFactor() {
        return this.radiusFactor;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public int getMaterial() {
        return this.material;
    }
    
    /**
     * Same field as getAlignment.
     */
    public int getMaterialLevel() {
        return this.alignment;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public int getPadding() {
        return this.padding;
    }
    
    public float getRadiusOffset() {
        return this.radiusOffset;
    }
    
    public int getShadowType() {
        return this.shadowType;
    }
    
    public int getShape() {
        return this.shape;
    }
    
    public float getScale() {
        return this.scale;
    }
    
    public float getStrength() {
        return this.strength;
    }
    
    public int getTint() {
        return this.tint;
    }
    
    public float getTopRatio() {
        return this.topRatio;
    }
    
    public int getType() {
        return this.type;
    }
    
    public int getVariant() {
        return this.variant;
    }
    
    public boolean isCentered() {
        return this.centered;
    }
    
    public boolean isClipped() {
        return this.clipped;
    }
    
    public boolean isUseTint() {
        return this.useTint;
    }
    
    public boolean isOverridden() {
        return this.overridden;
    }
    
    /**
     * Each setter returns this for chaining; this one and the next two also log under the
     * VBlurUtils tag when debugging is on.
     */
    public VBlurParams setBlurAlpha(final float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurUtils", "setBlurAlpha:" + blurAlpha);
        }
        return this;
    }
    
    public VBlurParams setBlurType(final int type) {
        this.type = type;
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurUtils", "setBlurType");
        }
        return this;
    }
    
    public VBlurParams setContentType(final int contentType) {
        this.contentType = contentType;
        if (VLogUtils.debugEnabled) {
            VLogUtils.log("VBlurUtils", "setContentType\uff1a" + contentType);
        }
        return this;
    }
    
    public VBlurParams setCornerRadius(final CornerRadius cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }
    
    public VBlurParams setMaterialLevel(final int alignment) {
        this.alignment = alignment;
        return this;
    }
    
    /**
     * Also marks the params as overridden, which stays set even when useTint is false.
     */
    public VBlurParams setTintEnabled(final boolean useTint) {
        this.overridden = true;
        this.useTint = useTint;
        return this;
    }

    /** Short name of setCornerRadius. */
    public VBlurParams E(final CornerRadius cornerRadius) {
        return setCornerRadius(cornerRadius);
    }
}
