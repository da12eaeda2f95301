/*
 * Holds the styling state of a VEditText in five attribute holders: background, text color, hint
 * color, highlight color and cursor drawable. readStyledAttributes fills them from XML, and the
 * apply methods push them to the view. Before use, each stock default resource id goes through
 * VEditTextUtils, so ROM version, tablet and global-theme variants replace it. The mark*Changed
 * methods set a holder's disabled flag from outside, and readStyledAttributes hands all five
 * holders to VAttrInfo.clearDisabled once reading is done. Background setters and getters forward
 * to the shared VBackgroundAttrInfo, and animateStrokeColor drives its stroke color through one
 * reused animator.
 */
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;

class VEditTextStyleHelper {
    private final VEditText editText;
    private final Context context;

    // 属性对象
    private final VBackgroundAttrInfo backgroundAttrInfo;
    /**
     * Each VAttrInfo keeps a resource id in resId and a disabled flag set by the matching mark
     * method; readStyledAttributes stores -1 in resId when the attribute is absent.
     */
    private final VAttrInfo textColorAttrInfo;
    private final VAttrInfo hintColorAttrInfo;
    private final VAttrInfo highlightColorAttrInfo;
    private final VAttrInfo cursorDrawableAttrInfo;

    // 动画
    private static final Interpolator interpolator = VPathInterpolatorCompat.createPathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Created on the first animateStrokeColor call and reused; each later call swaps its listeners
     * and end values instead of building a new animator.
     */
    private ValueAnimator colorAnimator;

    /**
     * Builds one holder per styled attribute from the view's context; their ids are set later by
     * readStyledAttributes.
     */
    VEditTextStyleHelper(VEditText editText) {
        this.editText = editText;
        this.context = editText.getContext();
        this.backgroundAttrInfo = new VBackgroundAttrInfo(editText.getContext());
        this.textColorAttrInfo = new VAttrInfo(editText.getContext());
        this.hintColorAttrInfo = new VAttrInfo(editText.getContext());
        this.highlightColorAttrInfo = new VAttrInfo(editText.getContext());
        this.cursorDrawableAttrInfo = new VAttrInfo(editText.getContext());
    }

    /**
     * ROM version and global-theme flag are read from the owning view on each call, at the moment
     * each resource id is resolved.
     */
    private float getRomVersion() {
        return editText.getRomVersion();
    }

    private boolean isApplyGlobalTheme() {
        return editText.isApplyGlobalTheme();
    }

    /**
     * Sets the cursor holder's disabled flag; readStyledAttributes later passes this holder, with
     * the others, to VAttrInfo.clearDisabled.
     */
    void markCursorChanged() {
        cursorDrawableAttrInfo.disabled = true;
    }

    /**
     * Animates the background stroke from fromColor to toColor with an ARGB evaluator, writing
     * each frame through backgroundAttrInfo.setStrokeColor with the isError flag. The update
     * listener reads the value back under the same property name, "strokeColor".
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void animateStrokeColor(int fromColor, int toColor, boolean isAnimated, boolean isError, VEditTextAnimationListener listener) {
        if (colorAnimator == null) {
            colorAnimator = ObjectAnimator.ofInt(this, "strokeColor", fromColor, toColor);
            // Duration is chosen when the animator is built: 250 ms when isAnimated, otherwise 0
            // ms, so the run goes straight to toColor.
            colorAnimator.setDuration(isAnimated ? 250L : 0L);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setInterpolator(interpolator);
        }
        // The old listeners captured the previous call's colors and isError; removing them stops a
        // restarted run from writing stale values.
        colorAnimator.removeAllListeners();
        colorAnimator.removeAllUpdateListeners();
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue("strokeColor");
                backgroundAttrInfo.setStrokeColor(ColorStateList.valueOf(color), isError);
            }
        });
        // Start and cancel put the stroke at fromColor and end puts it at toColor, so the
        // background holds a definite color at each boundary even when no frame is drawn.
        colorAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                backgroundAttrInfo.setStrokeColor(ColorStateList.valueOf(fromColor), isError);
            }

            public void onAnimationEnd(Animator animation) {
                backgroundAttrInfo.setStrokeColor(ColorStateList.valueOf(toColor), isError);
            }

            public void onAnimationCancel(Animator animation) {
                backgroundAttrInfo.setStrokeColor(ColorStateList.valueOf(fromColor), isError);
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The new listeners are already attached, so cancelling a running animation reports
        // through them and writes this call's fromColor before the restart.
        if (colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
        // New endpoints replace the ones given at creation, so the reused animator runs between
        // this call's two colors.
        colorAnimator.setIntValues(new int[]{fromColor, toColor});
        colorAnimator.start();
    }

    /**
     * Replaces the stroke color list and passes the holder's current solid color back in, so the
     * fill stays as it was.
     */
    void setBackgroundStrokeColorList(ColorStateList colorList) {
        backgroundAttrInfo.applyColors(backgroundAttrInfo.getSolidColor(), colorList);
    }

    /**
     * Same pattern as markCursorChanged, for the highlight holder.
     */
    void markHighlightChanged() {
        highlightColorAttrInfo.disabled = true;
    }

    void markTextColorChanged() {
        textColorAttrInfo.disabled = true;
    }

    void markHintColorChanged() {
        hintColorAttrInfo.disabled = true;
    }

    public void setBackgroundPadding(int top, int bottom) {
        backgroundAttrInfo.setPaddingOverride(editText, top, bottom);
    }

    /**
     * Returns early when the holder already has this value, so repeated calls with the same id do
     * nothing.
     */
    public void setBackgroundStrokeWidthId(int strokeWidthResId) {
        if (backgroundAttrInfo.getWarningType() == strokeWidthResId) {
            return;
        }
        backgroundAttrInfo.setWarningType(strokeWidthResId);
    }

    public void setBackgroundWarning(boolean hasWarning) {
        backgroundAttrInfo.setUseCustomPadding(editText, hasWarning);
    }

    public void setBackgroundFocused(boolean isFocused) {
        backgroundAttrInfo.setIconEnabled(editText, isFocused);
    }

    public void setBackgroundPaddingTopId(int paddingTopResId) {
        backgroundAttrInfo.setDisabledSolidColor(paddingTopResId);
    }

    void setBackgroundCornersRadiusId(int cornersRadiusResId) {
        backgroundAttrInfo.applySolidColor(cornersRadiusResId);
    }

    public void setBackgroundSolidColorId(int solidColorId) {
        backgroundAttrInfo.setInsetFlags(solidColorId);
    }

    public void setBackgroundSolidColorDisableId(int solidColorDisableId) {
        backgroundAttrInfo.setSolidColor(solidColorDisableId);
    }

    public void setBackgroundStrokeColor(int strokeWidth) {
        backgroundAttrInfo.setCornerRadiusFixed(editText, strokeWidth);
    }

    public void refreshBackgroundColor() {
        backgroundAttrInfo.updateInsetBounds(editText);
    }

    /**
     * True when the holder's isValid() accepts its resId; for all three color holders an absent
     * XML attribute leaves that id at -1.
     */
    boolean isHighlightColorSet() {
        return highlightColorAttrInfo.isValid();
    }

    boolean isTextColorSet() {
        return textColorAttrInfo.isValid();
    }

    boolean isHintColorSet() {
        return hintColorAttrInfo.isValid();
    }

    public void applyBackground() {
        backgroundAttrInfo.refreshCornerRadius(editText);
    }

    /**
     * Returns the shared holder itself, not a copy, so changes made through it show up in every
     * getter here.
     */
    public VBackgroundAttrInfo getBackgroundAttrInfo() {
        return backgroundAttrInfo;
    }

    public int getWarningType() {
        return backgroundAttrInfo.getWarningType();
    }

    public int getBackgroundStrokeWidth() {
        return backgroundAttrInfo.getWarningType();
    }

    public int getBackgroundCornersRadius() {
        return backgroundAttrInfo.getInsetFlags();
    }

    public ColorStateList getBackgroundSolidColorList() {
        return backgroundAttrInfo.getStrokeColorList();
    }

    public int getBackgroundSolidColor() {
        return backgroundAttrInfo.getSolidColor();
    }

    public float getBackgroundAlpha() {
        return backgroundAttrInfo.getClipInset();
    }

    public boolean isBackgroundWarning() {
        return backgroundAttrInfo.hasSolidColor();
    }

    public boolean isBackgroundFocused() {
        return backgroundAttrInfo.hasStrokeColor();
    }

    boolean isBackgroundStrokeSet() {
        return backgroundAttrInfo.isValid();
    }

    /**
     * Reads the holder's field directly; readStyledAttributes sets it from
     * vbackgroundIsFitContentPadding, defaulting to false.
     */
    public boolean isFitContentPadding() {
        return backgroundAttrInfo.useCustomPadding;
    }

    /**
     * Forwards to backgroundAttrInfo.applyBackground with the view; applyAllStyles runs it after
     * the hint color and before refreshCornerRadius.
     */
    public void applyTextColor() {
        backgroundAttrInfo.applyBackground(editText);
    }

    /**
     * Reads the VEditText styleable and resolves each stock default id through VEditTextUtils.
     * Text color, hint color, size and weight are applied to the view right away. The background
     * holder is filled only when a usable background id is declared.
     */
    void readStyledAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VEditText, defStyle, defStyleRes);

        // 读取文本颜色和提示文字颜色
        int defaultTextColor = typedArray.getResourceId(
                R.styleable.VEditText_android_textColor, -1);
        // -1 stands for an absent attribute; getTextColor swaps only its two known defaults and
        // returns any other id, -1 included, unchanged.
        textColorAttrInfo.resId = VEditTextUtils.getTextColor(context, getRomVersion(), isApplyGlobalTheme(), defaultTextColor);

        int defaultHintTextColor = typedArray.getResourceId(
                R.styleable.VEditText_android_textColorHint, -1);
        hintColorAttrInfo.resId = VEditTextUtils.getHintColor(this.context, getRomVersion(), isApplyGlobalTheme(), defaultHintTextColor);

        // 读取高亮颜色和光标资源
        highlightColorAttrInfo.resId =
                typedArray.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        // Highlight and cursor ids are stored as read, with no version or theme remapping, and
        // this method does not apply them to the view.
        cursorDrawableAttrInfo.resId =
                typedArray.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        // 应用文本颜色
        VViewUtils.setTextColorList(editText, VEditTextBaseUtils.resolveColorStateList(this.context, textColorAttrInfo.resId));
        // Text and hint colors reach the view here, from the ids resolved above, before any
        // background attribute is read.
        editText.setHintTextColor(VEditTextBaseUtils.resolveColorStateList(this.context, hintColorAttrInfo.resId));

        // 设置文字大小
        int defaultTextSize = typedArray.getResourceId(
                R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5);
        // When the attribute is absent the default is the rom13_5 dimen, which getTextSize remaps:
        // on a tablet with isOldRomVersion false it becomes tablet_text_size_rom15_0.
        defaultTextSize = VEditTextUtils.getTextSize(getRomVersion(), defaultTextSize);
        // Size is applied only when the resolved id passes isValidResId; otherwise the view keeps
        // its current size.
        if (VResUtils.isValidResId(defaultTextSize)) {
            VViewUtils.setTextSizeFromRes(editText, defaultTextSize);
        }

        // 设置字体粗细
        int fontweight = typedArray.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        // A missing textFontWeight reads as 0 and is still passed to setTextWeight.
        VTextWeightUtils.setTextWeight(editText, fontweight);

        // 读取背景属性
        backgroundAttrInfo.resId = typedArray.getResourceId(R.styleable.VEditText_android_background, -1);
        // Every background attribute below is read only when isValid() accepts the background id;
        // otherwise those holder fields keep their earlier values.
        if (backgroundAttrInfo.isValid()) {

            // Read as a resource id, so a missing or non-reference value gives 0.
            backgroundAttrInfo.warningType = typedArray.getResourceId(
                    R.styleable.VEditText_vedittext_warningType, 0);
            backgroundAttrInfo.useCustomPadding = typedArray.getBoolean(
                    R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            backgroundAttrInfo.insetFlags = typedArray.getInt(
                    R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);

            backgroundAttrInfo.paddingTop =
                    typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);

            int strokePaddingBottom = typedArray.getResourceId(
                    R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            // The same attribute is read twice, as a resource id for version remapping and as
            // pixels for the fallback. A literal dimension has no resource id, so getResourceId
            // returns the 0 default, and the pixel value is what getPaddingBottomPx returns when
            // isValidResId rejects the id.
            int strokePaddingBottomPx = typedArray.getDimensionPixelSize(
                    R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            backgroundAttrInfo.paddingBottom =
                    VEditTextUtils.getPaddingBottomPx(context, getRomVersion(), strokePaddingBottom, strokePaddingBottomPx);

            backgroundAttrInfo.cornerRadius =
                    typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
            // -1 marks that no height was given.
            backgroundAttrInfo.sizeHeight =
                    typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);

            int strokeWidth = typedArray.getResourceId(
                    R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            // Same id-plus-pixels pairing as the bottom padding, resolved through
            // getStrokeWidthPx.
            int strokeWidthPx = typedArray.getDimensionPixelSize(
                    R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            backgroundAttrInfo.strokeWidth = VEditTextUtils.getStrokeWidthPx(context, getRomVersion(), strokeWidth, strokeWidthPx);

            // Transparent is the default for the three colors below; it is not one of the ids
            // VEditTextUtils remaps, so an absent color stays transparent.
            int strokeColor = typedArray.getResourceId(
                    R.styleable.VEditText_vbackgroundStrokeColor, android.R.color.transparent);
            backgroundAttrInfo.strokeColorRes =
                    VEditTextUtils.getStrokeColor(context, getRomVersion(), isApplyGlobalTheme(), strokeColor);

            int solidColor = typedArray.getResourceId(
                    R.styleable.VEditText_vbackgroundSolidColor, android.R.color.transparent);
            backgroundAttrInfo.solidColorRes = VEditTextUtils.getSolidColor(context, getRomVersion(), isApplyGlobalTheme(), solidColor);

            int solidColorDisable = typedArray.getResourceId(
                    R.styleable.VEditText_vbackgroundSolidColorDisenable, android.R.color.transparent);
            backgroundAttrInfo.disabledSolidColorRes = VEditTextUtils.getSolidDisableColor(context, getRomVersion(), isApplyGlobalTheme(), solidColorDisable);
        }

        // Recycled after the last read; the TypedArray must not be used afterwards.
        typedArray.recycle();
        // Hands all five holders, with any disabled flags set so far by the mark methods, to
        // VAttrInfo.clearDisabled once reading is finished.
        VAttrInfo.clearDisabled(backgroundAttrInfo,
                textColorAttrInfo,
                hintColorAttrInfo,
                highlightColorAttrInfo,
                cursorDrawableAttrInfo
        );
    }

    /**
     * Reapplies the stored text color id as a single-color list through setTextColorInternal;
     * skipped when isValid() rejects the id.
     */
    void applyTextColorInternal() {
        if (textColorAttrInfo.isValid()) {
            editText.setTextColorInternal(VEditTextBaseUtils.createColorStateList(VResUtils.getColorRes(editText.getContext(), textColorAttrInfo.resId)));
        }
    }

    /**
     * Same as applyTextColorInternal, for the hint color through setHintTextColorInternal.
     */
    void applyHintColorInternal() {
        if (hintColorAttrInfo.isValid()) {
            editText.setHintTextColorInternal(VEditTextBaseUtils.createColorStateList(VResUtils.getColorRes(editText.getContext(), hintColorAttrInfo.resId)));
        }
    }

    void applyAllStyles() {
        applyTextColorInternal();
        applyHintColorInternal();
        applyTextColor();
        applyBackground();
    }

    void markBackgroundChanged() {
        backgroundAttrInfo.disabled = true;
    }
}
