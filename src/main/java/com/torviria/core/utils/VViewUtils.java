/*
 * Static helpers for Android views and drawables. Most setters accept a null view and return
 * without doing anything, and many skip the framework call when the value already matches.
 * Per-view state is kept in view tags: the press and release animators and their settings, the
 * badge fade-in and fade-out animators, and the callback or AnimatorSet that keeps an animated
 * vector drawable repeating. Paired calls (start and stop, show and hide, press and release)
 * therefore find each other only through the same view. Touch feedback starts in
 * applyTouchAnimationWithListener, which installs a shared listener that calls startPressAnimation
 * on down and startReleaseAnimation on up or cancel. Each of those two reads the other's running
 * values so that a reversed gesture continues from the current scale and alpha.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.torviria.core.R;

import java.util.ArrayList;
import java.util.List;

public class VViewUtils {
    /**
     * Used by both the press and the release animators, so both halves of a touch gesture share
     * the same easing curve.
     */
    private static final Interpolator pressInterpolator = VPathInterpolatorCompat.createPathInterpolator(0.25f, 0.45f, 0.3F, 1);
    /**
     * Used only by the badge fade-in and fade-out animators in showBadgeDrawable and
     * hideBadgeDrawable.
     */
    private static final Interpolator fadeInterpolator = VPathInterpolatorCompat.createPathInterpolator(0.33F, 0.1f, 0.67f, 1);

    /**
     * Tries setTransitionAlpha first. The first NoSuchMethodError clears the static
     * transitionAlphaSupported flag, so every later call, for any view, goes straight to setAlpha
     * without throwing again.
     */
    @SuppressLint("NewApi")
    public static void setViewTransitionAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        boolean success = false;
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                success = true;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        if (!success) {
            view.setAlpha(alpha);
        }
    }

    public static void setViewAlphaIfChanged(View view, float alpha) {
        if (view == null) {
            return;
        }
        // Exact float comparison. A value that differs only by rounding still reaches setAlpha.
        if (view.getAlpha() == alpha) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * A null view reports 0, the same value as a fully transparent view.
     */
    public static float getViewAlpha(View view) {
        if (view == null) {
            return 0;
        }
        return view.getAlpha();
    }

    public static <T extends TextView> void setTextSafe(T view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    public static <T extends TextView> void setTextString(T view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    /**
     * Resources.getColor resolves the id without a theme. An id that does not exist makes the
     * framework throw Resources.NotFoundException, because no validity check is done here.
     */
    public static <T extends TextView> void setTextColorRes(T view, int textColorRes) {
        if (view == null) {
            return;
        }
        view.setTextColor(view.getResources().getColor(textColorRes));
    }

    public static <T extends TextView> void setTextColorList(T view, ColorStateList colors) {
        if (view == null) {
            return;
        }
        if (colors == null) {
            return;
        }
        // Reference comparison only. A distinct ColorStateList with equal contents is still
        // applied.
        if (view.getTextColors() == colors) {
            return;
        }
        view.setTextColor(colors);
    }

    /**
     * sizePx is used as a dimension resource id: it is checked with isValidResId, resolved to a
     * TypedValue, and its unit and value are applied together. A resource declared in sp therefore
     * stays in sp rather than being converted to pixels here.
     */
    @SuppressLint("ResourceType")
    public static <T extends TextView> void setTextSizeFromRes(T view, int sizePx) {
        if (view == null) {
            return;
        }
        if (!VResUtils.isValidResId(sizePx)) {
            return;
        }
        TypedValue value = VResUtils.getTypedValueLegacy(view.getContext(), sizePx);
        view.setTextSize(VResUtils.getComplexUnit(value), VResUtils.getTypedValueFloat(value));
    }

    public static <T extends TextView> void setTextSizeWithUnit(T view, int unit, float size) {
        // The boolean result of setTextSizeIfChanged is discarded.
        setTextSizeIfChanged(view, unit, size);
    }

    /**
     * Returns true only when setTextSize actually ran.
     */
    public static <T extends TextView> boolean setTextSizeIfChanged(T view, int unit, float size) {
        if (view == null) {
            return false;
        }
        // Values below -1 are rejected, while -1 itself passes through to setTextSize.
        if (size < -1) {
            return false;
        }
        // getTextSize reports pixels, so this early return is taken only when size equals the
        // current pixel size, whatever unit is passed.
        if (view.getTextSize() == size) {
            return false;
        }
        view.setTextSize(unit, size);
        return true;
    }

    public static <T extends View> void setViewContentDescription(T view, CharSequence description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
    }

    /**
     * Picks, in order: a non-blank content description, then the non-blank text of a TextView,
     * then whatever description the view had. Example: description " " with text "OK" returns
     * "OK", while description " " on a plain View returns " ".
     */
    public static CharSequence getContentDescriptionOrText(View view) {
        if (view == null) {
            return null;
        }
        CharSequence contentDescription = view.getContentDescription();
        // A null description is treated as blank, so the visible text is used instead.
        if (contentDescription != null && !VStringUtils.isBlank(contentDescription + "")) {
            return contentDescription;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!VStringUtils.isBlank(text + "")) {
                contentDescription = text;
            }
        }
        return contentDescription;
    }

    /**
     * The existing layout params are mutated in place and passed back through setLayoutParams so
     * the view schedules a new layout. A view with no params is left alone.
     */
    public static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Both dimensions must already match to skip. If either differs, both fields are written.
        if (lp.width == width && lp.height == height) {
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setLayoutWidth(View view, int width) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.width == width) {
            return;
        }
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setLayoutHeight(View view, int height) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height == height) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Works on absolute left and right padding. It ignores layout direction, unlike
     * setPaddingRelativeIfChanged.
     */
    public static void setPaddingIfChanged(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        if (left == view.getPaddingLeft() && top == view.getPaddingTop() && right == view.getPaddingRight() && bottom == view.getPaddingBottom()) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Works on start and end padding, which resolve to left or right according to layout
     * direction. Returns whether setPaddingRelative was called.
     */
    public static boolean setPaddingRelativeIfChanged(View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return false;
        }
        if (start == view.getPaddingStart() && top == view.getPaddingTop() && end == view.getPaddingEnd() && bottom == view.getPaddingBottom()) {
            return false;
        }
        view.setPaddingRelative(start, top, end, bottom);
        return true;
    }

    public static void setTopPaddingIfChanged(View view, int top) {
        if (view == null) {
            return;
        }
        // The other three sides are read from the view, so only top can change. Because the call
        // goes through setPaddingIfChanged, an unchanged top causes no framework call.
        setPaddingIfChanged(view, view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setBottomPaddingIfChanged(View view, int bottom) {
        if (view == null) {
            return;
        }
        // Same pattern as the top variant: only bottom can change, and equal values are skipped.
        setPaddingIfChanged(view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    public static void setStartEndPadding(View view, int start, int end) {
        if (view == null) {
            return;
        }
        // Top and bottom are carried over. The changed or unchanged result of
        // setPaddingRelativeIfChanged is dropped.
        setPaddingRelativeIfChanged(view, start, view.getPaddingTop(), end, view.getPaddingBottom());
    }

    public static <T extends View> void setViewBackground(T view, @Nullable Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }

    public static void setMinimumSize(View view, int minWidth, int minHeight) {
        if (view == null) {
            return;
        }
        // Each minimum is compared and set on its own, so changing only the width causes no height
        // call.
        if (view.getMinimumHeight() != minHeight) {
            view.setMinimumHeight(minHeight);
        }
        if (view.getMinimumWidth() != minWidth) {
            view.setMinimumWidth(minWidth);
        }
    }

    public static void setMinimumHeightIfChanged(View view, int minHeight) {
        if (view == null) {
            return;
        }
        if (view.getMinimumHeight() == minHeight) {
            return;
        }
        view.setMinimumHeight(minHeight);
    }

    public static void setMinimumWidthIfChanged(View view, int minWidth) {
        if (view == null) {
            return;
        }
        if (view.getMinimumWidth() == minWidth) {
            return;
        }
        view.setMinimumWidth(minWidth);
    }

    public static <T extends View> void setBackgroundTint(T view, ColorStateList colors) {
        if (view == null) {
            return;
        }
        // Reference check against the current tint list. Passing null when a tint is set clears
        // the tint, and the mode below is still set.
        if (view.getBackgroundTintList() == colors) {
            return;
        }
        view.setBackgroundTintList(colors);
        // SRC_IN keeps the background's own alpha (its shape) and replaces its colors with the
        // tint color.
        view.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
    }

    public static <T extends View> void setBackgroundColorRes(T view, int colorRes) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(view.getResources().getColor(colorRes));
    }

    public static void setImageDrawableSafe(ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    public static <T extends ImageView> void setImageTint(T imageView, ColorStateList colorStateList) {
        if (imageView == null) {
            return;
        }
        // Only the tint list is changed; the image tint mode is left as it was.
        if (imageView.getImageTintList() == colorStateList) {
            return;
        }
        imageView.setImageTintList(colorStateList);
    }

    public static @Nullable Drawable tintDrawable(@Nullable Drawable drawable, @Nullable ColorStateList tint, PorterDuff.Mode tintMode) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes first so that tint and mode are set on this instance rather than on a
        // constant state shared with other drawables of the same resource. Callers must use the
        // returned drawable.
        drawable = drawable.mutate();
        drawable.setTintList(tint);
        drawable.setTintMode(tintMode);
        return drawable;
    }

    public static boolean isViewEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static boolean isClickableEnabled(View view) {
        // Both conditions are needed before press or release animations run with their full
        // behaviour.
        return isViewEnabled(view) && view.isClickable();
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    public static void setFocusableIfChanged(View view, boolean focusable) {
        if (view == null) {
            return;
        }
        if (view.isFocusable() == focusable) {
            return;
        }
        view.setFocusable(focusable);
    }

    public static void setTopMargin(View view, int top) {
        if (view == null) {
            return;
        }
        // Only MarginLayoutParams carry margins. With any other params type the call silently does
        // nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.topMargin == top) {
                return;
            }
            lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin);
            // The params are mutated in place instead of being reassigned, so requestLayout is
            // what makes the new margin take effect.
            view.requestLayout();
        }
    }

    /**
     * Returns 0 both for a null view and for params without margins, so 0 cannot tell these apart
     * from a real zero margin.
     */
    public static int getTopMargin(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return lp.topMargin;
        }
        return 0;
    }

    public static void setBottomMargin(View view, int bottom) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.bottomMargin == bottom) {
                return;
            }
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, bottom);
            // requestLayout is needed because the params object is changed in place.
            view.requestLayout();
        }
    }

    public static void setStartMargin(View view, int start) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.getMarginStart() == start) {
                return;
            }
            // After setMarginStart, resolveLayoutDirection recomputes the left or right margin
            // from the start value for the view's current direction, so the change is visible
            // before the next resolve pass.
            lp.setMarginStart(start);
            lp.resolveLayoutDirection(view.getLayoutDirection());//更新布局方向
            view.requestLayout();
        }
    }

    public static void setEndMargin(View view, int end) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.getMarginEnd() == end) {
                return;
            }
            // Mirror of setStartMargin for the end side, with the same immediate direction
            // resolve.
            lp.setMarginEnd(end);
            lp.resolveLayoutDirection(view.getLayoutDirection());//更新布局方向
            view.requestLayout();
        }
    }

    public static void setHorizontalMargins(View view, int len) {
        // The same value is used for both start and end.
        setStartEndMargins(view, len, len);
    }

    /**
     * Unlike the single-side setters, there is no equality check here, so every call writes both
     * margins and requests layout.
     */
    public static void setStartEndMargins(View view, int start, int end) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            lp.resolveLayoutDirection(view.getLayoutDirection());//更新布局方向
            view.requestLayout();
        }
    }

    public static void setTopBottomMargins(View view, int top, int bottom) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Skips only when both top and bottom already match. Left and right are passed through
            // unchanged.
            if (lp.topMargin == top && lp.bottomMargin == bottom) {
                return;
            }
            lp.setMargins(lp.leftMargin, top, lp.rightMargin, bottom);
            view.requestLayout();
        }
    }

    public static void setStartTopEndBottomMargins(View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // All four sides must match to skip. Start and end go through the setters, while top
            // and bottom are written to the fields directly.
            if (lp.getMarginStart() == start && lp.topMargin == top && lp.getMarginEnd() == end && lp.bottomMargin == bottom) {
                return;
            }
            lp.setMarginStart(start);
            lp.topMargin = top;
            lp.setMarginEnd(end);
            lp.bottomMargin = bottom;
            view.requestLayout();
        }
    }

    /**
     * The return type is inferred from the caller's variable. A view of another type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public static <T extends View> T findViewByIdSafe(View view, int id) {
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    /**
     * An invalid layoutRes keeps whatever layout the stub already declares. ViewStub.inflate
     * replaces the stub in its parent and returns the inflated root.
     */
    private static View inflateViewStub(int layoutRes, ViewStub viewStub) {
        if (viewStub == null) {
            return null;
        }
        if (VResUtils.isValidResId(layoutRes)) {
            viewStub.setLayoutResource(layoutRes);
        }
        return viewStub.inflate();
    }

    public static <T extends View> T findAndInflateViewStub(View parentView, int viewStubRes, int inflateChildLayoutRes) {
        if (parentView == null) {
            return null;
        }
        // Both ids must be valid here, even though inflateViewStub itself would accept an invalid
        // layout id.
        if (!VResUtils.isValidResId(viewStubRes) || !VResUtils.isValidResId(inflateChildLayoutRes)) {
            return null;
        }
        ViewStub viewStub = VViewUtils.findViewByIdSafe(parentView, viewStubRes);
        if (viewStub == null) {
            return null;
        }
        // Unchecked cast to the caller's chosen type.
        return (T) inflateViewStub(inflateChildLayoutRes, viewStub);
    }

    public static void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    public static void setVisibilitySafe(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }

        // Only VISIBLE counts. INVISIBLE, GONE and a null view all give false.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * ColorStateList uses the first row whose states all match, so the order is the priority:
     * pressed beats selected, which beats activated, then focused, then disabled. The negative
     * attribute matches "not enabled", and the final empty row matches every state and acts as the
     * default. Example: a view that is focused and enabled but not pressed resolves to row 3.
     */
    private static final int[][] stateSpecs = new int[][]{
            {android.R.attr.state_pressed},
            {android.R.attr.state_selected},
            {android.R.attr.state_activated},
            {android.R.attr.state_focused},
            {-android.R.attr.state_enabled},
            new int[]{}
    };

    /**
     * Maps pressed, selected and activated to color, disabled to color2, and both focused and the
     * default row to defaultColor.
     */
    public static ColorStateList createColorStateList(int color, int color2, int defaultColor) {
        return buildColorStateList(defaultColor, color2, color, color, defaultColor);
    }

    /**
     * @param stateFocused  焦点的颜色
     * @param stateDisabled 禁用的颜色
     * @param statePressed  按压的颜色
     * @param stateSelected 选中及激活的颜色
     * @param defaultColor  默认的颜色
     */
    public static ColorStateList buildColorStateList(int stateFocused, int stateDisabled, int statePressed, int stateSelected, int defaultColor) {
        // The colors array is filled by index, so it must follow the row order of stateSpecs
        // exactly. Reordering stateSpecs without changing this loop would shift every color onto
        // the wrong state.
        int len = stateSpecs.length;
        int[] colors = new int[len];
        for (int i = 0; i < stateSpecs.length; i++) {
            if (i == 0) {
                colors[i] = statePressed;
            } else if (i == 1 || i == 2) {
                colors[i] = stateSelected;
            } else if (i == 3) {
                colors[i] = stateFocused;
            } else if (i == 4) {
                colors[i] = stateDisabled;
            } else {
                colors[i] = defaultColor;
            }
        }
        ColorStateList colorStateList = new ColorStateList(stateSpecs, colors);
        return colorStateList;
    }

    /**
     * Pressed, selected, activated and disabled get the color at 30% of its alpha, while focused
     * and default keep the original. Example: an opaque color has alpha 255, and 255 × 0.3 = 76.5
     * truncates to 76.
     */
    public static ColorStateList createTranslucentColorStateList(int colorNonTranslucent) {
        int backColor = multiplyColorAlpha(colorNonTranslucent, 0.3f);
        return createColorStateList(backColor, backColor, colorNonTranslucent);
    }

    /**
     * Replaces the alpha outright. 0.5 gives (int) 127.5 = 127. The result is only meaningful for
     * alpha between 0 and 1.
     */
    public static int colorWithAlpha(int color, float alpha) {
        return Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Scales the existing alpha instead of replacing it. An alpha of 128 times 0.3 is 38.4, which
     * truncates to 38.
     */
    public static int multiplyColorAlpha(int color, float alpha) {
        return Color.argb((int) (alpha * (Color.alpha(color))), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ColorStateList getColorStateListRes(Context context, int colorRes) {
        // An invalid id yields null instead of a color list, so callers must handle null.
        if (!VResUtils.isValidResId(colorRes)) {
            return null;
        }
        int colorNonTranslucent = VResUtils.getColorRes(context, colorRes);
        return createTranslucentColorStateList(colorNonTranslucent);
    }

    public static boolean isVectorDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            return true;
        }
        // The compat class is probed once by name. The instanceof against VectorDrawableCompat
        // below is evaluated only when that probe found the class.
        if (!isAnimatedVectorCompatAvailable()) {
            return false;
        }
        if (drawable instanceof VectorDrawableCompat) {
            return true;
        }
        return false;
    }

    public static boolean isAnimatedVectorDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            return true;
        }
        // Same guard as in isVectorDrawable, checked before the instanceof against
        // AnimatedVectorDrawableCompat.
        if (!isAnimatedVectorCompatAvailable()) {
            return false;
        }
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            return true;
        }
        return false;
    }

    /**
     * A one-shot start plays once and clears the repeat tag. A repeating start stores, under the
     * listener tag, either a platform restart callback or a rebuilt AnimatorSet. That tag is the
     * on/off switch that stopAnimatedDrawable and isAnimatedDrawableRunning read.
     */
    @SuppressLint("NewApi")
    public static void startAnimatedDrawable(View view, Drawable drawable, boolean repeat) {
        if (!isAnimatedVectorDrawable(drawable) || view == null) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (!repeat) {
            animatable.start();
            // Clearing the tag means any restart callback or set left from an earlier repeating
            // start finds null when it ends and stops looping.
            setViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
            return;
        }
        if (animatable instanceof AnimatedVectorDrawable) {
            int key = R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
            // A callback is already registered for this view, so the drawable is only restarted.
            // This method never registers a second restart callback while the tag is set.
            if (getViewTag(view, key) instanceof Animatable2.AnimationCallback) {
                animatable.start();
                return;
            }
            android.graphics.drawable.Animatable2.AnimationCallback callback =
                    new android.graphics.drawable.Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(@Nullable Drawable drawable) {
                            // The tag is read when the animation ends, not when the callback was
                            // created, so stopAnimatedDrawable can break the loop just by clearing
                            // the tag.
                            if (getViewTag(view, key) == null) {
                                return;
                            }
                            animatable.start();
                        }
                    };
            ((AnimatedVectorDrawable) animatable).registerAnimationCallback(callback);
            setViewTag(view, key, callback);
            animatable.start();
        } else {
            int key = R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
            Object oldAnimatorSet = getViewTag(view, key);
            // A set built by an earlier repeating start is reused instead of being rebuilt through
            // reflection.
            if (oldAnimatorSet instanceof AnimatorSet) {
                ((AnimatorSet) oldAnimatorSet).start();
                return;
            }
            // The compat drawable's animators are reached by reflection through the fields
            // mAnimatedVectorState and mAnimators. If either lookup gives nothing usable, the
            // method returns without starting anything.
            Object obj = VReflectionUtils.getFieldValue(animatable, "mAnimatedVectorState");
            if (obj == null) {
                return;
            }
            Object animators = VReflectionUtils.getFieldValue(obj, "mAnimators");
            if (!(animators instanceof List)) {
                return;
            }
            AnimatorSet set = new AnimatorSet();
            // The drawable's own animators are played together in one set. The start listener also
            // calls the drawable's start each time the set begins.
            set.playTogether((ArrayList<Animator>) animators);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animatable.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getViewTag(view, key) == null) {
                        return;
                    }
                    // The whole set restarts after each pass for as long as the tag still holds
                    // something.
                    set.start();
                }
            });
            setViewTag(view, key, set);
            set.start();
        }
    }

    /**
     * With no repeat tag this just stops the drawable. Otherwise the tag is cleared first, and
     * then the platform callback is unregistered or the compat set is cancelled before the
     * drawable is stopped.
     */
    @SuppressLint("NewApi")
    public static void stopAnimatedDrawable(View view, Drawable drawable) {
        if (!isAnimatedVectorDrawable(drawable) || view == null) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        int key = R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
        Object oldCallback = getViewTag(view, key);
        if (oldCallback == null) {
            animatable.stop();
            return;
        }
        // The tag must be cleared before cancel or stop. AnimatorSet.cancel delivers
        // onAnimationEnd, and the listener above restarts the set whenever the tag is still
        // present.
        setViewTag(view, key, null);
        if (animatable instanceof AnimatedVectorDrawable) {
            if (!(oldCallback instanceof android.graphics.drawable.Animatable2.AnimationCallback)) {
                animatable.stop();
                return;
            }
            ((AnimatedVectorDrawable) animatable).unregisterAnimationCallback((android.graphics.drawable.Animatable2.AnimationCallback) oldCallback);
            animatable.stop();
        } else {
            if (!(oldCallback instanceof AnimatorSet)) {
                animatable.stop();
                return;
            }
            AnimatorSet oldAnimatorSet = (AnimatorSet) oldCallback;
            // The set is cancelled and the drawable stopped; the tag is already null so a new set
            // is built on the next repeat start.
            oldAnimatorSet.cancel();
            animatable.stop();
        }
    }

    /**
     * For a one-shot animation the drawable itself is asked. For a repeating one, "running" means
     * the tag is set, that is, between a repeating start and a stop, even while no frame is
     * playing.
     */
    public static boolean isAnimatedDrawableRunning(View view, Drawable drawable, boolean repeat) {
        if (!isAnimatedVectorDrawable(drawable) || view == null) {
            return false;
        }
        Animatable animatable = (Animatable) drawable;
        int key = R.id.torviria_vcore_animatedvectordrawable_listener_rom14;
        Object animatorSetPauseCallbackOrCallback = getViewTag(view, key);
        if (!repeat) {
            return animatable.isRunning();
        }
        return animatorSetPauseCallbackOrCallback != null;
    }

    // 角标淡入，若淡出动画正在进行则从其当前透明度开始
    public static void showBadgeDrawable(View view, Drawable badgeDrawable, AnimatorListenerAdapter listener) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // Both fade animators live in view tags so that a show can find and interrupt a hide that
        // is running, and the reverse.
        Object detachTag = getViewTag(view, R.id.torviria_vcore_badge_drawable_detach_animator_rom14);
        int key = R.id.torviria_vcore_badge_drawable_attach_animator_rom14;
        Object attachTag = getViewTag(view, key);
        ValueAnimator detachAnimator = null;
        ValueAnimator attachAnimator = null;
        if (detachTag instanceof ValueAnimator) {
            detachAnimator = (ValueAnimator) detachTag;
        }
        if (attachTag instanceof ValueAnimator) {
            attachAnimator = (ValueAnimator) attachTag;
        }
        // Created once per view with a 200 ms duration and the fade interpolator, then reused on
        // later calls.
        if (attachAnimator == null) {
            attachAnimator = new ValueAnimator();
            attachAnimator.setDuration(200);
            attachAnimator.setInterpolator(fadeInterpolator);
            setViewTag(view, key, attachAnimator);
        }
        // Update listeners are replaced on each call because each call may pass a different badge
        // drawable.
        attachAnimator.removeAllUpdateListeners();
        attachAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated 0..1 value to 0..255 with +0.5 rounding, capped at 255.
                // Example: 0.5 × 255 = 127.5, plus 0.5 gives 128.
                int alpha = Math.min((int) ((float) animation.getAnimatedValue("alpha") * 255 + 0.5), 255);
                badgeDrawable.setAlpha(alpha);
            }
        });
        // Listeners are replaced on every call, so only this call's listener stays attached to
        // the shared animator.
        attachAnimator.removeAllListeners();
        attachAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        float startAlpha;
        // If a fade-out is running, the fade-in starts from its current alpha. Cancelling it
        // delivers that animator's onAnimationEnd, so the hide caller's listener still receives an
        // end. Example: a hide stopped at 0.4 is followed by a full 200 ms fade from 0.4 to 1.
        if (detachAnimator != null && detachAnimator.isRunning()) {
            startAlpha = (float) detachAnimator.getAnimatedValue("alpha");
            detachAnimator.cancel();
        } else {
            // When no fade-out is running the fade-in starts from 0, so a second show after the
            // first has finished fades in again from 0.
            startAlpha = 0;
        }
        // The animator has no target. View.ALPHA only supplies the property name "alpha" that the
        // update listener reads through getAnimatedValue.
        attachAnimator.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 1));
        attachAnimator.start();
    }

    // 角标淡出，若淡入动画正在进行则从其当前透明度开始
    public static void hideBadgeDrawable(View view, Drawable badgeDrawable, AnimatorListenerAdapter listener) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // Mirror of showBadgeDrawable with the roles of the two tags swapped: this call owns the
        // detach animator and interrupts the attach one.
        int key = R.id.torviria_vcore_badge_drawable_detach_animator_rom14;
        Object detachTag = getViewTag(view, key);
        Object attachTag = getViewTag(view, R.id.torviria_vcore_badge_drawable_attach_animator_rom14);
        ValueAnimator detachAnimator = null;
        ValueAnimator attachAnimator = null;
        if (detachTag instanceof ValueAnimator) {
            detachAnimator = (ValueAnimator) detachTag;
        }
        if (attachTag instanceof ValueAnimator) {
            attachAnimator = (ValueAnimator) attachTag;
        }
        if (detachAnimator == null) {
            detachAnimator = new ValueAnimator();
            detachAnimator.setDuration(200);
            detachAnimator.setInterpolator(fadeInterpolator);
            setViewTag(view, key, detachAnimator);
        }
        detachAnimator.removeAllUpdateListeners();
        detachAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Same +0.5 rounding as the fade-in, clamped at 0 instead of 255.
                int alpha = Math.max((int) ((float) animation.getAnimatedValue("alpha") * 255 + 0.5), 0);
                badgeDrawable.setAlpha(alpha);
            }
        });
        detachAnimator.removeAllListeners();
        detachAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        float startAlpha;
        // A running fade-in hands over its current alpha and is cancelled, which fires its end
        // listener. Otherwise the fade-out starts from fully opaque.
        if (attachAnimator != null && attachAnimator.isRunning()) {
            startAlpha = (float) attachAnimator.getAnimatedValue("alpha");
            attachAnimator.cancel();
        } else {
            startAlpha = 1;
        }
        detachAnimator.setValues(PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 0));
        detachAnimator.start();
    }

    /**
     * Static switch read and cleared by setViewTransitionAlpha. It starts out true, and after the
     * first NoSuchMethodError it stays false for the life of the process.
     */
    private static boolean transitionAlphaSupported = true;

    /**
     * Registers a wrapper that removes itself on the first pre-draw and then calls the given
     * listener. The listener's return value is ignored and the wrapper returns true, so that frame
     * is always drawn.
     */
    @SuppressLint("LambdaLast")
    public static void addOnPreDrawListenerOnce(View view, ViewTreeObserver.OnPreDrawListener listener) {
        ViewTreeObserver viewTreeObserver = null;
        if (view != null) {
            viewTreeObserver = view.getViewTreeObserver();
        }
        if (viewTreeObserver == null) {
            return;
        }
        if (!viewTreeObserver.isAlive()) {
            return;
        }
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again at callback time and checked with isAlive, because
                // the one obtained at registration may no longer be alive.
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                }
                if (listener != null) {
                    listener.onPreDraw();
                }
                return true;
            }
        });
    }

    /**
     * Unwraps one level to reach a shape drawable. GradientDrawable or VRoundedCornerDrawable is
     * returned as is, an InsetDrawable gives its inner drawable, and a LayerDrawable gives layer 0
     * only when it has more than one layer. Anything else gives null. Example: an InsetDrawable
     * around a GradientDrawable returns the inner GradientDrawable, while a one-layer
     * LayerDrawable returns null.
     */
    public static Drawable getGradientDrawable(Drawable drawable) {
        if (drawable instanceof GradientDrawable || drawable instanceof VRoundedCornerDrawable) {
            //回收利用
        } else if (drawable instanceof InsetDrawable) {
            drawable = ((InsetDrawable) drawable).getDrawable();
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = ((LayerDrawable) drawable);
            if (layerDrawable.getNumberOfLayers() > 1) {
                drawable = layerDrawable.getDrawable(0);
            } else {
                drawable = null;
            }
        } else {
            drawable = null;
        }
        // The unwrapped drawable is checked again, so an inset wrapping some other type also ends
        // as null.
        if (!(drawable instanceof GradientDrawable || drawable instanceof VRoundedCornerDrawable)) {
            return null;
        }
        return drawable;
    }

    public static Drawable setDrawableAlpha(Drawable drawable, float alpha) {
        if (drawable == null) {
            return null;
        }
        // Truncates the alpha: 0.5 becomes 127. An equal current alpha returns the same instance
        // untouched. Otherwise mutate() keeps the change off shared constant state, and the caller
        // must use the returned drawable.
        int intAlpha = (int) (alpha * 255);
        if (drawable.getAlpha() == intAlpha) {
            return drawable;
        }
        drawable = drawable.mutate();
        drawable.setAlpha(intAlpha);
        return drawable;
    }

    /**
     * Returns the unwrapped shape drawable, or null, which may be a different object from the one
     * passed in. Nothing is changed when no supported shape is found.
     */
    public static Drawable setStrokeAndColor(Drawable background, int color, int width, int borderColor) {
        background = getGradientDrawable(background);
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(width, borderColor);
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) background).setStrokeWithColor(width, borderColor);
            ((VRoundedCornerDrawable) background).setFillColor(color);
        }
        return background;
    }

    public static void setCornerRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        // A single radius goes to setRoundedCornerOutline, which shapes both the outline and,
        // where possible, the background.
        setRoundedCornerOutline(view, radius);
    }

    /**
     * For a GradientDrawable, 0 values mean square corners, 1 means a uniform radius, 4 means one
     * radius per corner expanded to x/y pairs, and 8 means x/y pairs as given. Any other length
     * leaves the drawable unchanged. VRoundedCornerDrawable receives the array as it is.
     */
    public static Drawable setCornerRadii(Drawable background, float... radii) {
        background = getGradientDrawable(background);
        if (background instanceof GradientDrawable) {
            if (radii.length == 0) {
                ((GradientDrawable) background).setCornerRadius(0);
            } else if (radii.length == 1) {
                ((GradientDrawable) background).setCornerRadius(radii[0]);
            } else if (radii.length == 4) {
                ((GradientDrawable) background).setCornerRadii(new float[]{
                        radii[0], radii[0],//左上
                        radii[1], radii[1],//右上
                        radii[2], radii[2],//右下
                        radii[3], radii[3],//左下
                });
            } else if (radii.length == 8) {
                ((GradientDrawable) background).setCornerRadii(new float[]{
                        radii[0], radii[1],
                        radii[2], radii[3],
                        radii[4], radii[5],
                        radii[6], radii[7],
                });
            }
        } else if (background instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) background).setCornerRadii(radii);
        }
        return background;
    }

    public static boolean isPointInside(View view, float[] point) {
        if (point == null || point.length < 2) {
            return false;
        }
        // Uses the view's local coordinates from 0 to width and 0 to height, after rounding.
        // Rect.contains excludes the right and bottom edges, so with width 100 an x of 99.6 rounds
        // to 100 and counts as outside.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        return rect.contains(Math.round(point[0]), Math.round(point[1]));
    }

    /**
     * One instance exists per clickOnUp value and is shared by every view. All per-view settings
     * therefore come from view tags read inside the animation methods.
     */
    private static final class ViewOnTouchAnimationListener implements View.OnTouchListener {
        private boolean clickOnUp;

        private ViewOnTouchAnimationListener(boolean clickOnUp) {
            this.clickOnUp = clickOnUp;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnimation(view);
                    break;
                case MotionEvent.ACTION_UP: {
                    // With clickOnUp the click is performed here, and only if the finger lifts
                    // inside the view's bounds.
                    if (isTouchInside(view, event) && clickOnUp) {
                        view.performClick();
                    }
                    startReleaseAnimation(view);
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    startReleaseAnimation(view);
                    break;
            }
            // A listener stored by applyTouchAnimationWithListener still receives every event
            // after the animation handling.
            Object listener = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14);
            if (listener instanceof View.OnTouchListener) {
                // Returning true consumes the event, so the view's own onTouchEvent does not run.
                // That is why a clickOnUp listener must call performClick itself above.
                return ((View.OnTouchListener) listener).onTouch(view, event) || clickOnUp;
            }
            return clickOnUp;
        }
    }

    /**
     * applyTouchAnimationWithListener compares a view's current listener with these two instances
     * to avoid wrapping them a second time.
     */
    private static final ViewOnTouchAnimationListener animatedTouchListener = new ViewOnTouchAnimationListener(true);
    private static final ViewOnTouchAnimationListener plainTouchListener = new ViewOnTouchAnimationListener(false);

    public static boolean isTouchInside(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        return isPointInside(view, new float[]{
                event.getX(),
                event.getY(),
        });
    }

    /**
     * Negative radii are clamped to 0 in the caller's own array. maxRadius is the first positive
     * radius and only decides whether clipping is enabled. Example: {-2, 8, 0, 0} becomes {0, 8,
     * 0, 0}, maxRadius is 8 and clipping turns on. Below API level R, four or eight values fall
     * back to a plain rectangle outline.
     */
    public static void setRoundedCornerOutline(View view, float... radii) {
        if (view == null || radii == null) {
            return;
        }
        float maxRadius = 0;
        for (int i = 0; i < radii.length; i++) {
            radii[i] = Math.max(radii[i], 0);
            if (maxRadius == 0 && radii[i] > 0) {
                maxRadius = radii[i];
            }
        }
        // The background gets the same corner values, through setCornerRadii, as the outline built
        // below.
        setCornerRadii(view.getBackground(), radii);
        float finalMaxRadius = maxRadius;
        float[] finalRadius = radii;
        view.setOutlineProvider(new ViewOutlineProvider() {
            // A single Path per provider, reset and rebuilt on each getOutline call with the
            // view's current size.
            Path csPath = new Path();

            @Override
            public void getOutline(View view, Outline outline) {
                if (finalRadius.length == 1) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radii[0]);
                } else if ((finalRadius.length == 4 || finalRadius.length == 8) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//4：组织左上、右上、右下、左下角半径，8：按组依次存储xy方向半径
                    float[] radius = finalRadius;
                    if (finalRadius.length == 4) {
                        radius = new float[]{
                                finalRadius[0], finalRadius[0],//左上
                                finalRadius[1], finalRadius[1],//右上
                                finalRadius[2], finalRadius[2],//右下
                                finalRadius[3], finalRadius[3],//左下
                        };
                    }
                    csPath.reset();
                    csPath.addRoundRect(0, 0, view.getWidth(), view.getHeight(), radius, Path.Direction.CW);
                    outline.setPath(csPath);
                } else {
                    // The rectangle branch returns before setAlpha, so only the rounded outlines
                    // receive the 0.99 alpha.
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                    return;
                }
                outline.setAlpha(0.99f);
            }
        });
        // Clipping is on only when at least one radius is positive, so all-zero radii leave
        // children unclipped.
        view.setClipToOutline(finalMaxRadius > 0);
    }

    /** Turns the ROM's own view feature (its system press effect) on or off; nothing where the system has none. */
    public static void setViewFeatureEnabled(View view, boolean enabled) {
        VReflectionUtils.invokeInstanceMethod(view, "setFeatureEnabled", new Class[]{boolean.class}, new Object[]{enabled});
    }

    public static void applyDefaultTouchAnimation(View view) {
        // The default is alpha-only feedback (type 2), with the click performed on finger up.
        applyTouchAnimation(view, torviria_vcore_viewtouchlistener_type_alpha_rom14INT, true);
    }

    public static void applyTouchAnimation(View view, int animated, boolean clickOnUp) {
        applyTouchAnimationWithListener(view, animated, clickOnUp, null);
    }

    /**
     * Records the animation type in a tag, then wraps the view's listener. With no custom listener
     * given, the current one is read by reflection so it keeps receiving events. If the current
     * listener is already one of the two shared ones, nothing is replaced, so a later call with a
     * different clickOnUp leaves the installed listener as it is.
     */
    public static void applyTouchAnimationWithListener(View view, int animated, boolean clickOnUp, View.OnTouchListener customListener) {
        View.OnTouchListener onTouchListener = customListener;
        if (onTouchListener == null) {
            onTouchListener = getOnTouchListener(view);
        }
        setViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14, animated);
        if (view != null) {
            if (onTouchListener != animatedTouchListener && onTouchListener != plainTouchListener) {
                setViewTag(view, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14, onTouchListener);
                view.setOnTouchListener(clickOnUp ? animatedTouchListener : plainTouchListener);
            }
        }
    }

    /**
     * Takes Object and ignores anything that is not a ViewGroup. Both clip flags are set to the
     * same value, each only when it differs.
     */
    public static void setClipChildrenAndPadding(Object localView, boolean allow) {
        if (!(localView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) localView;
        if (viewGroup.getClipChildren() != allow) {
            viewGroup.setClipChildren(allow);
        }
        if (viewGroup.getClipToPadding() != allow) {
            viewGroup.setClipToPadding(allow);
        }
    }

    /**
     * Takes Object and ignores anything that is not a View. The mode is set only when it changes.
     */
    public static void setImportantForAccessibility(Object localView, int mode) {
        if (!(localView instanceof View)) {
            return;
        }
        View nowView = (View) localView;
        if (nowView.getImportantForAccessibility() != mode) {
            nowView.setImportantForAccessibility(mode);
        }
    }

    public static void setTraversalAfter(View view, View relativeView) {
        if (view == null || relativeView == null) {
            return;
        }
        // Traversal order is given by id, so a relativeView without a valid id is skipped. Both
        // views are marked important so that accessibility services keep them in the traversal.
        if (!VResUtils.isValidResId(relativeView.getId())) {
            return;
        }
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(relativeView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setAccessibilityTraversalAfter(relativeView.getId());
    }

    public static void setTraversalBefore(View view, View relativeView) {
        if (view == null || relativeView == null) {
            return;
        }
        if (!VResUtils.isValidResId(relativeView.getId())) {
            return;
        }
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(relativeView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setAccessibilityTraversalBefore(relativeView.getId());
    }

    /**
     * Three-state cache: -1 not checked yet, 0 class missing, 1 class present.
     */
    private static int vectorCompatState = -1; // -1未初始化, 0不可用, 1可用

    private static boolean isAnimatedVectorCompatAvailable() {
        if (vectorCompatState == -1) {
            // The class is looked up by name once. After this line the state is 0 or 1 for the
            // rest of the process.
            vectorCompatState = VReflectionUtils.loadClassOrNull("androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat") == null ? 0 : 1;
        }
        return vectorCompatState != 0;
    }

    public static Object getViewTag(View view, int key) {
        if (view == null) {
            return null;
        }
        return view.getTag(key);
    }

    public static void setViewTag(View view, int key, Object value) {
        if (view == null) {
            return;
        }
        view.setTag(key, value);
    }

    public static View.OnTouchListener getOnTouchListener(View view) {
        if (view == null) {
            return null;
        }
        // Reads the view's listener holder through its getListenerInfo method and then its
        // mOnTouchListener field. Anything that is not an OnTouchListener, including no listener
        // at all, gives null.
        Object obj = VReflectionUtils.invokeInstanceMethod(view, "getListenerInfo", new Class[]{}, new Object[]{});
        obj = VReflectionUtils.getFieldValue(obj, "mOnTouchListener");
        if (!(obj instanceof View.OnTouchListener)) {
            return null;
        }
        return (View.OnTouchListener) obj;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Alive means neither finishing nor destroyed. A finishing activity counts as not alive
        // even before onDestroy.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    public static Activity getActivityFromContext(Context context) {
        // Walks base contexts through ContextWrapper layers until it finds an Activity. A chain
        // that ends in a non-Activity context, such as the application, returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static long lastTimestamp = 0;

    /**
     * Bit flags tested with &: 1 enables the scale part and 2 the alpha part, so a tag value of 3
     * animates both.
     */
    private static final int torviria_vcore_viewtouchlistener_type_scane_rom14INT = 1;
    private static final int torviria_vcore_viewtouchlistener_type_alpha_rom14INT = 2;

    /**
     * Reads per-view settings from tags, with defaults of alpha-only type, scale 0.9 and alpha
     * 0.3. It cancels its own previous run, and if the release animator is mid-flight the press
     * starts from that animator's current values instead of from 1.
     */
    public static void startPressAnimation(View view) {
        if (!isClickableEnabled(view)) {
            return;
        }
        int key = R.id.torviria_vcore_viewtouchlistener_down_animator_rom14;
        Object oldP = getViewTag(view, key);
        Object oldR = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        Object animTypeTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
        ValueAnimator old = null;
        ValueAnimator oldRelease = null;
        int animType = torviria_vcore_viewtouchlistener_type_alpha_rom14INT;
        float scale = 0.9f;
        float alpha = 0.3f;
        if (oldP instanceof ValueAnimator) {
            old = (ValueAnimator) oldP;
        }
        if (oldR instanceof ValueAnimator) {
            oldRelease = (ValueAnimator) oldR;
        }
        if (animTypeTag instanceof Integer) { // 配置了动画属性则按照配置展示
            animType = (int) animTypeTag;
        }
        if (scaleTag instanceof Float) {
            scale = (float) scaleTag;
        }
        if (alphaTag instanceof Float) {
            alpha = (float) alphaTag;
        }

        if (old != null) {
            if (old.isRunning()) {
                old.cancel();
            }
            // Listeners are removed because a new update listener is added on every call. Without
            // this step the animator would keep old listeners and apply each frame several times.
            old.removeAllUpdateListeners();
            old.removeAllListeners();
        }
        float curScale = 1;
        float curScaleY = 1;
        float curAlpha = 1;
        if (oldRelease != null) {
            if (oldRelease.isRunning()) {
                curScale = (float) oldRelease.getAnimatedValue("scaleX");
                curScaleY = (float) oldRelease.getAnimatedValue("scaleY");
                curAlpha = (float) oldRelease.getAnimatedValue("alpha");
                oldRelease.cancel();
            }
            oldRelease.removeAllUpdateListeners();
            oldRelease.removeAllListeners();
        }

        // Created once per view and kept in the tag, so later presses reuse the same animator.
        if (old == null) {
            old = new ValueAnimator();
            old.setInterpolator(pressInterpolator);
            setViewTag(view, key, old);
        }
        long duration = 200;
        old.setDuration(duration);
        float finalScale = scale;
        int finalAnimType = animType;
        old.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 按动画类型标识执行缩放和透明度变化
                if ((finalAnimType & torviria_vcore_viewtouchlistener_type_scane_rom14INT) != 0) {
                    // The pivot is reset to the center on each frame, because the view's size may
                    // change between frames. A width of 101 gives a pivot of 50 through the right
                    // shift.
                    view.setPivotX(view.getWidth() >> 1);
                    view.setPivotY(view.getHeight() >> 1);
                    view.setScaleX(((float) animation.getAnimatedValue("scaleX")));
                    view.setScaleY(((float) animation.getAnimatedValue("scaleY")));
                }
                if ((finalAnimType & torviria_vcore_viewtouchlistener_type_alpha_rom14INT) != 0) {
                    setViewTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                }
            }
        });
        // With the defaults this animates scale from 1 to 0.9 and alpha from 1 to 0.3 over 200 ms.
        // A channel whose type bit is not set is computed but never applied.
        old.setValues(
                PropertyValuesHolder.ofFloat(View.SCALE_X, curScale, finalScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, curScaleY, finalScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, curAlpha, alpha)
        );
        old.start();
    }

    public static void startReleaseAnimation(View view) {
        // A view that is not clickable and enabled snaps back with duration 0. Otherwise the
        // duration comes from the up-animator duration tag through VStringUtils.castInt, with 250
        // passed as the fallback.
        long duration = isClickableEnabled(view) ? VStringUtils.castInt(getViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14), 250) : 0;
        Object oldP = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        int key = R.id.torviria_vcore_viewtouchlistener_up_animator_rom14;
        Object oldR = getViewTag(view, key);
        Object animTypeTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
        ValueAnimator oldPress = null;
        ValueAnimator old = null;
        int animType = torviria_vcore_viewtouchlistener_type_alpha_rom14INT;
        float scale = 0.9f;
        float alpha = 0.3f;
        if (oldP instanceof ValueAnimator) {
            oldPress = (ValueAnimator) oldP;
        }
        if (oldR instanceof ValueAnimator) {
            old = (ValueAnimator) oldR;
        }
        if (animTypeTag instanceof Integer) { // 配置了动画属性则按照配置展示
            animType = (int) animTypeTag;
        }
        if (scaleTag instanceof Float) {
            scale = (float) scaleTag;
        }
        if (alphaTag instanceof Float) {
            alpha = (float) alphaTag;
        }

        // The release starts by default from the pressed targets. If the press is still running,
        // it continues from that animator's current values instead. Example: a press stopped at
        // alpha 0.6 releases from 0.6 back to 1.
        float curScale = scale;
        float curScaleY = scale;
        float curAlpha = alpha;
        if (oldPress != null) {
            if (oldPress.isRunning()) {
                curScale = (float) oldPress.getAnimatedValue("scaleX");
                curScaleY = (float) oldPress.getAnimatedValue("scaleY");
                curAlpha = (float) oldPress.getAnimatedValue("alpha");
                oldPress.cancel();
            }
            oldPress.removeAllUpdateListeners();
            oldPress.removeAllListeners();
        }
        if (old != null) {
            if (old.isRunning()) {
                old.cancel();
            }
            old.removeAllUpdateListeners();
            old.removeAllListeners();
        }

        // The release animator is created once per view, like the press one, and keeps the press
        // interpolator.
        if (old == null) {
            old = new ValueAnimator();
            old.setInterpolator(pressInterpolator);
            setViewTag(view, key, old);
        }
        old.setDuration(duration);
        old.removeAllUpdateListeners();
        int finalAnimType = animType;
        old.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 按动画类型标识执行缩放和透明度变化
                if ((finalAnimType & torviria_vcore_viewtouchlistener_type_scane_rom14INT) != 0) {
                    view.setPivotX(view.getWidth() >> 1);
                    view.setPivotY(view.getHeight() >> 1);
                    view.setScaleX(((float) animation.getAnimatedValue("scaleX")));
                    view.setScaleY(((float) animation.getAnimatedValue("scaleY")));
                }
                if ((finalAnimType & torviria_vcore_viewtouchlistener_type_alpha_rom14INT) != 0) {
                    setViewTransitionAlpha(view, (float) animation.getAnimatedValue("alpha"));
                }
            }
        });
        // Every channel returns to 1, whatever type is set, but only the channels enabled by the
        // type bits are applied to the view.
        old.setValues(
                PropertyValuesHolder.ofFloat(View.SCALE_X, curScale, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, curScaleY, 1),
                PropertyValuesHolder.ofFloat(View.ALPHA, curAlpha, 1)
        );
        old.start();

    }



    // ---- The older names the widgets and screens call.

    public static void setWidthHeight(View view, int width, int height) {
        // Delegates to setLayoutSize, so a null view, missing params or an unchanged size cause no
        // call.
        setLayoutSize(view, width, height);
    }

    /** The same margin at start and end, and another at top and bottom. */
    public static void setHorizontalVerticalMargins(View view, int horizontal, int vertical) {
        // Delegates to setStartTopEndBottomMargins, which skips only when all four margins already
        // match.
        setStartTopEndBottomMargins(view, horizontal, vertical, horizontal, vertical);
    }

    public static void setPaddingTop(View view, int top) {
        // Delegates to setTopPaddingIfChanged, which keeps the other three sides of padding.
        setTopPaddingIfChanged(view, top);
    }

    public static void setPaddingBottom(View view, int bottom) {
        setBottomPaddingIfChanged(view, bottom);
    }

    public static void setPaddingStartEnd(View view, int start, int end) {
        setStartEndPadding(view, start, end);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        setClickListenerSafe(view, listener);
    }

    public static void setTag(View view, int key, Object value) {
        setViewTag(view, key, value);
    }

    /**
     * Delegates to setBackgroundTint, which also forces the SRC_IN tint mode.
     */
    public static void setBackgroundTintList(View view, ColorStateList colors) {
        setBackgroundTint(view, colors);
    }

    public static void addOnPreDrawListener(View view, ViewTreeObserver.OnPreDrawListener listener) {
        // Delegates to the one-shot version, so the listener runs on a single pre-draw only.
        addOnPreDrawListenerOnce(view, listener);
    }

    /**
     * Unlike the other setters, there is no equality check here, so every call reaches
     * setTextColor.
     */
    public static void setTextColorSafe(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /** Text size in dp. */
    public static void setTextSizeDp(TextView view, int sizeDp) {
        // The int dp value is widened to float and passes through setTextSizeIfChanged, which
        // compares it against the current pixel size.
        setTextSizeWithUnit(view, TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public static ColorStateList createSimpleColorStateList(int color, int color2, int defaultColor) {
        // Same mapping as createColorStateList: pressed and selected to color, disabled to color2,
        // and focused and default to defaultColor.
        return createColorStateList(color, color2, defaultColor);
    }

    public static int getColorWithAlpha(int color, float alpha) {
        // Replaces the alpha rather than scaling it. Compare multiplyColorAlpha.
        return colorWithAlpha(color, alpha);
    }
}
