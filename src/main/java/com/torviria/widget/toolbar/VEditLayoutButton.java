/*
 * A toolbar edit button built on TextView that shows either a text label or a single image
 * drawable: setting a non-empty text drops the image, and setting a non-null image clears the
 * text. The image side follows ImageView's pipeline: updateDrawable attaches the drawable,
 * configureBounds turns its size and the ScaleType into bounds and an optional matrix once
 * setFrame has given the view a frame, and onDraw paints it over the text inside the style's start
 * padding. Attach and visibility callbacks feed checkRealVisiable, which pauses and resumes an
 * animatable drawable. Cross-fades between text and image go through one shared animation manager,
 * and the ISystemColorRom14 callbacks recolor the text, the mode backgrounds and the loading
 * drawable's circle and point paths.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;

/**
 * Holds one image drawable plus tint, scale and visibility state taken over from ImageView; the
 * alpha, color filter and drawable-state fields are fixed in the constructor, while the tint
 * fields change only through setImageDrawableTint.
 */
@SuppressLint({"ResourceType", "RestrictedApi"})
public class VEditLayoutButton extends TextView implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayoutButton";
    private Drawable mDrawable = null;//只有一个，没有其他状态的做法
    // Explicit drawable size overrides; a positive value replaces the intrinsic size on that axis,
    // and 0 or less means the intrinsic size is used.
    private int imageDrawableWidth = 0;
    private int imageDrawableHeight = 0;
    // True when the app targets below Android N; then drawable visibility follows getVisibility
    // alone and the attach and window driven setVisible calls are skipped.
    private boolean sCompatDrawableVisibilityDispatch = false;
    // Set by the first setFrame; until then configureBounds returns at once, because getWidth and
    // getHeight would still be zero.
    private boolean mHaveFrame = false;
    private ScaleType mScaleType;
    // Matrix used by onDraw; null means the bounds alone place the drawable, otherwise it points
    // at mMatrix.
    private Matrix mDrawMatrix = null;
    // Scratch rectangles reused by configureBounds for setRectToRect, so a layout pass does not
    // allocate.
    private final RectF mTempSrc = new RectF();
    private final RectF mTempDst = new RectF();
    private final int mAlpha;
    private final boolean mHasAlpha;
    private final int mViewAlphaScale;
    private final ColorFilter mColorFilter;
    private final boolean mHasColorFilter;
    private boolean mHasDrawableTint;
    private boolean mHasDrawableBlendMode;
    private ColorStateList mDrawableTintList;
    private PorterDuff.Mode mDrawableBlendMode;
    // Fixed to null, so onCreateDrawableState always falls back to TextView's state.
    private final int[] mState;
    private final boolean mMergeState;

    // Effective drawable size from getDrawableIntrinsicWidthHeight, or -1 on both axes when there
    // is no drawable; a change here is what triggers requestLayout in setImageDrawableOnly.
    private int mDrawableWidth, mDrawableHeight;
    private Matrix mMatrix;
    // Drawable alpha saved before a fade-in, so fades scale from it and it can be put back when
    // the drawable is removed.
    private int drawableAlphaOrigin = 255;
    // Last colors set through the overridden setTextColor; the fade code tints from its default
    // color and restores it, so it must be set before a text fade runs.
    private ColorStateList textColorOrigin;
    // When false, setTextColorByFollowSystemColor and setDefaultTextColor leave the text color
    // untouched.
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    // Cleared by setButtonBackground, after which mode changes no longer replace the caller's
    // background.
    private boolean isButtonBackgroundDefault = true;
    // Backgrounds for mode 2 (stroke) and mode 3 (solid), each built on first use and reused
    // afterwards.
    private VToolbarInsetDrwable menuItemViewModeBg_stroke;
    private VToolbarInsetDrwable menuItemViewModeBg_solid;
    private boolean isApplyGlobalTheme = false;
    // Text color resource for mode 3, taken from the vtextColorViewModeBgSolid attribute with a
    // built-in fallback.
    private int defaultTextColorViewModeBgSolid_ResId;
    // Text colors used in modes 1 and 2, replaced by setButtonTextColor or a day/night change only
    // while the color follows the system.
    private ColorStateList mDefaultTextColorViewModeBgNo_value;
    private ColorStateList defaultViewModeBgColor_value;
    // Start and end padding from the style; both sides hold the same value and top and bottom stay
    // 0. Layout width, measuring and drawing use this instead of the current padding.
    private final Rect originPaddingRect = new Rect();
    // Inset handed to the mode background builder: negative start and top, positive end and
    // bottom.
    private final Rect viewModeBG_layerInset = new Rect();
    private final Rect toSetPaddingTemp = new Rect();
    private final float mRomversion;

    @VToolbar.EditButtonViewUIMode
    private int mCurEditButtonViewMode = 1;
    private int mLoadingCircleColor;//加载动画圈色值
    private int mLoadingPointColor;//加载动画点色值
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;
    // Path names inside the loading vector drawable that refreshDrawableColor recolors;
    // setCirclePointPathName can replace them.
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";

    private VSwitchNormalEditAnimationMananger mSwitchAnimationMananger;
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.10f, 0.25f, 1);//透明动画差值效果
    // Every fade, hiding and showing, lasts 250 ms with no delay, so both halves of a switch end
    // together.
    private static final long ANIM_SWITCH_DURATION = 250;
    private static final long ANIM_START_DELAY = 0;

    private final VToolbar mVToolbar;
    // Night bits of uiMode last seen, compared in onConfigurationChanged so only day/night flips
    // trigger a recolor.
    private int mCurrentUiMode_dayNight;
    private final Context mContext;

    // vToolbar must not be null, since it is read at once. The toolbar theme flag and ROM version
    // are stored before initLoading and initAttr read them, and initTextView runs last so it can
    // use the resolved colors.
    public VEditLayoutButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // ImageView-style defaults: full alpha, no color filter, no tint or blend mode, no custom
        // drawable state.
        mAlpha = 0xFF;
        mHasAlpha = false;
        mViewAlphaScale = 256;
        mColorFilter = null;
        mHasColorFilter = false;
        mHasDrawableTint = false;
        mHasDrawableBlendMode = false;
        mDrawableTintList = null;
        mDrawableBlendMode = null;
        mState = null;
        mMergeState = false;
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mRomversion = vToolbar.getRomVersion();
        // Keep only the night bits so later comparisons ignore every other uiMode change.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initLoading();
        initAttr(attrs);
        initImageView();
        initTextView();
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.2");
    }

    // Resolves the loading circle and point colors once and stores each as both current and
    // default, so the system-color callbacks can later go back to them.
    private void initLoading() {
        int[] colorArr = VToolbarUtils.romMergeLoadingCirclePoint(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        final int circleColorResId = VGlobalThemeUtils.resolveResourceId(mContext, colorArr[0], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        final int colorPointResId = VGlobalThemeUtils.resolveResourceId(mContext, colorArr[1], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        // Under a global theme the resource color is used as is; otherwise a theme color looked up
        // by key may replace it, with the resource color as the fallback.
        if (isApplyGlobalTheme) {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VResUtils.getColorRes(mContext, circleColorResId);//不要跟随系统色
            mLoadingPointColor = mDefaultLoadingPointColor = VResUtils.getColorRes(mContext, colorPointResId);//不要跟随系统色
        } else {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_circle_color", VResUtils.getColorRes(mContext, circleColorResId));
            mLoadingPointColor = mDefaultLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_point_color", VResUtils.getColorRes(mContext, colorPointResId));
        }
    }

    // Chooses the initial text color, wraps it in a translucent state list kept as the mode 1 and
    // 2 default, then centers the content, sets the weight and adds the touch animation.
    private void initTextView() {
        int textColorID = 0;
        if (isApplyGlobalTheme) {
            textColorID = VGlobalThemeUtils.resolveColorId(mContext, 0xFFFFFFFF, true, "title_btn_text_defualt_normal_light");
            // From here textColorID holds a color value, not an id; a result of 0 falls through to
            // the theme color below.
            textColorID = VResUtils.getColorRes(mContext, textColorID);
        }
        if (textColorID == 0) {
            textColorID = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(mContext));
        }
        mDefaultTextColorViewModeBgNo_value = VViewUtils.createTranslucentColorStateList(textColorID);
        VViewUtils.setTextColorList(this, mDefaultTextColorViewModeBgNo_value);//设置默认的文本色
        setGravity(Gravity.CENTER);
        VTextWeightUtils.setWeight75(this);
        VViewUtils.applyDefaultTouchAnimation(this);
    }

    private void initImageView() {
        mMatrix = new Matrix();
        mScaleType = ScaleType.FIT_CENTER;
        // Apps targeting before Android N keep the older behaviour where drawable visibility
        // tracks only getVisibility.
        sCompatDrawableVisibilityDispatch = (getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
    }

    private void initAttr(AttributeSet attrs) {
        // Reads the button's attributes with vToolBarEditButtonStyle as the default style
        // attribute and no default style resource.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VEditLayoutButton, R.attr.vToolBarEditButtonStyle, 0/*style*/);
        defaultTextColorViewModeBgSolid_ResId = typedArray.getResourceId(R.styleable.VEditLayoutButton_vtextColorViewModeBgSolid,
                R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        // Read as a resource id and then resolved, so only a dimension reference is honoured; a
        // missing one falls back to the built-in dimension. The same value fills both start and
        // end.
        int paddingStart = typedArray.getResourceId(R.styleable.VEditLayoutButton_android_paddingStart, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        paddingStart = VResUtils.getDimensionPixelSizeRes(mContext, paddingStart);
        originPaddingRect.set(paddingStart, 0, paddingStart, 0);

        final int paddingSE = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        final int paddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        final int paddingBottom = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        // Example: paddingSE 4, paddingTop 2 and paddingBottom 3 give an inset of (-4, -2, 4, 3).
        viewModeBG_layerInset.set(-paddingSE, -paddingTop, paddingSE, paddingBottom);

        typedArray.recycle();
    }

    // Reported to accessibility services as a Button, although the class extends TextView.
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    // A non-null drawable replaces any text; null keeps the current text and only removes the
    // image.
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            //清空文本
            this.setText(null);
        }
        setImageDrawableOnly(drawable);
    }

    // Re-setting the same instance does nothing, so it neither stops an animation nor relayouts.
    // Otherwise a running animation on the old drawable is stopped first, layout is requested only
    // when the effective size changes, and a redraw always follows.
    private void setImageDrawableOnly(@Nullable Drawable drawable) {
        if (mDrawable == drawable) {
            return;
        }
        stopDrawableLoading();
        final int oldWidth = mDrawableWidth;
        final int oldHeight = mDrawableHeight;
        updateDrawable(drawable);

        if (oldWidth != mDrawableWidth || oldHeight != mDrawableHeight) {
            requestLayout();
        }
        invalidate();
    }

    // Detaches the old drawable (callback, scheduled frames, visibility), attaches the new one
    // with layout direction and state, then derives its size, applies any stored tint and
    // recomputes bounds.
    private void updateDrawable(@Nullable Drawable d) {
        boolean drawableIsTarget = false;
        if (mDrawable != null) {
            drawableIsTarget = (mDrawable == d);
            mDrawable.setCallback(null);
            unscheduleDrawable(mDrawable);
            // The old drawable is hidden only outside compat mode, when it is not the one being
            // set again and the view is attached.
            if (!sCompatDrawableVisibilityDispatch && !drawableIsTarget && isAttachedToWindow()) {
                mDrawable.setVisible(false, false);
            }
        }
        mDrawable = d;
        if (mDrawable != null) {
            mDrawable.setCallback(this);
            // Passes the view's layout direction to the drawable through a reflective
            // setLayoutDirection call.
            VReflectionUtils.invokeInstanceMethod(mDrawable, "setLayoutDirection", new Class[]{int.class}, new Object[]{getLayoutDirection()});
            if (mDrawable.isStateful()) {
                mDrawable.setState(getDrawableState());
            }

            // Setting the same drawable again skips this call except in compat mode. Visible means
            // VISIBLE in compat mode, otherwise attached, window visible and shown.
            if (!drawableIsTarget || sCompatDrawableVisibilityDispatch) {
                //noinspection deprecation
                mDrawable.setVisible(sCompatDrawableVisibilityDispatch ? (VISIBLE == getVisibility()) : (isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown()), true);
            }
            int[] resizeWH = getDrawableIntrinsicWidthHeight(mDrawable);
            mDrawableWidth = resizeWH[0];
            mDrawableHeight = resizeWH[1];
            applyImageTint();
            applyColorFilter();
            applyAlpha();
            configureBounds();
        } else {
            // -1 marks no drawable; onMeasure's positive-width check and onDraw's null check then
            // skip the image path.
            mDrawableHeight = mDrawableWidth = -1;
        }
    }

    private void applyAlpha() {

    }

    // Applies the overrides per axis: imageDrawableWidth 24 and height 0 on a 48x48 drawable yield
    // {24, 48}. A negative intrinsic size passes through, and configureBounds then stretches the
    // drawable to the box.
    private int[] getDrawableIntrinsicWidthHeight(Drawable mDrawable) {
        int[] resizeWidthHeight = new int[2];
        if (imageDrawableWidth > 0) {
            resizeWidthHeight[0] = imageDrawableWidth;
        } else {
            resizeWidthHeight[0] = mDrawable.getIntrinsicWidth();
        }
        if (imageDrawableHeight > 0) {
            resizeWidthHeight[1] = imageDrawableHeight;
        } else {
            resizeWidthHeight[1] = mDrawable.getIntrinsicHeight();
        }
        return resizeWidthHeight;
    }

    private void applyColorFilter() {

    }

    // Runs only after setImageDrawableTint has set its flags; mutate gives this view its own
    // drawable state, so the tint does not spread to other users of the same resource, and the
    // stored tint is then applied to that copy.
    private void applyImageTint() {
        if (mDrawable != null && (mHasDrawableTint || mHasDrawableBlendMode)) {
            mDrawable = mDrawable.mutate();
            setImageDrawableTint(mDrawableTintList, mDrawableBlendMode);
            if (mDrawable.isStateful()) {
                mDrawable.setState(getDrawableState());
            }
        }
    }

    public Drawable getImageDrawable() {
        return mDrawable;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Reports overlapping content only while a background with a current drawable exists, so
        // view alpha on bare text or image can be applied without an offscreen layer.
        return ((getBackground() != null) && (getBackground().getCurrent() != null));
    }

    // ImageView's scale modes plus two NOSCALE variants that keep the drawable's own size and
    // center it vertically at the start or end; configureBounds compares enum values and never
    // reads nativeInt.
    public enum ScaleType {
        MATRIX(0), FIT_XY(1), FIT_START(2), FIT_START_CENTER_NOSCALE(3),
        FIT_CENTER(4), FIT_END(5), FIT_END_CENTER_NOSCALE(6),
        CENTER_NOSCALE(7), CENTER_CROP(8), CENTER_INSIDE(9);

        ScaleType(int i) {
            nativeInt = i;
        }

        final int nativeInt;
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets the framework accept invalidate and schedule callbacks from the image drawable as
        // well as TextView's own drawables.
        return mDrawable == who || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // Drawables other than the image go to TextView; for the image, a size change such as a
        // new animation frame refreshes the cached size and bounds before the redraw.
        if (dr != mDrawable) {
            super.invalidateDrawable(dr);
            return;
        }
        if (dr != null) {
            int[] resizeWidthHeight = getDrawableIntrinsicWidthHeight(dr);
            int w = resizeWidthHeight[0];
            int h = resizeWidthHeight[1];
            if (w != mDrawableWidth || h != mDrawableHeight) {
                mDrawableWidth = w;
                mDrawableHeight = h;
                configureBounds();
            }
        }
        invalidate();
    }

    // Computes drawable bounds and mDrawMatrix for the content box. The box width excludes the
    // style's start and end padding rather than the current padding, while the height uses the
    // current top and bottom padding.
    private void configureBounds() {
        if (mDrawable == null || !mHaveFrame) {
            return;
        }
        int dwidth = mDrawableWidth;
        int dheight = mDrawableHeight;

        int vwidth = getWidth() - (originPaddingRect.left + originPaddingRect.right);
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        // fits means each axis either has no intrinsic size or already matches the box, so no
        // matrix is needed.
        boolean fits = (dwidth < 0 || vwidth == dwidth) &&
                (dheight < 0 || vheight == dheight);
        // A drawable without a positive size on either axis, or FIT_XY, is stretched to the whole
        // box with no matrix.
        if (dwidth <= 0 || dheight <= 0 || ScaleType.FIT_XY == mScaleType) {
            mDrawable.setBounds(0, 0, vwidth, vheight);
            mDrawMatrix = null;
        } else {
            mDrawable.setBounds(0, 0, dwidth, dheight);
            if (ScaleType.MATRIX == mScaleType) {
                // Use the specified matrix as-is.
                if (mMatrix.isIdentity()) {
                    mDrawMatrix = null;
                } else {
                    mDrawMatrix = mMatrix;
                }
            } else if (fits) {
                mDrawMatrix = null;
            } else if (ScaleType.CENTER_NOSCALE == mScaleType) {
                mDrawMatrix = mMatrix;
                // Centers without scaling: a 24x24 drawable in a 100x40 box moves by 38 and 8.
                mDrawMatrix.setTranslate((float) Math.round((vwidth - dwidth) * 0.5f), (float) Math.round((vheight - dheight) * 0.5f));
            } else if (ScaleType.CENTER_CROP == mScaleType) {
                mDrawMatrix = mMatrix;
                float scale;
                float dx = 0, dy = 0;
                // The wider-aspect drawable is scaled to fill the height and cropped left and
                // right: 40x20 in 30x30 gives scale 30/20 = 1.5, width 60 and dx = (30 - 60) / 2 =
                // -15.
                if (dwidth * vheight > vwidth * dheight) {
                    scale = (float) vheight / (float) dheight;
                    dx = (vwidth - dwidth * scale) * 0.5f;
                } else {
                    scale = (float) vwidth / (float) dwidth;
                    dy = (vheight - dheight * scale) * 0.5f;
                }
                mDrawMatrix.setScale(scale, scale);
                mDrawMatrix.postTranslate(Math.round(dx), Math.round(dy));
            } else if (ScaleType.CENTER_INSIDE == mScaleType) {
                mDrawMatrix = mMatrix;
                float scale;
                float dx;
                float dy;
                // Only shrinks: 20x20 in 30x30 keeps scale 1 and shifts by 5 and 5; 60x30 scales
                // by min(0.5, 1) = 0.5 and gets dy = round((30 - 15) / 2) = 8.
                if (dwidth <= vwidth && dheight <= vheight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);
                }
                dx = Math.round((vwidth - dwidth * scale) * 0.5f);
                dy = Math.round((vheight - dheight * scale) * 0.5f);
                mDrawMatrix.setScale(scale, scale);
                mDrawMatrix.postTranslate(dx, dy);
            } else {
                mDrawMatrix = mMatrix;
                // FIT_XY and MATRIX were handled above, so this only chooses START, CENTER or END;
                // FILL is the final fallback.
                Matrix.ScaleToFit scaleToFit = ScaleType.FIT_XY == mScaleType ? Matrix.ScaleToFit.FILL : (ScaleType.FIT_START == mScaleType || ScaleType.FIT_START_CENTER_NOSCALE == mScaleType ? Matrix.ScaleToFit.START : (ScaleType.FIT_CENTER == mScaleType ? Matrix.ScaleToFit.CENTER : ((ScaleType.FIT_END == mScaleType || ScaleType.FIT_END_CENTER_NOSCALE == mScaleType) ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.FILL)));
                mTempSrc.set(0, 0, dwidth, dheight);
                mTempDst.set(0, 0, vwidth, vheight);
                // For the NOSCALE variants the target rectangle has the drawable's own size, so
                // the mapping is a pure shift: a 24x24 drawable in 100x40 with
                // FIT_END_CENTER_NOSCALE maps to (76, 8, 100, 32).
                if (mScaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    mTempDst.set(0, (int) ((vheight - dheight) * 0.5f), dwidth, (int) ((vheight + dheight) * 0.5f));
                } else if (mScaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    mTempDst.set(vwidth - dwidth, (int) ((vheight - dheight) * 0.5f), vwidth, (int) ((vheight + dheight) * 0.5f));
                }
                mDrawMatrix.setRectToRect(mTempSrc, mTempDst, scaleToFit);
            }
        }
    }

    // Acts only on a running animatable drawable, clears the started flag, and stops animated
    // vector drawables through VViewUtils and anything else through Animatable.stop.
    public void stopDrawableLoading() {//停止渲染
        if (!isDrawableAnimationRunning()) {
            return;
        }
        if (!(mDrawable instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = false;
        if (VViewUtils.isAnimatedVectorDrawable(mDrawable)) {
            VViewUtils.stopAnimatedDrawable(this, mDrawable);
        } else {
            ((Animatable) mDrawable).stop();
        }
    }

    // Non-animatable or absent drawables count as not running.
    public boolean isDrawableAnimationRunning() {//获取渲染状态
        if (!(mDrawable instanceof Animatable)) {
            return false;
        }
        if (VViewUtils.isAnimatedVectorDrawable(mDrawable)) {
            return VViewUtils.isAnimatedDrawableRunning(this, mDrawable, true);
        } else {
            return ((Animatable) mDrawable).isRunning();
        }
    }

    // The cached mDrawableWidth picks up the new value the next time the drawable is set or
    // invalidates itself; 0 or less reverts to the intrinsic width.
    public void setImageDrawableWidth(int width) {
        if (imageDrawableWidth != width) {
            imageDrawableWidth = width;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableHeight(int height) {
        if (imageDrawableHeight != height) {
            imageDrawableHeight = height;
            requestLayout();
            invalidate();
        }
    }

    // Sum of the style's start and end padding, added to the drawable width in onMeasure.
    public int getViewPaddingLeftRight() {
        return originPaddingRect.left + originPaddingRect.right;
    }

    // Null is rejected with NullPointerException and an unchanged value does nothing; the bounds
    // follow once the requested layout reaches setFrame.
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }
        if (mScaleType != scaleType) {
            mScaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mDrawable != null) mDrawable.jumpToCurrentState();
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Keeps the drawable's direction in step with RTL changes of the view.
        if (mDrawable != null) {
            VReflectionUtils.invokeInstanceMethod(mDrawable, "setLayoutDirection", new Class[]{int.class}, new Object[]{layoutDirection});
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = mDrawable;
        // Pushes the view's state to a stateful drawable and redraws only when the drawable
        // reports that its appearance changed.
        if (d != null && d.isStateful() && (d.setState(getDrawableState()))) {
            invalidateDrawable(d);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mDrawable != null) {
            mDrawable.setHotspot(x, y);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // mState is always null, so this defers to TextView.
        if (mState == null) {
            return super.onCreateDrawableState(extraSpace);
        } else {
            return mState;
        }
    }

    // Each frame assignment, changed or not, marks the frame as present and recomputes bounds for
    // the new size.
    @Override
    protected boolean setFrame(final int l, int t, int r, int b) {
        boolean ret = super.setFrame(l, t, r, b);
        mHaveFrame = true;
        configureBounds();
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView draws the text first, so the image is painted on top of it.
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        // A zero size draws nothing; a negative intrinsic size still draws, since configureBounds
        // stretched such a drawable to the box.
        if (mDrawableWidth == 0 || mDrawableHeight == 0) {
            return;     // nothing to draw (empty bounds)
        }
        // The fast path needs no matrix and no top or left padding; otherwise the canvas shifts by
        // the style start padding and the current top padding, applies the matrix, and is restored
        // to its saved count.
        if (mDrawMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            mDrawable.draw(canvas);
        } else {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(originPaddingRect.left, getPaddingTop());
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the image-only case needs a second pass, so TextView measures first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只有是图片，图片有宽度
        if (TextUtils.isEmpty(this.getText()) && mDrawableWidth > 0) {
            int measuredWidth = super.getMeasuredWidth();
            final int PaddingLeftRight = this.getViewPaddingLeftRight();
            final int mDrawWidth = mDrawableWidth + PaddingLeftRight;
            int mMeasureWidth = mDrawWidth;
            final int specMode = MeasureSpec.getMode(widthMeasureSpec);
            final int specSize = MeasureSpec.getSize(widthMeasureSpec);
            // Image-only width is drawable plus style padding: 24 plus 12 and 12 gives 48, and
            // AT_MOST 40 caps it at 40. If TextView measured less, measuring is repeated with an
            // exact width; an EXACTLY spec is kept as given.
            if (specMode == MeasureSpec.AT_MOST) {
                mMeasureWidth = Math.min(specSize, mMeasureWidth);
            }

            if (specMode != MeasureSpec.EXACTLY) {
                if (mDrawWidth > 0 && (measuredWidth < mMeasureWidth)) {
                    int WidthSpec = MeasureSpec.makeMeasureSpec(mMeasureWidth, MeasureSpec.EXACTLY);
                    super.onMeasure(WidthSpec, heightMeasureSpec);
                }
            }
        }
    }

    // Sets the colors now and stores the follow flag; only when following is on do the colors
    // become the mode 1 and 2 default used by later resets.
    public void setButtonTextColor(ColorStateList colors, boolean isButtonColorFollowSystemColor) {
        this.setTextColor(colors);
        this.isButtonColorFollowSystemColor = isButtonColorFollowSystemColor;
        this.mDefaultTextColorViewModeBgNo_value = (!this.isButtonColorFollowSystemColor) ? this.mDefaultTextColorViewModeBgNo_value : colors;//只有当跟随系统开启才打开
    }

    // Both overloads record the resulting list; the fade code calls super.setTextColor directly so
    // a partly transparent color never replaces this saved one.
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }

    // A text appearance turns off system color following, so later system color callbacks leave
    // the text alone.
    public void setButtonAppearance(int appearanceResId) {
        this.isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, appearanceResId);
    }

    // Marks the background as chosen by the caller, so setButtonViewUIMode stops replacing it.
    public void setButtonBackground(int resId) {
        isButtonBackgroundDefault = false;
        setBackgroundResource(resId);
    }

    // Repeating the current mode does nothing. Mode 2 or 3 picks its own background, built on
    // first use, and any other mode picks null; it is handed to VViewUtils only while the default
    // background is in use. Padding is then recomputed from the current background and system
    // colors are refreshed.
    public void setButtonViewUIMode(@VToolbar.EditButtonViewUIMode int mode) {
        if (mCurEditButtonViewMode == mode) {
            return;
        }
        mCurEditButtonViewMode = mode;
        // Built on first use and shared by both mode backgrounds.
        if (this.defaultViewModeBgColor_value == null) {
            this.defaultViewModeBgColor_value = VViewUtils.createTranslucentColorStateList(VToolbarBaseUtils.getMenuTextColorForBlueMode(mContext, isApplyGlobalTheme));
        }
        VToolbarInsetDrwable menuItemViewModeBg = null;
        if (mCurEditButtonViewMode == 2) {
            if (this.menuItemViewModeBg_stroke == null) {
                this.menuItemViewModeBg_stroke = VToolbarBaseUtils.getMenuItemViewModeBg(mContext, mRomversion, isApplyGlobalTheme, mVToolbar.getResponsiveState(), mCurEditButtonViewMode, this.defaultViewModeBgColor_value, viewModeBG_layerInset);
                this.menuItemViewModeBg_stroke.e(originPaddingRect);
            }
            menuItemViewModeBg = menuItemViewModeBg_stroke;
        } else if (mCurEditButtonViewMode == 3) {
            if (this.menuItemViewModeBg_solid == null) {
                this.menuItemViewModeBg_solid = VToolbarBaseUtils.getMenuItemViewModeBg(mContext, mRomversion, isApplyGlobalTheme, mVToolbar.getResponsiveState(), mCurEditButtonViewMode, this.defaultViewModeBgColor_value, viewModeBG_layerInset);
                this.menuItemViewModeBg_solid.e(originPaddingRect);
            }
            menuItemViewModeBg = menuItemViewModeBg_solid;
        }
        if (isButtonBackgroundDefault == true) {
            VViewUtils.G(this, menuItemViewModeBg);
        }
        Rect paddingRect = getFinalPadding();
        // Only start and end padding are applied; vertical padding is forced to 0.
        VViewUtils.setPaddingRelativeIfChanged(this, paddingRect.left, 0, paddingRect.right, 0);//导航栏只适用左右padding
        VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);
    }

    public Rect getFinalPadding() {
        // Returns a new Rect each call: the style padding, overwritten by the background's own
        // padding when the background is a VToolbarInsetDrwable.
        Rect paddingRect = new Rect(originPaddingRect);
        Drawable background = getBackground();
        if (!(background instanceof VToolbarInsetDrwable)) {
            return paddingRect;
        }
        background.getPadding(paddingRect);
        return paddingRect;
    }

    @VToolbar.EditButtonViewUIMode
    public int getCurEditButtonViewMode() {
        return mCurEditButtonViewMode;
    }

    // New path names recolor the current image at once with the current loading colors.
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        this.mCirclePathName = circlePathName;
        this.mPointPathName = pointPathName;
        refreshDrawableColor(this.getImageDrawable());
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

    private void refreshDrawableColor(Drawable loadDrawale) {//刷新色值
        // If both path names are equal, the single entry gets the point color, since it is put
        // last.
        HashMap<String, Integer> colorKeyValue = new HashMap<>();
        colorKeyValue.put(mCirclePathName, mLoadingCircleColor);
        colorKeyValue.put(mPointPathName, mLoadingPointColor);
        VSvgColorUtils.fillVectorColorByType(loadDrawale, colorKeyValue, 1);
    }

    private void setDefaultTextColor() {
        // Skipped while the color does not follow the system. Modes 1 and 2, and any other value,
        // get the stored default list; mode 3 gets its solid-mode resource, and both mode
        // backgrounds receive the default background color list.
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        VViewUtils.setTextColorList(this,
                mCurEditButtonViewMode == 1 ? mDefaultTextColorViewModeBgNo_value :
                        mCurEditButtonViewMode == 2 ? mDefaultTextColorViewModeBgNo_value :
                                mCurEditButtonViewMode == 3 ? VViewUtils.getColorStateListRes(mContext, defaultTextColorViewModeBgSolid_ResId) : mDefaultTextColorViewModeBgNo_value
        );
        VToolbarInsetDrwable.g(menuItemViewModeBg_solid, defaultViewModeBgColor_value);
        VToolbarInsetDrwable.g(menuItemViewModeBg_stroke, defaultViewModeBgColor_value);
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        // Stores the requested visibility for the real-visibility check.
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    // State for checkRealVisiable: whether attached, the latest visibility from any of three
    // callbacks, the last computed result, and whether the image animation is meant to run.
    private boolean isAttach = false;
    private int curVisiability = View.GONE;
    private boolean isViewRealVisiable = false;
    private boolean isImageDrawableStart = false;// 图片是否在播放状态

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Aggregated visibility is not stored; this only re-evaluates with the latest recorded
        // visibility.
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching may make the view really visible; the font size is then capped at 5 from scale
        // level 6 upward and at 6 below that.
        isAttach = true;
        checkRealVisiable();
        boolean isVerticalScaleLevel = VFontSizeLimitUtils.isFontLevelAtLeast(mContext, 6);
        //按字体缩放等级限制字体大小
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, this, isVerticalScaleLevel ? 5 : 6);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching makes the view not really visible, which stops a running image animation.
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change on this view or any ancestor overwrites curVisiability, so a hidden parent
        // counts as not visible; system colors are refreshed afterwards.
        curVisiability = visibility;
        checkRealVisiable();
        if (mVToolbar != null) {
            VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Shares the same field, so whichever of the three visibility callbacks ran last decides.
        curVisiability = visibility;
        checkRealVisiable();
    }

    protected void checkRealVisiable() {//兼容realVisiable
        // Really visible means attached and the latest reported visibility is VISIBLE.
        final boolean isRealVisiable = isAttach && curVisiability == View.VISIBLE;
        invokeRealVisiableChange(isRealVisiable);
    }

    protected synchronized void invokeRealVisiableChange(boolean isRealVisiable) {
        // Acts only on a change of the computed value. Outside compat mode the drawable's
        // visibility follows the view.
        if (isViewRealVisiable == isRealVisiable) {
            return;
        }
        isViewRealVisiable = isRealVisiable;
        if ((mDrawable != null) && !sCompatDrawableVisibilityDispatch) {
            mDrawable.setVisible(isRealVisiable, false);
        }
        // A started animation resumes when shown and stops when hidden; the flag is set back to
        // true after stopping, so the next show resumes it again.
        if (isImageDrawableStart) {
            if (mDrawable instanceof Animatable) {
                if (isRealVisiable) {
                    restartDrawableAnimationRunning();
                } else {
                    stopDrawableLoading();
                }
                isImageDrawableStart = true;
            }
        }
    }

    public void restartDrawableAnimationRunning() {
        // Does nothing if already running or not animatable; otherwise marks it started so
        // visibility changes can pause and resume it.
        if (isDrawableAnimationRunning()) {
            return;
        }
        if (!(mDrawable instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = true;
        if (VViewUtils.isAnimatedVectorDrawable(mDrawable)) {
            VViewUtils.startAnimatedDrawable(this, mDrawable, true);
        } else {
            ((Animatable) mDrawable).start();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUIModel = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Reacts only to day/night flips when the toolbar opts in; the mode 1 and 2 default text
        // colors are rebuilt from the theme while following the system, and the system color
        // refresh runs last so it sees the new defaults.
        if (mVToolbar.isNightModeFollowwConfigurationChange() && mCurrentUiMode_dayNight != newUIModel) {
            mCurrentUiMode_dayNight = newUIModel;
            if (isButtonColorFollowSystemColor) {
                mDefaultTextColorViewModeBgNo_value = VViewUtils.createTranslucentColorStateList(VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color",
                        VThemeIconUtils.getThemeMainColor(mContext)));
            }
            VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);//放到后面
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-empty text drops the image; null or empty text leaves any image in place.
        if (!TextUtils.isEmpty(text)) {
            setImageDrawable(null);
        }
        setTextOnly(text, type);
    }

    private void setTextOnly(CharSequence text, BufferType type) {
        // Bypasses the override so the fade code can set text without clearing an image that is
        // still fading out.
        super.setText(text, type);
    }

    // Fades from text to image: the drawable is recolored, its alpha saved and set to 0, and it is
    // installed without clearing the text. The text then fades out and is cleared while the
    // drawable fades in and starts animating. A null drawable only removes the image, with no
    // fade.
    public void setImageDrawableByAnim(Drawable drawable) {
        if (drawable == null) {
            setImageDrawable(null);//如果为空，不需要动画执行
            return;
        }
        refreshDrawableColor(drawable);
        drawableAlphaOrigin = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableOnly(drawable);
        //------------------------------------------------------------
        if (editMode_hideNormalListener == null) {
            // Text side, created once and reused: starts opaque, follows the animated alpha, and
            // the final -1 clears the text and restores its color.
            editMode_hideNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(-1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1);
                }
            };
        };
        if (editMode_showEditListener == null) {
            // Image side: 0 at the start restarts the drawable animation, and 1 at the end
            // restores the full saved alpha.
            editMode_showEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0);
                }
            };
        };
        ensureShowHideAnimationMananger();
        // Both halves share one manager, built on first use by ensureShowHideAnimationMananger.
        mSwitchAnimationMananger.setEditMode_listener(editMode_hideNormalListener, editMode_showEditListener);
        mSwitchAnimationMananger.switchEditModeAnim();
    }

    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_hideNormalListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_showEditListener;

    private void setDrawableAlpha(float alpha) {
        // With no image every step is ignored.
        if (mDrawable == null) {
            return;
        }
        // Below 0 the image is finished: its animation stops, it is removed without touching the
        // text, and the saved alpha goes back on the detached drawable so it can be shown again
        // later.
        if (alpha < 0) {
            stopDrawableLoading();
            Drawable drawableTemp = mDrawable;
            this.setImageDrawable(null);//停止播放，并置空
            drawableTemp.setAlpha(drawableAlphaOrigin);//内部必须要恢复原透明值，为后续加载
            return;
        }
        if (alpha == 0) {
            restartDrawableAnimationRunning();//开始播放
        }
        // Scales the saved alpha: 200 at 0.5 gives 100.
        mDrawable.setAlpha((int) (drawableAlphaOrigin * alpha));
    }

    // Fades from image to text: the text is set through setTextOnly when the show animation
    // starts, so the fading image is not cleared early, and the image is removed at the end. The
    // text is read at start time, so the latest call's text wins.
    public void setTextByAnim(CharSequence text) {
        mTextByAnim = text;
        if (normalMode_showNormalListener == null) {
            normalMode_showNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0);
                    setTextOnly(mTextByAnim, BufferType.NORMAL);
                }
            };
        }
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1);
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setNormalMode_listener(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.switchNormalMode();
    }

    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_showNormalListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_hideEditListener;
    private CharSequence mTextByAnim;

    // Fades the text by rewriting its color through super.setTextColor: below 0 clears the text
    // and restores the saved colors, 1 or more restores them, and anything between applies the
    // alpha to the default color. The background alpha follows the same value.
    private void steTextPaintAlpha(float alpha) {
        int currentTextCcolor = textColorOrigin.getDefaultColor();
        if (alpha < 0) {
            this.setText(null);
            super.setTextColor(textColorOrigin);//恢复原来色值
        } else if (alpha >= 1) {
            super.setTextColor(textColorOrigin);
        } else {
            super.setTextColor(VViewUtils.colorWithAlpha(currentTextCcolor, alpha));
        }
        VViewUtils.setDrawableAlpha(getBackground(), alpha);
    }

    // Built once, with the same 250 ms timing and interpolator for both halves of both switches.
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger != null) {
            return;
        }
        VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo animatiorInfo = new VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo();
        animatiorInfo.appendEditMode_Time(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION/*保证都是相同时长*/);
        animatiorInfo.appendEditMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        animatiorInfo.appendNormalMode_Time(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        animatiorInfo.appendNormalMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationMananger = new VSwitchNormalEditAnimationMananger(animatiorInfo);
    }

    /**
     * 设置图片的着色与混合模式
     *
     * @param tintList  着色
     * @param blendMode 混合模式
     */
    public void setImageDrawableTint(@Nullable ColorStateList tintList, @Nullable PorterDuff.Mode blendMode) {
        // Both flags are set even when an argument is null, so applyImageTint reapplies this exact
        // pair on every later drawable change.
        mHasDrawableTint = true;
        mHasDrawableBlendMode = true;
        mDrawableTintList = tintList;
        mDrawableBlendMode = blendMode;
        VViewUtils.tintDrawable(mDrawable, tintList, blendMode);
    }

    /**
     * @description 设置实现主题跟随的方式
     */
    @Override
    public void setMyDynamicColor() {
        // Day and night both use the highlight tone of the accent palette.
        int textColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT);
        this.setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(textColor));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int textColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT);
        this.setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(textColor));
    }

    // Skipped unless following the system color. Modes 1 and 2 take the given colors, mode 3 keeps
    // its solid-mode resource, and any other mode leaves the text; both mode backgrounds are
    // passed the colors either way.
    public void setTextColorByFollowSystemColor(ColorStateList colors) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (mCurEditButtonViewMode == 1) {//正常模式
            VViewUtils.setTextColorList(this, colors);
        } else if (mCurEditButtonViewMode == 2) {//描边模式
            VViewUtils.setTextColorList(this, colors);
        } else if (mCurEditButtonViewMode == 3) {//实心模式
            VViewUtils.setTextColorList(this, VViewUtils.getColorStateListRes(mContext, defaultTextColorViewModeBgSolid_ResId));
        }
        VToolbarInsetDrwable.g(menuItemViewModeBg_solid, colors);
        VToolbarInsetDrwable.g(menuItemViewModeBg_stroke, colors);
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        // At ROM 13 and below the text follows the system primary color while the loading colors
        // return to their defaults.
        this.setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(VThemeIconUtils.getSystemPrimaryColor()));
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(this.getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Day palette: text and point use index 2, the circle index 0; a missing entry yields -1,
        // so a two-element array gives text and point -1.
        final int textColor = VCollectionUtils.getIntOrDefault(colors, 2, -1/*默认白色*/);
        this.setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(textColor));
        mLoadingCircleColor = VCollectionUtils.getIntOrDefault(colors, 0, -1/*默认白色*/);
        mLoadingPointColor = VCollectionUtils.getIntOrDefault(colors, 2, -1/*默认白色*/);
        refreshDrawableColor(this.getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Night palette: text and point use index 1, the circle index 3.
        final int textColor = VCollectionUtils.getIntOrDefault(colors, 1, -1/*默认白色*/);
        this.setTextColorByFollowSystemColor(VViewUtils.createTranslucentColorStateList(textColor));
        mLoadingPointColor = VCollectionUtils.getIntOrDefault(colors, 1, -1/*默认白色*/);
        mLoadingCircleColor = VCollectionUtils.getIntOrDefault(colors, 3, -1/*默认白色*/);
        refreshDrawableColor(this.getImageDrawable());
    }

    @Override
    public void setViewDefaultColor() {
        // Full reset: default text and background colors, default loading colors, then recoloring
        // of the current image.
        this.setDefaultTextColor();
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(this.getImageDrawable());
    }
}
