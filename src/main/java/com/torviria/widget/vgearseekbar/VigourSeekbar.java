/*
 * Implements a horizontal seek bar that draws its own thumb, tick marks and a rounded mask over
 * the track, grows the track and thumb while the thumb is held, and shows a floating percentage
 * bubble (the toast) near the thumb. Touch input flows from onTouchEvent into
 * updateProgressFromTouch, which maps the x position to a progress value and may snap it to a
 * tick. It then either animates a tap or commits a drag through setProgressFromUser, which moves
 * the thumb bounds and notifies the listener. The toast goes through updateToastPosition to
 * showToastAt or moveToastWhileShown, lives in a custom anchor group, the activity's content frame
 * or a PopupWindow, and is hidden by DelayedToast after toastDelay. Colors come from theme
 * resources, explicit setters or system color callbacks, with setDefaultColors choosing among them
 * by priority; when realMax is 2, public progress is converted to internal values and back.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the thumb and tick drawables in its own fields rather than the base class's. It routes
 * drawable callbacks, state changes and hotspots to them through verifyDrawable,
 * drawableStateChanged, drawableHotspotChanged and jumpDrawablesToCurrentState.
 */
public abstract class VigourSeekbar extends VBaseSeekbar {

    /**
     * Inner fill color stored by setThumbWithTint and reused by setDefaultColors; -1 makes
     * buildThumbDrawable fall back to the thumb color resource.
     */
    int thumbInnerColor;
    /**
     * Added to the progress computed from a touch that lands inside the track; touches in the
     * padding ignore it.
     */
    float baseOffset;
    private int thumbMainColor, thumbSecondColor;
    private int progressMainColor, progressSecondColor, progressThirdColor;
    private float downX, downY;
    /**
     * -1 means unset; initAnimators replaces any value that is not positive with the
     * minimum-height dimension resource, and setMinHeight overwrites it directly.
     */
    private int minHeight = -1;
    /**
     * currentHeight is the live track height that the grow and shrink animators move between
     * minHeight and maxHeight; startHeight and startThumbHeight capture the values when a shrink
     * begins, so the shrink can interpolate from wherever the grow stopped.
     */
    private int maxHeight = -1, currentHeight, startHeight, startThumbHeight;
    /**
     * midHeight and bitmapHeight are derived in updateMaskBitmap: with minHeight 4 and maxHeight
     * 12, midHeight is 8 and bitmapHeight is (8 + 12) / 2 = 10.
     */
    private int midHeight;
    private int bitmapHeight;
    private int strengthenTime;
    private int shrinkTime;
    private int translateTime;
    /**
     * Progress change per key press in onKeyDown, inverted for right-to-left layouts.
     */
    private int progressStep = 1;
    private float scaleRatio = 0.5f;
    /**
     * enlargeThumb runs shrinkAnimator to grow the track, and shrinkThumb replaces enlargeAnimator
     * to shrink it. translateAnimator carries a tap from the current to the target progress.
     */
    private ValueAnimator shrinkAnimator, enlargeAnimator, translateAnimator;
    private PathInterpolator strengthenInterpolator, shrinkInterpolator, translateInterpolator;
    private boolean touchStarted;
    private OnSeekBarChangeListener seekBarChangeListener;
    private int thumbHeight;
    /**
     * -10000 marks that no finger position is being tracked; updateToastPosition only follows the
     * finger when touchX differs from it, and lastTouchX lets snapToTicks tell the drag direction.
     */
    private float touchX = -10000, lastTouchX = -10000;
    private int orientation;
    private Drawable thumbDrawable, tickDrawable;
    private int[] tickProgress;
    /**
     * Pixel offset of the thumb from the start of the track, written by updateThumbBounds and read
     * by the press hit test in onTouchEvent.
     */
    private int thumbPosition = 0;
    /**
     * True from a press on the thumb or the start of a drag until shrinkThumb; it decides between
     * an animated tap and a direct set on release.
     */
    private boolean thumbEnlarged = false;
    /**
     * Set when a vertical move hands the gesture to the parent; the next up or cancel clears it
     * and returns false without changing progress.
     */
    private boolean interceptedByParent = false;
    /**
     * Added to the touch fraction in updateProgressFromTouch, so a value of 0.1 moves the result
     * by a tenth of the range.
     */
    private float dragOffset = 0;
    /**
     * True while a horizontal drag is in progress; startDrag sets it and the up and cancel
     * branches clear it.
     */
    private boolean isDragging;
    /**
     * Horizontal shift applied to the thumb's exclusion rectangle, hotspot bounds, mask width and
     * right-to-left toast position.
     */
    private int thumbOffset;
    /**
     * Rectangles passed in by callers; updateExclusionRects appends them after the thumb's
     * rectangle.
     */
    private List<Rect> exclusionRects = Collections.emptyList();
    /**
     * Rebuilt in place on every thumb move and always holds the same thumbRect instance as its
     * first entry.
     */
    private final List<Rect> systemExclusionRects = new ArrayList<>();
    private final Rect thumbRect = new Rect();
    private boolean rtlEnabled = false;
    private boolean progressLocked = false;
    private boolean followSystemColor = false;
    /**
     * Result flag of the latest snapToTicks call; the drag branch of updateProgressFromTouch
     * vibrates only when it is set and the value changed.
     */
    private boolean snappedToTick = false;
    /**
     * Tracks whether the latest event seen by the accessibility delegate was a focus event.
     */
    private boolean accessibilityFocused = false;
    /**
     * Reused for each accessibility node description, cleared with setLength(0) before being
     * filled.
     */
    private StringBuilder talkbackBuilder = new StringBuilder();
    /**
     * Resources, colors and layouts are read through this bridged context, while getContext() is
     * still used for activity and system-service lookups.
     */
    private Context resContext;
    /**
     * At most one host owns toastView at a time: anchorView when set, otherwise this content
     * frame, otherwise toastPopup. initToastView clears both of these fields before choosing
     * again.
     */
    private FrameLayout toastParentLayout = null;
    private PopupWindow toastPopup = null;
    private View toastView = null;
    private TextView toastTextView;
    private boolean toastEnabled = false;
    /**
     * Set by setToastContent only when the text view exists; showToastAt and moveToastWhileShown
     * dismiss instead of showing while it is false.
     */
    private boolean toastReady = false;
    /**
     * Milliseconds from the latest toast update until DelayedToast tries to hide it.
     */
    private long toastDelay = 700;
    /**
     * Vertical gap between the bar and the toast, computed in initToastView as two density units,
     * so density 3 gives 6 pixels.
     */
    private int toastOffset = 0;
    private boolean toastColorSet = false;
    /**
     * Theme color resource id for the toast background; 0 or less means none was found and
     * explicit colors are used.
     */
    private int toastBgColorRes;
    /**
     * When true a tap animates to its target through translateAnimator; when false the release
     * sets progress directly.
     */
    private boolean animateProgress = true;
    private int toastLeftPadding = 0;
    private int toastRightPadding = 0;
    private boolean roundedCorners = true;
    /**
     * Thumb built from colors; userThumbDrawable holds one passed to setThumb, and themeThumbState
     * holds the theme's state list, which takes precedence whenever it exists.
     */
    private Drawable thumbDrawableCache;
    /**
     * Theme track layer; when present, updateProgressDrawable and setDefaultColors always
     * reinstall it instead of building one from colors.
     */
    private LayerDrawable themeProgressLayer;
    private StateListDrawable themeThumbState;
    private Drawable userThumbDrawable;
    private Drawable userProgressDrawable;
    private boolean tickChanged = false;
    private boolean isVigourTheme;
    private boolean followRadius;
    /**
     * Set while the dismiss animation runs, so a second dismiss request does not restart it; a new
     * show clears it.
     */
    private boolean toastDismissing;
    private boolean hapticEnabled = true;
    private boolean snapEnabled = true;
    /**
     * Recomputed on every snapToTicks call from the range and track width, in progress units.
     */
    private int snapThreshold;
    private boolean vigourStyle = true;
    /**
     * Group set by attachToastToGroup; when non-null the toast is added to it instead of the
     * content frame or a popup.
     */
    private ViewGroup anchorView = null;
    private Context baseContext;
    private boolean followSystemTalkback = true;
    private boolean enableBackgroundCorner = true;
    private boolean useDisableAlpha = true;
    /**
     * When set, touch, accessibility and toast values are never allowed below minSlidingValue, and
     * setMin keeps minSlidingValue equal to the new minimum.
     */
    private boolean needMinSlidingValue = false;
    private int minSlidingValue;
    private boolean useAllCallbackForAccessibility = false;
    private boolean touchable = true;
    /**
     * Chooses whether an animated tap commits its final value and stop-tracking callback when the
     * animation starts rather than when it ends.
     */
    private boolean progressChangeImmediately = false;
    private Drawable progressDrawableCache;
    private boolean allowRefreshColorWhenAttach = true;
    private int toastColor;
    private Handler toastHandler = new Handler();
    /**
     * Single hide task; every caller removes it before posting it again, so only one hide is
     * pending at a time.
     */
    private DelayedToast delayedToast = new DelayedToast();
    /**
     * When false, dispatchTouchEvent blocks parent interception on down and releases it on up
     * before normal dispatch.
     */
    private boolean allowDispatchTouch = false;
    /**
     * Shared mask bitmap; createMaskBitmap recycles the previous instance before allocating a new
     * one.
     */
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Vibrator vibrator;
    private String broadcastComponentName;
    /**
     * These flags pick the thumb and track source in setDefaultColors: system-colored thumb first,
     * then a user drawable, then the theme main color.
     */
    private boolean thumbFromUser = false;
    private boolean progressDrawableFromUser = false;
    private boolean thumbFromSystem = false;
    private boolean progressColorSet = false;
    /**
     * Movement in pixels beyond which a press turns into a drag (horizontal) or is given to the
     * parent (vertical).
     */
    private int touchSlop;
    /**
     * Upper bound for the side of the gesture-exclusion square around the thumb, also capped by
     * the view height.
     */
    private int maxExclusionSize;

    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    /**
     * The thumb must be set before initAnimators runs, because initAnimators reads the thumb's
     * intrinsic height; the track is built afterwards so that minHeight is already resolved from
     * resources.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        VLogUtils.d("vseekbar_5.0.0.13_Vigour", "init");
        // In theme mode, drawables are first looked up by name in the bridged resources; any
        // missing lookup falls back to drawables built from colors.
        isVigourTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        VReflectionUtils.setViewMode(this, 0);
        resContext = ResMapManager.getRomBridge(context);
        baseContext = context;

        if (isVigourTheme) {
            int normalId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            // A state list from the normal, pressed and selected thumb resources; the result may
            // be null, which sends the code to the color-built fallback below.
            themeThumbState = VSeekbarUtil.createStateListDrawable(
                VResUtils.getDrawable(resContext, normalId),
                VResUtils.getDrawable(resContext, pressedId),
                VResUtils.getDrawable(resContext, selectedId)
            );
            if (themeThumbState != null) {
                setThumbInternal(themeThumbState);
            }
        }

        // Also taken in theme mode when the state list could not be built, so a thumb is always
        // installed before initAnimators.
        if (!isVigourTheme || themeThumbState == null) {
            // The thumb uses the gradient end color as its main color and the start color at half
            // alpha as its ring color.
            thumbDrawableCache = createThumbDrawable(
                resContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5),
                VViewUtils.colorWithAlpha(resContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), 0.5f)
            );
            setThumbInternal(thumbDrawableCache);
        }

        // Right-to-left mirroring of touch mapping, drawing and toast placement applies only while
        // this is true and the layout direction is right-to-left.
        rtlEnabled = true;
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));

        // The scaled slop gives density-independent drag thresholds used by onTouchEvent.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxExclusionSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        // Resolves minHeight and maxHeight, creates the animators and reads the thumb height.
        initAnimators();

        if (isVigourTheme) {
            int bgId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryId = VGlobalThemeUtils.getIdentifierWithCache(resContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // minHeight here is already the resolved pixel height from initAnimators rather than
            // -1.
            themeProgressLayer = VSeekbarUtil.createGearLayerFromDrawables(resContext,
                VResUtils.getDrawable(resContext, bgId),
                VResUtils.getDrawable(resContext, progressId),
                VResUtils.getDrawable(resContext, secondaryId),
                minHeight,
                true
            );
            if (themeProgressLayer != null) {
                setProgressDrawableInternal(themeProgressLayer);
            }
        }
        // Falls back to a track built from the background, gradient start and secondary colors
        // whenever the theme layer is not in use.
        if (!isVigourTheme || themeProgressLayer == null) {
            progressDrawableCache = VSeekbarUtil.createGearLayerDrawable(resContext,
                resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                resContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5),
                resContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5),
                minHeight,
                enableBackgroundCorner,
                useDisableAlpha
            );
            setProgressDrawableInternal(progressDrawableCache);
        }
        // Tick marks are square shapes whose side is the gear-width dimension, colored from the
        // tick mark color resource.
        setTickMark(VSeekbarUtil.createShapeDrawable(
            getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
            getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
            resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5),
            false,
            0
        ));
        // Prepares the toast before the view is attached, choosing its host from the context
        // available now; attachToastToGroup can move it later.
        initToastView();

        // Installs the delegate that reports progress and handles adjustment actions for
        // accessibility services.
        setupAccessibilityDelegate();
    }

    /**
     * Public and reads thumbDrawable, so it needs a thumb installed before it is called or it
     * throws a NullPointerException. A maxHeight already set by setMaxHeight is kept, and only
     * non-positive values are replaced from resources.
     */
    public void initAnimators() {
        orientation = getResources().getConfiguration().orientation;
        maxHeight = maxHeight <= 0 ? resContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight) : maxHeight;
        int height = minHeight;
        if (height <= 0) {
            height = resContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        }
        currentHeight = height;
        minHeight = height;
        if (Build.VERSION.SDK_INT >= 29) {
            // The overridden setMinHeight only stores the value into minHeight and currentHeight.
            setMinHeight(height);
        }
        // Renders the view into its own software layer, so the DST_IN mask drawn in drawMaskLayer
        // combines only with this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthenTime = resContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkTime = resContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translateTime = resContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // The grow animator is reused across presses, while shrinkThumb replaces the shrink
        // animator each time; both run a 0 to 1 fraction that listeners map to heights.
        shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        enlargeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The thumb starts at its intrinsic size; the grow listener raises thumbHeight toward
        // maxHeight.
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        shrinkAnimator.setInterpolator(strengthenInterpolator);
        shrinkAnimator.setDuration(strengthenTime);
        enlargeAnimator.setInterpolator(shrinkInterpolator);
        enlargeAnimator.setDuration(shrinkTime);
        // updateProgressFromTouch replaces this with an animator running from the current progress
        // to the tapped target.
        translateAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
        translateAnimator.setInterpolator(translateInterpolator);
        translateAnimator.setDuration(translateTime);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Sizes the bubble for its widest expected text, the label of the maximum progress, plus
     * padding on both sides; text 40 px wide with padding 12 gives 64, and the resource minimum
     * wins if it is larger.
     */
    private void updateToastWidth() {
        int minWidth = VResUtils.getDimensionPixelSizeRes(resContext, R.dimen.torviria_abs_seekbar_new_style_toast_min_width);
        int paddingLeft = VResUtils.getDimensionPixelSizeRes(resContext, R.dimen.torviria_abs_seekbar_new_style_toast_padding_left);
        float textWidth = toastTextView.getPaint().measureText(formatProgress(getMax()));
        int toastWidth = (int) textWidth + 2 * paddingLeft;
        if (toastTextView != null) {
            VViewUtils.setMinimumWidthIfChanged(toastTextView, Math.max(minWidth, toastWidth));
        }
    }

    /**
     * The outline provider reads the view's size each time the outline is queried, so the rounded
     * clip follows later size changes; setClipToOutline clips both background and text.
     */
    private void setToastCorner(View view, float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Re-run by attachToastToGroup, so it detaches toastView from any previous host first, because
     * ViewGroup.addView rejects a child that still has a parent. The text view setup runs only
     * once.
     */
    private void initToastView() {
        followRadius = VThemeIconUtils.getFollowSystemFillet();
        if (toastView == null) {
            toastView = LayoutInflater.from(resContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        toastParentLayout = null;
        toastPopup = null;
        // Host order: an explicit anchor group, then the activity's content FrameLayout, otherwise
        // a PopupWindow shown as a drop-down from this view.
        if (anchorView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            anchorView.addView(toastView, layoutParams);
            // In-tree hosts keep the bubble INVISIBLE rather than GONE, so it keeps a measured
            // size and can animate back in.
            toastView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() instanceof Activity &&
                    ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
                toastParentLayout = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                toastParentLayout.addView(toastView, layoutParams);
                toastView.setVisibility(View.INVISIBLE);
            } else {
                toastPopup = new PopupWindow(toastView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
            }
        }
        // For example, density 2.75 gives 5 pixels, because the product is truncated.
        toastOffset = (int) (resContext.getResources().getDisplayMetrics().density * 2);
        toastBgColorRes = VGlobalThemeUtils.resolveResourceId(resContext, R.color.torviria_vseekbar_toast_color_rom14_0, isVigourTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // Only the first call finds and configures the text view; later calls reuse it and skip
        // width and color setup.
        if (toastTextView == null) {
            toastTextView = (TextView) toastView.findViewById(R.id.torviria_toast_textview);
            VReflectionUtils.setViewMode(toastTextView, 0);
            if (VRomVersionUtils.getMergedRomVersion(resContext) >= 14.0f) {
                VTextWeightUtils.setWeight60(toastTextView);
            }
            updateToastWidth();
            // A theme toast color tints the existing background with SRC_ATOP, keeping its shape
            // and recoloring its opaque pixels.
            if (isVigourTheme && toastBgColorRes > 0) {
                if (toastTextView != null && toastTextView.getBackground() != null) {
                    toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColorRes(resContext, toastBgColorRes), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    /**
     * Corner level 1 is used unless system fillet following is on, in which case the system level
     * is mapped by setToastRadius.
     */
    protected void updateToastRadius() {
        if (!followRadius) {
            setToastRadius(1);
        } else {
            setToastRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    /**
     * A popup counts as showing through its own state, and an in-tree bubble through its
     * visibility; with neither host set the result is false.
     */
    private boolean isToastShowing() {
        return (toastPopup != null && toastPopup.isShowing()) ||
               ((toastParentLayout != null || anchorView != null) && toastView.getVisibility() == View.VISIBLE);
    }

    private boolean hasAnchorView() {
        return toastParentLayout != null || anchorView != null;
    }

    /**
     * Paints an opaque white pill of the given size; with height 12 the corner radius is 6, so the
     * ends are semicircles. Used with DST_IN, only its alpha matters.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = Bitmap.createBitmap(
            resContext.getResources().getDisplayMetrics(),
            width,
            height,
            Bitmap.Config.ARGB_8888
        );
        Canvas maskCanvas = new Canvas(maskBitmap);
        VReflectionUtils.setCanvasNightMode(maskCanvas, 0);
        maskPaint.setColor(Color.WHITE);
        maskCanvas.drawRoundRect(0, 0, width, height,
            roundedCorners ? height / 2 : 0,
            roundedCorners ? height / 2 : 0,
            maskPaint
        );
        return maskBitmap;
    }

    /**
     * Same rounded shape as createMaskBitmap but red, and it leaves any previous bitmap alone
     * rather than recycling it.
     */
    private Bitmap createRoundBitmap(int maxHeight2, int minHeight2) {
        Bitmap bitmap = Bitmap.createBitmap(
            resContext.getResources().getDisplayMetrics(),
            maxHeight2,
            minHeight2,
            Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        maskPaint.setColor(Color.RED);
        canvas.drawRoundRect(0, 0, maxHeight2, minHeight2,
            roundedCorners ? minHeight2 / 2 : 0,
            roundedCorners ? minHeight2 / 2 : 0,
            maskPaint
        );
        return bitmap;
    }

    /**
     * Fraction of the range covered by the current progress; with min 0, max 200 and progress 50
     * it is 0.25, and an empty or inverted range gives 0.
     */
    private float getScale() {
        int min = getMinCompat();
        int dif = getMax() - min;
        return dif > 0 ? (getProgressInternal() - min) / (float) dif : 0.0f;
    }

    /**
     * Skipped until the view has a positive content width and track height.
     */
    private void updateMaskBitmap() {
        int effectiveWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (effectiveWidth > 0 && currentHeight > 0) {
            midHeight = (maxHeight + minHeight) / 2;
            bitmapHeight = (midHeight + maxHeight) / 2;
            if (bitmapHeight > 0) {
                maskBitmap = createRoundBitmap(effectiveWidth, bitmapHeight);
            }
        }
    }

    /**
     * In right-to-left layouts the start margin is the negated x minus thumbOffset; otherwise the
     * x is clamped to stay within the host or screen. The margins are in the host's coordinates
     * from computeToastOffset.
     */
    private void positionToast(int[] location) {
        int clampedX = isLayoutRtl() && rtlEnabled ? (-location[0] - thumbOffset) : clampToastX(location[0]);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(clampedX);
            layoutParams.topMargin = location[1];
            toastView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hands four callbacks and the followSystemColor flag to VThemeIconUtils.applySystemColor;
     * each callback forwards to the matching private color method below. Runs on attach, on
     * configuration change and when following is toggled.
     */
    private void registerSystemColor() {
        VThemeIconUtils.applySystemColor(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            public void setSystemColorByDayModeRom14(int[] iArr) {
                setSeekbarSystemColorByDayModeRom14(iArr);
            }

            public void setSystemColorNightModeRom14(int[] iArr) {
                setSeekbarSystemColorNightModeRom14(iArr);
            }

            public void setViewDefaultColor() {
                setDefaultColors();
            }

            public void setSystemColorRom13AndLess(float f) {
                setSeekbarSystemColorRom13AndLess(f);
            }
        });
    }

    /**
     * Moves the background ripple's hotspot to the touch point.
     */
    private void updateHotspot(float x, float y) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Goes straight to the base class, skipping this class's setProgress override, so the value is
     * taken as internal and not converted in calculate mode 2.
     */
    private synchronized void setProgressInternal(int progress, boolean fromUser) {
        super.setProgress(progress, fromUser);
    }

    /**
     * Used for each frame of the tap animation; it moves the thumb but does not call the listener,
     * which hears only the final committed value.
     */
    private boolean setProgressAndRefresh(int progress, boolean fromUser) {
        setProgressInternal(progress, fromUser);
        // Keep the thumb's current vertical bounds
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Skips the public override, so theme and system color updates do not mark the track as
     * user-supplied.
     */
    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    /**
     * needUpdate is true only when a different thumb was installed before, so the first call in
     * the constructor neither relayouts nor sets state. A new layout pass is requested only when
     * the intrinsic size changes.
     */
    private void setThumbInternal(Drawable drawable) {
        Drawable d = thumbDrawable;
        boolean needUpdate;
        if (d != null && drawable != d) {
            // Detaching the old drawable's callback stops it from invalidating this view after it
            // is replaced.
            d.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (drawable != null) {
            drawable.setCallback(this);
            if (canResolveLayoutDirection()) {
                drawable.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (drawable.getIntrinsicWidth() != thumbDrawable.getIntrinsicWidth()
                    || drawable.getIntrinsicHeight() != thumbDrawable.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        thumbDrawable = drawable;
        invalidate();
        if (needUpdate) {
            layoutThumb(getWidth(), getHeight());
            if (drawable != null && drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
    }

    /**
     * In theme mode with a state-list thumb nothing was grown, so only the flag is reset.
     */
    private void shrinkThumb() {
        thumbEnlarged = false;
        if (isVigourTheme && themeThumbState != null) {
            return;
        }
        shrinkAnimator.cancel();
        startHeight = currentHeight;
        startThumbHeight = thumbHeight;
        enlargeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The duration scales with how far the track has grown. For example, with shrinkTime 300,
        // min 4, max 12 and current 8 it is 150 ms. When maxHeight equals minHeight the duration
        // is 0.
        enlargeAnimator.setDuration(maxHeight == minHeight ? 0 : (shrinkTime * (currentHeight - minHeight)) / (maxHeight - minHeight));
        enlargeAnimator.setInterpolator(shrinkInterpolator);
        enlargeAnimator.start();
        // Adds a fresh listener to a freshly created animator. The grow animator, in contrast, is
        // reused, so its old listeners are removed on each press.
        enlargeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                // Linear blend from the start height toward minHeight; start 12, min 4 and a
                // fraction of 0.5 give 8.
                currentHeight = (int) (((float) startHeight) + (((float) (minHeight - startHeight)) * animatedValue));
                thumbHeight = (int) (((float) startThumbHeight) + (((float) (thumbDrawable.getIntrinsicHeight() - startThumbHeight)) * animatedValue));
                layoutThumb(getWidth(), getHeight());
            }
        });
    }

    /**
     * Keeps ancestors such as scroll containers from taking the drag once it has started.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Growth runs only for the color-built thumb and only while vigourStyle is set; otherwise just
     * the flag changes and the sizes stay put.
     */
    private void enlargeThumb() {
        thumbEnlarged = true;
        if ((!isVigourTheme || themeThumbState == null) && vigourStyle) {
            // Stops any running shrink so the two listeners do not fight over currentHeight.
            enlargeAnimator.cancel();
            shrinkAnimator.setInterpolator(strengthenInterpolator);
            shrinkAnimator.setDuration((long) strengthenTime);
            // The grow animator is reused, so old listeners are dropped before a new one is added;
            // otherwise each press would stack another listener.
            shrinkAnimator.removeAllUpdateListeners();
            shrinkAnimator.start();
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (Float) valueAnimator.getAnimatedValue();
                    // The track grows from minHeight to maxHeight and the thumb from its intrinsic
                    // height to maxHeight; with min 4, max 12 and a fraction of 0.25 the track is
                    // 6.
                    currentHeight = (int) (((float) minHeight) + (((float) (maxHeight - minHeight)) * animatedValue));
                    thumbHeight = (int) (((float) thumbDrawable.getIntrinsicHeight()) + (((float) (maxHeight - thumbDrawable.getIntrinsicHeight())) * animatedValue));
                    layoutThumb(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Rebuilds the track with the given background and progress colors, using the progress color
     * at 46% alpha as the third color. The theme layer wins when present.
     */
    private void updateProgressDrawable(int bg, int progress) {
        if (isVigourTheme && themeProgressLayer != null) {
            setProgressDrawableInternal(themeProgressLayer);
            return;
        }
        progressDrawableCache = VSeekbarUtil.createGearLayerDrawable(resContext, bg, progress, VSeekbarUtil.withAlpha(progress, 0.46f), minHeight, enableBackgroundCorner, useDisableAlpha);
        setProgressDrawableInternal(progressDrawableCache);
    }

    /**
     * drawTrackingAnimation is true for a tap released away from the thumb; false for drags and
     * releases after a drag or thumb press. Does nothing while progressLocked is set.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean drawTrackingAnimation) {
        if (progressLocked) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float offset = 0.0f;
        // Mirrored mapping: a touch past the right content edge means 0 and one left of the start
        // padding means 1, while inside the track the fraction is measured from the right.
        if (isLayoutRtl() && rtlEnabled) {
            if (x > ((float) (width - getPaddingLeft()))) {
                scale = 0.0f;
            } else if (x < ((float) getPaddingLeft())) {
                scale = 1.0f;
            } else {
                float mLeft = (((float) available) - x + ((float) getPaddingLeft())) / (float) available;
                offset = baseOffset;
                scale = mLeft + dragOffset;
            }
        } else if (x < ((float) getPaddingLeft())) {
            scale = 0.0f;
        } else if (x > ((float) (width - getPaddingRight()))) {
            scale = 1.0f;
        } else {
            scale = (x - ((float) getPaddingLeft())) / (float) available;
            offset = baseOffset;
            scale += dragOffset;
        }
        // Turns the fraction into a progress value; with min 0, max 100, fraction 0.5 and no
        // offsets the result is 50. It stays a float until rounding, so snapping sees fractional
        // positions.
        float progressDiff = offset + (((float) (getMax() - getMinCompat())) * scale) + ((float) getMinCompat());
        if (needMinSlidingValue) {
            progressDiff = Math.max(minSlidingValue, progressDiff);
        }
        updateHotspot(x, y);

        if (drawTrackingAnimation) {
            if (animateProgress) {
                // Snap to tick for release
                if (tickProgress != null && tickProgress.length > 0) {
                    progressDiff = snapToTicks(progressDiff, true);
                }

                // The animation starts from the current internal progress, and each frame sets the
                // rounded animated value. The target is captured in idf for the listeners.
                float startProgress = getProgressInternal();
                translateAnimator = ValueAnimator.ofFloat(startProgress, progressDiff);
                translateAnimator.setInterpolator(translateInterpolator);
                translateAnimator.setDuration((long) translateTime);
                float idf = progressDiff;
                translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float animatedValue = (Float) valueAnimator.getAnimatedValue();
                        setProgressAndRefresh(Math.round(animatedValue), false);
                        updateToastPosition(Math.round(idf), Math.round(animatedValue));
                    }
                });
                // Commits the target once, either at start or at end depending on
                // progressChangeImmediately. A cancel also commits, so a replaced tap still ends
                // on its target with a stop-tracking callback.
                translateAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                        setProgressFromUser(Math.round(idf), true, false, true);
                        VigourSeekbar.this.notifyStopTrackingTouch();
                    }

                    public void onAnimationEnd(Animator animator) {
                        if (!progressChangeImmediately) {
                            setProgressFromUser(Math.round(idf), true, false, true);
                            VigourSeekbar.this.notifyStopTrackingTouch();
                        }
                    }

                    public void onAnimationStart(Animator animator) {
                        if (progressChangeImmediately) {
                            setProgressFromUser(Math.round(idf), true, false, true);
                            VigourSeekbar.this.notifyStopTrackingTouch();
                        }
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                // Shows the bubble at once with the starting value before the animation begins.
                updateToastPosition(Math.round(progressDiff), Math.round(startProgress));
                ValueAnimator valueAnimator = translateAnimator;
                if (valueAnimator != null) {
                    valueAnimator.start();
                }
            } else {
                // With animation off, the tap jumps straight to the snapped, rounded target and
                // ends tracking here.
                int roundedProgress = Math.round(
                        tickProgress != null && tickProgress.length > 0
                                ? snapToTicks(progressDiff, true)
                                : progressDiff
                );

                setProgressFromUser(roundedProgress, true, false, false);
                notifyStopTrackingTouch();
            }
        } else {
            // Snap to tick for dragging
            if (tickProgress != null && tickProgress.length > 0) {
                progressDiff = snapToTicks(progressDiff, false);
            }

            // Haptic feedback when passing a tick
            if (snappedToTick && progressDiff != getProgressInternal() && hapticEnabled && vibrator != null) {
                vibrateOnSnap();
            }

            // Drags pass notify false, so the listener fires only when the rounded value actually
            // changes.
            setProgressFromUser(Math.round(progressDiff), true, false, false);
        }

    }

    /**
     * Centers whichever of the thumb and the track is taller in the content height. With content
     * 40, thumb 24 and track 8, thumbTop is 8 and the track starts at 16; with track 12 and thumb
     * 8, the track starts at 14 and the thumb at 16.
     */
    private void layoutThumb(int width, int height) {
        int i = height;
        int contentHeight = i - getPaddingTop() - getPaddingBottom();
        Drawable mCurrentDrawable = getCurrentDrawableCompat();
        Drawable thumb = thumbDrawable;
        int thumbIntrinsicHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int thumbTop;
        int trackY;
        if (thumbIntrinsicHeight > currentHeight) {
            thumbTop = (contentHeight - thumbIntrinsicHeight) / 2;
            trackY = ((thumbIntrinsicHeight - currentHeight) / 2) + thumbTop;
        } else {
            trackY = (contentHeight - currentHeight) / 2;
            thumbTop = ((currentHeight - thumbIntrinsicHeight) / 2) + trackY;
        }
        if (mCurrentDrawable != null) {
            // The track spans the full content width at the current animated height; its
            // coordinates exclude padding, like the thumb's.
            mCurrentDrawable.setBounds(0, trackY, (width - getPaddingRight()) - getPaddingLeft(), trackY + currentHeight);
        }
        if (thumb != null) {
            updateThumbBounds(width, thumb, getScale(), thumbTop);
        }
    }

    /**
     * Requires the haptic flag, a system property equal to "1", and the global haptic setting not
     * being 0 (treated as on when missing). It then calls vibratorPro on the vibrator's runtime
     * class by reflection; any failure is only logged.
     */
    private void vibrateOnSnap() {
        if (!hapticEnabled) {
            return;
        }
        boolean hasLra = "1".equals(VSeekbarUtil.getSystemProperty("persist.vivo.support.lra", "0"));
        if (vibrator != null && hasLra) {
            int feedbackEnabled = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1);
            if (feedbackEnabled == 0) {
                return;
            }
            Class<?> vibratorClass = vibrator.getClass();
            try {
                Method method = vibratorClass.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
                if (method != null) {
                    method.invoke(vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.e(e.getMessage());
            }
        }
    }

    private void updateThumbColors(int mainColor, int secondColor) {
        updateThumbDrawable(mainColor, secondColor, -1);
    }

    /**
     * Builds a new square-cornered background each time; the rounding comes from the outline clip
     * set by updateToastRadius. In theme mode the theme color replaces the given one, and isDark
     * switches the text to black.
     */
    private void updateToastBackground(int color, boolean isDark) {
        if (toastTextView == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius((float) VResUtils.intToPx(0));
        if (isVigourTheme && toastBgColorRes > 0) {
            int color2 = VResUtils.getColorRes(resContext, toastBgColorRes);
            background.setColor(color2);
            toastTextView.setBackground(background);
        } else {
            background.setColor(color);
            toastTextView.setBackground(background);
            if (isDark) {
                toastTextView.setTextColor(Color.parseColor("#000000"));
            }
        }
        updateToastRadius();
    }

    /**
     * The first argument is the value to display (negative means the second argument), and the
     * second is the progress used to place the bubble; -1 places it at the current progress.
     * Nothing happens unless a toast listener enabled the bubble.
     */
    private void updateToastPosition(int pixelValue, int progressValue) {
        if (!toastEnabled) {
            return;
        }
        if (progressValue < 0) {
            progressValue = getProgressInternal();
        }
        if (needMinSlidingValue) {
            progressValue = Math.max(progressValue, minSlidingValue);
        }
        int width = getWidth();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int range = getMax() - getMinCompat();
        float progressFraction = (float) (progressValue - getMinCompat()) / (float) range;
        float minValueFraction = (float) (minSlidingValue - getMinCompat()) / (float) range;
        float minValuePixelOffset = (float) getPaddingLeft() + (((float) contentWidth) * minValueFraction);
        float pixelValueOffset = (float) getPaddingLeft();
        int toastX;
        // While dragging, the bubble follows the finger, clamped to the track ends or to the
        // minimum sliding position. Otherwise it sits at the progress fraction; padding 20,
        // content 200 and fraction 0.25 give x 70.
        if (isDragging && touchX != -10000.0f) {
            if (needMinSlidingValue) {
                if (touchX <= minValuePixelOffset) {
                    touchX = minValuePixelOffset;
                } else if (touchX <= ((float) getPaddingLeft())) {
                    touchX = pixelValueOffset;
                }
            } else if (touchX <= pixelValueOffset) {
                touchX = pixelValueOffset;
            }
            if (touchX >= ((float) (width - getPaddingRight()))) {
                touchX = (float) (width - getPaddingRight());
            }
            // Right-to-left positions are negative offsets from the right edge, matching the
            // negated start margin in positionToast.
            toastX = isLayoutRtl() && rtlEnabled ? (-width) + ((int) touchX) : (int) touchX;
        } else {
            toastX = isLayoutRtl() && rtlEnabled ? (-((int) (progressFraction * ((float) contentWidth)))) - getPaddingRight() : ((int) (progressFraction * ((float) contentWidth))) + getPaddingLeft();
        }
        if (!isToastShowing()) {
            showToastAt(toastX, progressValue, pixelValue);
        } else {
            moveToastWhileShown(toastX, progressValue, pixelValue);
        }
    }

    /**
     * Theme mode always reinstalls the theme state list and ignores the colors.
     */
    private void updateThumbDrawable(int innerColor, int ringColor, int color4) {
        if (isVigourTheme && themeThumbState != null) {
            setThumbInternal(themeThumbState);
            return;
        }
        thumbDrawableCache = buildThumbDrawable(innerColor, ringColor, color4);
        setThumbInternal(thumbDrawableCache);
    }

    /**
     * Converts a position relative to this bar into the host's coordinates using screen positions;
     * a bar at (100, 500), host at (0, 300) and position (30, -50) give (130, 150), less the
     * anchor's start and top padding when an anchor group is used.
     */
    private int[] computeToastOffset(int[] location) {
        int[] anchorPos = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorPos);
        } else {
            toastParentLayout.getLocationOnScreen(anchorPos);
        }
        int anchorX = anchorPos[0];
        int anchorY = anchorPos[1];
        int[] seekbarPos = new int[2];
        getLocationOnScreen(seekbarPos);
        int seekbarX = seekbarPos[0];
        int seekbarY = seekbarPos[1];
        return new int[]{
                (location[0] + seekbarX - anchorX - (anchorView == null ? 0 : anchorView.getPaddingStart())),
                (location[1] + seekbarY - anchorY - (anchorView == null ? 0 : anchorView.getPaddingTop()))
        };
    }

    /**
     * Updates text and position of a visible bubble and restarts the hide timer. Popup moves are
     * posted so they run after the current layout pass.
     */
    private void moveToastWhileShown(final int xOffset, int progress, int targetProgress) {
        setToastContent(targetProgress >= 0 ? targetProgress : progress);
        // Calculate position
        final int[] position = new int[2];
        fillToastPosition(position, xOffset);
        if (toastReady) {
            if (isToastShowing()) {
                if (hasAnchorView()) {
                    int[] xy = computeToastOffset(position);
                    positionToast(xy);
                } else {
                    post(new Runnable() {
                        public void run() {
                            toastPopup.update(VigourSeekbar.this, position[0], position[1], -1, -1);
                        }
                    });
                }

                toastHandler.removeCallbacks(delayedToast);
                toastHandler.postDelayed(delayedToast, toastDelay);
            }
        } else {
            dismissToast();
        }
    }

    /**
     * Shields the thumb from system back gestures on API 29 and above. The thumb bounds are
     * shifted into view coordinates and grown to a square no larger than the view height or
     * maxExclusionSize, and caller rectangles follow it.
     */
    private void updateExclusionRects() {
        Drawable drawable = this.thumbDrawable;
        if (drawable == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                super.setSystemGestureExclusionRects(this.exclusionRects);
                return;
            }
            return;
        }
        this.systemExclusionRects.clear();
        drawable.copyBounds(this.thumbRect);
        this.thumbRect.offset(getPaddingStart() - this.thumbOffset, getPaddingTop());
        // For example, a 24-pixel thumb in a 40-pixel-tall view with a 48-pixel cap grows to 40 by
        // 40.
        expandRectToMinSize(this.thumbRect, Math.min(getHeight(), this.maxExclusionSize));
        this.systemExclusionRects.add(this.thumbRect);
        this.systemExclusionRects.addAll(this.exclusionRects);
        if (Build.VERSION.SDK_INT >= 29) {
            super.setSystemGestureExclusionRects(this.systemExclusionRects);
        }
    }

    /**
     * In-tree bubbles fade out through dismissToastAnimated; a popup is dismissed at once.
     */
    private void dismissToast() {
        if (hasAnchorView()) {
            dismissToastAnimated();
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
    }

    private void dismissToastAnimated() {
        // Skips when the toast is disabled, hosted in a popup, already hidden or already fading,
        // so repeated calls start at most one animation.
        if (!toastEnabled || !hasAnchorView() || toastView.getVisibility() != View.VISIBLE || toastDismissing) {
            return;
        }
        toastDismissing = true;
        Animation dismissAnimation = AnimationUtils.loadAnimation(resContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toastDismissing = false;
                toastView.setTranslationX(toastView.getTranslationX());
                toastView.setTranslationY(toastView.getTranslationY());
                toastView.setVisibility(View.INVISIBLE);
            }
        });
        toastView.startAnimation(dismissAnimation);
    }

    /**
     * Keeps the bubble inside the anchor group's width, or inside the screen width less
     * toastRightPadding. With screen 1080, toast 120, padding 0 and x 1000, the result is 960;
     * negative x becomes 0.
     */
    private int clampToastX(int x) {
        if (x < 0) {
            return 0;
        }
        if (anchorView != null) {
            if (toastView.getMeasuredWidth() + x > anchorView.getMeasuredWidth()) {
                return anchorView.getMeasuredWidth() - toastView.getMeasuredWidth();
            }
            return x;
        } else if (toastView.getMeasuredWidth() + x + toastRightPadding <= VDeviceUtils.getScreenWidth(resContext)) {
            return x;
        } else {
            return (VDeviceUtils.getScreenWidth(resContext) - toastView.getMeasuredWidth()) - toastRightPadding;
        }
    }

    /**
     * Drawn only while the track is taller than minHeight, which happens during grow, hold and
     * shrink. DST_IN keeps the already drawn track and ticks only where the mask is opaque,
     * rounding the enlarged track's ends. onDraw calls it before drawThumb, so the thumb is not
     * clipped.
     */
    private void drawMaskLayer(Canvas canvas) {
        int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight() + thumbOffset;
        if (minHeight <= 0 || currentHeight <= minHeight || availableWidth <= 0) {
            return;
        }
        maskBitmap = createMaskBitmap(availableWidth, currentHeight);
        int heightOffset = (getHeight() - currentHeight - 1) / 2;
        if (getCurrentDrawableCompat() != null) {
            // Aligns the mask with the track's actual top set in layoutThumb rather than the rough
            // centered estimate.
            heightOffset = getCurrentDrawableCompat().getBounds().top;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        maskPaint.reset();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (isLayoutRtl() && rtlEnabled) {
            canvas.drawBitmap(maskBitmap, getPaddingLeft() - thumbOffset, heightOffset, maskPaint);
        } else {
            canvas.drawBitmap(maskBitmap, getPaddingLeft(), heightOffset, maskPaint);
        }
        maskPaint.setXfermode(null);
    }

    /**
     * Shifts the canvas by the left padding minus half the thumb height, so a thumb at position p
     * is centered on the track point p. With padding 20 and thumb 24, the shift is 8.
     */
    void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            int save = canvas.save();
            canvas.translate((float) (getPaddingLeft() - thumbHeight / 2), (float) getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Draws the tick drawable centered at each tick value. The canvas starts at the first tick and
     * steps by the difference to the next tick times the pixels per unit; a 200-pixel track over a
     * range of 100 gives 2 pixels per unit. A last tick at the maximum is pulled inward by one
     * drawable width.
     */
    private void drawTickMarks(Canvas canvas) {
        if (tickProgress == null) {
            return;
        }
        if (tickDrawable != null) {
            if (tickChanged) {
                tickChanged = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int tickCount = tickProgress.length;
            if (tickCount > 0) {
                int intrinsicWidth = tickDrawable.getIntrinsicWidth();
                int intrinsicHeight = tickDrawable.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a 2-pixel box is used.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                tickDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);

                int effectiveWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
                float widthPerTick = effectiveWidth / ((float) (getMax() - getMinCompat()));
                int saveCount = canvas.save();
                if (isLayoutRtl() && rtlEnabled) {
                    // Right-to-left starts from the right content edge and steps leftward by the
                    // same spacing.
                    canvas.translate((((float) effectiveWidth) + ((float) getPaddingLeft())) - ((float) halfWidth), ((float) getHeight()) / 2.0f);
                    canvas.translate(-((float) (tickProgress[0] - getMinCompat())) * widthPerTick, 0.0f);

                    for (int tick = 0; tick < tickCount; tick++) {
                        if (tick == tickCount - 1) {
                            if (tickProgress[tick] == getMax()) {
                                canvas.translate((float) intrinsicWidth, 0.0f);
                            }
                            tickDrawable.draw(canvas);
                        } else {
                            tickDrawable.draw(canvas);
                            int[] ints = tickProgress;
                            canvas.translate(-((float) (ints[tick + 1] - ints[tick])) * widthPerTick, 0.0f);
                        }
                    }
                } else {
                    canvas.translate(((float) getPaddingLeft()) + halfWidth, ((float) getHeight()) / 2.0f);
                    canvas.translate(((float) (tickProgress[0] - getMinCompat())) * widthPerTick, 0.0f);
                    for (int tick = 0; tick < tickCount; tick++) {
                        if (tick == tickCount - 1) {
                            if (tickProgress[tick] == getMax()) {
                                canvas.translate((float) (-intrinsicWidth), 0.0f);
                            }
                            tickDrawable.draw(canvas);
                        } else {
                            tickDrawable.draw(canvas);
                            int[] ints = tickProgress;
                            canvas.translate(((float) (ints[tick + 1] - ints[tick])) * widthPerTick, 0.0f);
                        }
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }


    /**
     * Grows the rectangle symmetrically until each side reaches minSize, with the odd pixel added
     * on the top or left; height 20 with minSize 47 gives top -14 and bottom +13. Sides already at
     * least minSize are left alone.
     */
    public void expandRectToMinSize(Rect r, int minSize) {
        int deltaHeight = minSize - r.height();
        if (deltaHeight > 0) {
            r.top -= (deltaHeight + 1) / 2;
            r.bottom += deltaHeight / 2;
        }
        int deltaWidth = minSize - r.width();
        if (deltaWidth > 0) {
            r.left -= (deltaWidth + 1) / 2;
            r.right += deltaWidth / 2;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Blocking interception on down and releasing
        // it on up keeps the gesture with this bar unless a caller allows normal dispatch.
        if (!allowDispatchTouch) {
            int action = motionEvent.getAction();
            if (action == 0) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == 1) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }


    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable thumb = thumbDrawable;
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Dims the track to half alpha while disabled. Thumb and tick get a state set holding only the
     * negated enabled state when disabled, so state lists pick their disabled look.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable progressDrawable = getProgressDrawable();
        if (useDisableAlpha && progressDrawable != null) {
            progressDrawable.setAlpha(isEnabled() ? 255 : 127);
        }

        Drawable thumbDrawable = this.thumbDrawable;
        int[] mState = getDrawableState();
        if (useDisableAlpha && !isEnabled()) {
            mState = new int[]{-android.R.attr.state_enabled};
        }
        if (thumbDrawable != null && thumbDrawable.isStateful()) {
            boolean changed = thumbDrawable.setState(mState);
            if (changed) {
                invalidateDrawable(thumbDrawable);
            }
        }

        Drawable tick = tickDrawable;
        if (tick != null && tick.isStateful()) {
            boolean changed = tick.setState(mState);
            if (changed) {
                invalidateDrawable(tick);
            }
        }
    }

    void onUserProgressChanged() {
    }

    @Override
    public void setMinHeight(int height) {
        minHeight = height;
        currentHeight = height;
    }

    @Override
    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    /**
     * In calculate mode 2, the stored value is converted back to the caller's scale before it is
     * returned.
     */
    @Override
    public synchronized int getProgress() {
        if (realMax == 2) {
            return valueToProgress(getProgressInternal());
        } else {
            return getProgressInternal();
        }
    }

    /**
     * Maps a caller progress in [realMin, max] to an internal value in [minCompat, max]; with
     * realMin 20, minCompat 0 and max 100, 60 becomes 50. valueToProgress is the inverse, turning
     * 50 back into 60.
     */
    public int progressToValue(float progress) {
        int max = getMax();
        int min = getRealMin();
        int minCompat = getMinCompat();
        return Math.round(((float) minCompat) + (((float) (max - minCompat)) * ((progress - ((float) min)) / ((float) (max - min)))));
    }

    public int valueToProgress(float value) {
        int max = getMax();
        int min = getRealMin();

        return Math.round(((float) min) + (((float) (max - min)) * ((value - ((float) getMinCompat())) / ((float) (max - getMinCompat())))));
    }

    public void setTouchable(boolean enabled) {
        touchable = enabled;
    }

    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    public Drawable getThumb() {
        return thumbDrawable;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * Fires when the value changed or notify forces it, converting to the caller's scale in
     * calculate mode 2.
     */
    void notifyProgressListener(int progress, int oldProgress, boolean fromUser, boolean notify) {
        if (seekBarChangeListener != null && (progress != oldProgress || notify)) {
            if (realMax == 2) {
                progress = valueToProgress(progress);
            }
            seekBarChangeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    void notifyStartTrackingTouch() {
        OnSeekBarChangeListener onSeekBarChangeListener = seekBarChangeListener;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    void notifyStopTrackingTouch() {
        OnSeekBarChangeListener onSeekBarChangeListener = seekBarChangeListener;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * The base minimum changes only when realMax is 0; realMin is always recorded for the
     * conversions, and the sliding floor follows it when enabled.
     */
    @Override
    public synchronized void setMin(int value) {
        if (realMax == 0) {
            super.setMin(value);
        }
        realMin = value;
        if (needMinSlidingValue) {
            minSlidingValue = value;
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = thumbDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
        Drawable drawable2 = tickDrawable;
        if (drawable2 != null) {
            drawable2.jumpToCurrentState();
        }
    }

    /**
     * Reports the bar as a seek bar with an optional component name and a localized hint, and
     * adjusts progress for scroll actions.
     */
    public void setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void f(View view, AccessibilityEvent accessibilityEvent) {
                super.f(view, accessibilityEvent);
                // The flag is true only after a focus event and is cleared by any other event
                // passing through here.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityFocused = true;
                } else {
                    accessibilityFocused = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                if (isEnabled()) {
                    accessibilityNodeInfoCompat.V(SeekBar.class.getName());
                    int progress = getProgressInternal();
                    if (!followSystemTalkback) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            accessibilityNodeInfoCompat.w0("" + progress);
                        }
                    }

                    // The description is the broadcast component name, a comma, and the localized
                    // slide hint; without a name it is the hint alone.
                    talkbackBuilder.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName)) {
                        talkbackBuilder.append(broadcastComponentName).append(",");
                    }
                    talkbackBuilder.append(VResUtils.getStringRes(resContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    accessibilityNodeInfoCompat.p0(talkbackBuilder.toString());
                    // Actions are added or removed depending on whether progress sits above the
                    // minimum or below the maximum, so services see only moves that can change the
                    // value.
                    if (progress > getMinCompat()) {
                        accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                    if (progress < getMax()) {
                        accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress >= getMax()) {
                        accessibilityNodeInfoCompat.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress <= getMinCompat()) {
                        accessibilityNodeInfoCompat.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                }
                accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.L);
            }

            @Override
            public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                if (super.performAccessibilityAction(view, action, bundle)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // 8192 and 4096 are the platform's scroll-backward and scroll-forward action ids;
                // moves past either end are refused.
                if (getProgressInternal() <= getMinCompat() && action == 8192) {
                    return false;
                }
                if (getProgressInternal() >= getMax() && action == 4096) {
                    return false;
                }
                if (action != 4096 && action != 8192) {
                    return false;
                }
                if (!isAdjustable()) {
                    return false;
                }
                // Each step is 5% of the range, at least 1; a range of 100 gives 5, and a range of
                // 30 gives 2 because 1.5 rounds up.
                int round = Math.max(1, Math.round(((float) (getMax() - getMinCompat())) / 20.0f));
                if (action == 8192) {
                    round = -round;
                }
                int mAccessibilityStep = round;
                int progressChange = mAccessibilityStep + getProgressInternal();
                if (needMinSlidingValue) {
                    progressChange = Math.max(minSlidingValue, getProgressInternal() + mAccessibilityStep);
                }
                if (useAllCallbackForAccessibility) {
                    notifyStartTrackingTouch();
                }
                // setProgressFromUser always returns true, so a handled action always counts as a
                // user change.
                if (setProgressFromUser(progressChange, true, true, false)) {
                    if (useAllCallbackForAccessibility) {
                        notifyStopTrackingTouch();
                    }
                    onUserProgressChanged();
                    return true;
                }
                return false;
            }

            boolean isAdjustable() {
                return !isIndeterminate() && isEnabled();
            }
        });
    }

    /**
     * With isParent the toast goes into the group's root view; otherwise into its parent, or the
     * group itself when it has no parent group. The toast host is then rebuilt.
     */
    public void attachToastToGroup(ViewGroup viewGroup, boolean isParent) {
        if (isParent) {
            if (viewGroup.getRootView() instanceof ViewGroup) {
                // Use rootView as parentView
                anchorView = (ViewGroup) viewGroup.getRootView();
            }
        } else if (viewGroup.getParent() instanceof ViewGroup) {
            anchorView = (ViewGroup) viewGroup.getParent();
        }
        if (anchorView == null) {
            anchorView = viewGroup;
        }

        initToastView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (allowRefreshColorWhenAttach) {
            registerSystemColor();
        }
        // onDetachedFromWindow removes the bubble from the content frame, so re-attaching adds it
        // back.
        if (toastParentLayout != null && toastView != null && toastView.getParent() == null) {
            toastParentLayout.addView(toastView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation;
        }
        // Colors are re-requested because the system palette or night mode may differ under the
        // new configuration, and the thumb is laid out again.
        registerSystemColor();
        layoutThumb(getWidth(), getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending auto-hide, and with a custom anchor or the content frame hides the
        // bubble at once without animating, since the view is leaving the window.
        toastHandler.removeCallbacks(delayedToast);
        if (anchorView != null) {
            toastDismissing = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(View.INVISIBLE);
        } else if (toastParentLayout != null) {
            toastDismissing = false;
            toastView.clearAnimation();
            toastView.setVisibility(View.INVISIBLE);
            toastParentLayout.removeView(toastView);
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Order matters: track and background first, then ticks, then the mask clipping both, and the
     * thumb last so it stays unmasked.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // Super call to draw progress and background
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawProgressMask(canvas);
        drawThumb(canvas);
    }

    /**
     * Left and minus step back, and right, equals and plus step forward, with the direction
     * flipped in right-to-left layouts. The key is consumed only if the value really changed; at
     * the maximum, pressing right falls through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (isEnabled()) {
            int offset = progressStep;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    handled = true;
                    offset = -offset;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    handled = true;
                    break;
            }
            if (handled) {
                int delta = isLayoutRtl() ? -offset : offset;
                int before = getProgressInternal();
                if (setProgressFromUser(before + delta, true, true, false) && getProgressInternal() != before) {
                    onUserProgressChanged();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width comes from the track's intrinsic width within the min and max width bounds; height is
     * at least the thumb's intrinsic height, so a thin track still fits the thumb.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getCurrentDrawableCompat();
        Drawable drawable2 = this.thumbDrawable;
        int intrinsicHeight = drawable2 == null ? 0 : drawable2.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (drawable != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), drawable.getIntrinsicWidth()));
            dh = Math.max(intrinsicHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), drawable.getIntrinsicHeight())));
        }
        int dw2 = dw + getPaddingLeft() + getPaddingRight();
        int dh2 = dh + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(View.resolveSizeAndState(dw2, widthMeasureSpec, 0), View.resolveSizeAndState(dh2, heightMeasureSpec, 0));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change moves the thumb and track bounds and rebuilds the mask bitmap for the new
        // content width.
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumb(w, h);
        updateMaskBitmap();
    }

    /**
     * Consumes every event while enabled and touchable. A press near the thumb grows it at once, a
     * horizontal move past the slop starts a drag, and a vertical move past the slop before the
     * thumb grows gives the gesture to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (isEnabled() && touchable) {
            int action = motionEvent.getAction();
            if (action == 0) {
                touchStarted = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                if (isLayoutRtl() && rtlEnabled) {
                    // Hit test: the press counts when it lies within one thumb height of the thumb
                    // position. With padding 20, thumb position 100 and thumb 24, x 110 is 10 away
                    // and hits.
                    if (Math.abs((downX - ((float) getPaddingRight())) - ((float) availableWidth) + ((float) thumbPosition)) <= ((float) thumbHeight)) {
                        enlargeThumb();
                        updateToastPosition(-1, -1);
                    }
                } else if (Math.abs((downX - ((float) getPaddingLeft())) - ((float) thumbPosition)) <= ((float) thumbHeight)) {
                    enlargeThumb();
                    updateToastPosition(-1, -1);
                }
            } else if (action == 1) {
                touchX = -10000;
                touchStarted = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (interceptedByParent) {
                    interceptedByParent = false;
                    return false;
                }
                // After a drag the final position is applied without animation before tracking
                // ends.
                if (isDragging) {
                    updateProgressFromTouch(motionEvent, false);
                    isDragging = false;
                    notifyStopTrackingTouch();
                    setPressed(false);
                } else {
                    isDragging = true;
                    notifyStartTrackingTouch();
                    // A plain tap animates when it did not start on the thumb; in that case the
                    // animator's listener sends stop tracking. When it did start on the thumb, the
                    // value is set directly and stop tracking is sent here.
                    updateProgressFromTouch(motionEvent, !thumbEnlarged);
                    isDragging = false;
                    if (thumbEnlarged) {
                        notifyStopTrackingTouch();
                    }
                }
                // Captured before shrinkThumb clears thumbEnlarged, so the bubble is dismissed
                // only for presses that grew the thumb.
                boolean shouldDismiss = thumbEnlarged;
                shrinkThumb();
                updateToastPosition(-1, -1);
                if (shouldDismiss) {
                    dismissAllToasts();
                }
                invalidate();
            } else if (action == 2) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isDragging) {
                    touchX = motionEvent.getX();
                    updateProgressFromTouch(motionEvent, false);
                    updateToastPosition(-1, -1);
                } else {
                    float mX = motionEvent.getX();
                    float y = motionEvent.getY();
                    // A negative y means the finger left the top edge, which is also treated as
                    // leaving the bar.
                    if ((Math.abs(y - downY) > ((float) touchSlop) || y < 0.0f) && !thumbEnlarged) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        interceptedByParent = true;
                        return false;
                    }
                    if (!interceptedByParent && Math.abs(mX - downX) > ((float) touchSlop)) {
                        if (!thumbEnlarged) {
                            enlargeThumb();
                        }
                        updateToastPosition(-1, -1);
                        startDrag(motionEvent);
                    }
                }
            } else if (action == 3) {
                // Cancel ends any drag without applying the last position, then shrinks and hides
                // like an up event.
                touchX = -10000;
                touchStarted = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (interceptedByParent) {
                    interceptedByParent = false;
                    return false;
                }
                if (isDragging) {
                    isDragging = false;
                    notifyStopTrackingTouch();
                    setPressed(false);
                }
                boolean shouldDismiss = thumbEnlarged;
                shrinkThumb();
                updateToastPosition(-1, -1);
                if (shouldDismiss) {
                    dismissAllToasts();
                }
                invalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Presses the view, redraws the thumb area, sends start tracking and applies the first drag
     * position before blocking parent interception.
     */
    private void startDrag(MotionEvent motionEvent) {
        setPressed(true);
        if (thumbDrawable != null) {
            invalidate(thumbDrawable.getBounds());
        }
        isDragging = true;
        notifyStartTrackingTouch();
        updateProgressFromTouch(motionEvent, false);
        disallowParentIntercept();
    }

    /**
     * The threshold is the range times 10 pixels on release or 2 while dragging, divided by the
     * content width; range 100, content 500 and 30 pixels give 6. On release, the last tick within
     * the threshold wins.
     */
    private float snapToTicks(float progress, boolean released) {
        snappedToTick = false;
        if (tickProgress == null) {
            return progress;
        }
        if (!snapEnabled) {
            return progress;
        }
        int width = getWidth() - getPaddingEnd();
        int paddingStart = width - getPaddingStart();
        if (paddingStart > 0) {
            snapThreshold = (((getMax() - getMinCompat()) * VResUtils.intToPx(released ? 10 : 2)) / paddingStart);
        } else {
            snapThreshold = (getMax() - getMinCompat()) / 100;
        }
        if (released) {
            for (int tick : tickProgress) {
                if (Math.abs(progress - ((float) tick)) < ((float) snapThreshold)) {
                    progress = (float) tick;
                    snappedToTick = true;
                }
            }
        } else {
            // While dragging, a tick captures the value only when the finger moves toward it, so
            // the thumb snaps forward but can leave a tick by moving away. Right-to-left flips
            // which side counts as ahead.
            boolean movingLeft = touchX < lastTouchX;
            lastTouchX = touchX;
            for (int tick : tickProgress) {
                if (Math.abs(progress - ((float) tick)) < ((float) snapThreshold)) {
                    if (isLayoutRtl() && rtlEnabled) {
                        if (movingLeft) {
                            if (progress < ((float) tick)) {
                                snappedToTick = true;
                            }
                        } else if (progress > ((float) tick)) {
                            snappedToTick = true;
                        }
                    } else if (movingLeft) {
                        if (progress > ((float) tick)) {
                            snappedToTick = true;
                        }
                    } else if (progress < ((float) tick)) {
                        snappedToTick = true;
                    }
                    if (snappedToTick) {
                        progress = (float) tick;
                    }
                }
            }
        }
        return progress;
    }

    /**
     * The thumb is a square of thumbHeight placed at the rounded fraction of the content width;
     * 200 times 0.25 gives position 50. Integer.MIN_VALUE as topHint keeps the current vertical
     * bounds, and any other value centers the thumb around that top.
     */
    private void updateThumbBounds(int viewWidth, Drawable drawable, float scale, int topHint) {
        Rect bounds;
        int thumbHeight = this.thumbHeight;
        int available = (viewWidth - getPaddingLeft()) - getPaddingRight();
        thumbPosition = (int) ((((float) available) * scale) + 0.5f);
        int top;
        int bottom;
        if (topHint == Integer.MIN_VALUE) {
            bounds = drawable.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = topHint;
            top += (drawable.getIntrinsicHeight() - this.thumbHeight) / 2;
            bottom = top + thumbHeight;
        }
        int left = isLayoutRtl() && rtlEnabled ? available - thumbPosition : thumbPosition;
        int right = left + thumbHeight;
        Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates, so the padding and thumbOffset are added
            // back.
            int borderLeft = left + (getPaddingLeft() - this.thumbOffset);
            int borderTop = top + getPaddingTop();
            background.setHotspotBounds(borderLeft, borderTop, right + (getPaddingLeft() - this.thumbOffset), bottom + getPaddingTop());
        }
        drawable.setBounds(left, top, right, bottom);
        updateExclusionRects();
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // 8 and 4 are View.GONE and View.INVISIBLE.
        if (visibility == 8 || visibility == 4) {
            dismissAllToasts(); // Clean up all toasts when view is hidden
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            dismissAllToasts(); // Clean up all toasts when window loses focus
        }
    }

    /**
     * Reads the value back after setting it, so the listener receives whatever the base class
     * stored. The listener fires on change or when notify forces it, and the method always returns
     * true.
     */
    public boolean setProgressFromUser(int progress, boolean fromUser, boolean animate, boolean notify) {
        int old = getProgressInternal();
        setProgressInternal(progress, animate);
        progress = getProgressInternal();
        // Keep the thumb's current vertical bounds
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (seekBarChangeListener != null && (progress != old || notify)) {
            if (realMax == 2) {
                progress = valueToProgress(progress);
            }
            seekBarChangeListener.onProgressChanged(this, progress, fromUser);
        }
        return true;
    }

    public void setAllowDispatchTouchEvent(boolean allow) {
        allowDispatchTouch = allow;
    }

    public void setVigourStyle(boolean isVigour) {
        vigourStyle = isVigour;
    }

    public void setAllowRefreshColorWhenAttach(boolean allow) {
        allowRefreshColorWhenAttach = allow;
    }

    public void setBroadcastComponentName(String name) {
        broadcastComponentName = name;
    }

    /**
     * The mode is stored in the base class's realMax field; mode 2 turns on the progress and value
     * conversions.
     */
    public void setCalculateMode(int calculateMode) {
        realMax = calculateMode;
    }

    public void setEnableBackgroundCorner(boolean enable) {
        enableBackgroundCorner = enable;
    }

    public void setFollowRadius(boolean enable) {
        followRadius = enable;
        updateToastRadius();
    }

    /**
     * Re-registering only on a real change avoids needless color rebuilds.
     */
    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor == follow) {
            return;
        }
        followSystemColor = follow;
        registerSystemColor();
    }

    public void setFollowSystemTalkback(boolean follow) {
        followSystemTalkback = follow;
    }

    public void setMinSlidingValue(int min) {
        minSlidingValue = min;
    }

    public void setNeedMinSlidingValue(boolean need) {
        needMinSlidingValue = need;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    /**
     * Both overrides accept caller-scale values and convert them to internal values in calculate
     * mode 2.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (realMax == 2) {
            super.setProgress(progressToValue(progress));
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (realMax == 2) {
            super.setProgress(progressToValue(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    public void setProgressChangeImmediately(boolean change) {
        progressChangeImmediately = change;
    }

    /**
     * Marks the track as user-supplied and clears progressColorSet, so setDefaultColors later
     * restores this drawable.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        progressColorSet = false;
        progressDrawableFromUser = true;
        userProgressDrawable = drawable;
        setProgressDrawableInternal(drawable);
    }

    /**
     * Stored and merged with the thumb's rectangle instead of replacing it.
     */
    @Override
    public void setSystemGestureExclusionRects(List<Rect> list) {
        exclusionRects = list;
        updateExclusionRects();
    }

    public void setTalkbackCallback(SeekbarTalkbackCallback talkbackCallback) {
    }

    /**
     * Resets the animated thumb size to the new drawable's intrinsic height, or 0 for null.
     */
    public void setThumb(Drawable drawable) {
        thumbFromSystem = false;
        thumbFromUser = true;
        userThumbDrawable = drawable;
        thumbHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        setThumbInternal(drawable);
    }

    public void setThumbOffset(int offset) {
        thumbOffset = offset;
        invalidate();
    }

    /**
     * The old tick drawable's callback is cleared before replacing it, and the new one gets the
     * current layout direction and drawable state.
     */
    public void setTickMark(Drawable drawable) {
        Drawable drawable2 = tickDrawable;
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        tickDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setLayoutDirection(getLayoutDirection());
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        invalidate();
    }

    /**
     * In calculate mode 2 the ticks are converted to internal values so they compare with the
     * stored progress. Any non-empty tick set fetches the Vibrator service once for snap feedback.
     */
    public void setTickProgress(int[] ticks) {
        if (realMax == 2) {
            if (ticks != null && ticks.length > 0) {
                tickProgress = new int[ticks.length];
                for (int i = 0; i < ticks.length; i++) {
                    tickProgress[i] = progressToValue(ticks[i]);
                }
            }
        } else {
            tickProgress = ticks;
        }
        // Enable tick rendering and haptic setup
        tickChanged = true;
        if (ticks != null && ticks.length > 0) {
            if (vibrator == null) {
                vibrator = getContext().getSystemService(Vibrator.class);
            }
        }
        invalidate();
    }

    /**
     * The color is remembered for setDefaultColors and applied now unless system color following
     * is on and a system primary color is available.
     */
    public void setToastColor(int color) {
        toastColorSet = true;
        toastColor = color;

        boolean systemThemeColorEnabled = VThemeIconUtils.isSystemColorModeEnabled();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();

        if (!followSystemColor || !systemThemeColorEnabled || systemColor == -1) {
            updateToastBackground(color, false);
        }
    }

    public void setToastLeftPadding(int leftPadding) {
        toastLeftPadding = leftPadding;
    }

    /**
     * Only whether the listener is non-null matters: it turns the bubble on or off.
     */
    public void setToastListener(VProgressSeekbarCompat.OnToastListener onToastListener) {
        toastEnabled = onToastListener != null;
        updateToastWidth();
    }

    public void setToastRightPadding(int rightPadding) {
        toastRightPadding = rightPadding;
    }

    public void setToastTextColor(int color) {
        if (toastTextView != null) {
            toastTextView.setTextColor(color);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return drawable == thumbDrawable || super.verifyDrawable(drawable);
    }


    public void setThumbColors(int mainColor, int secondColor) {
        setThumbWithTint(mainColor, secondColor, -1);
    }

    /**
     * Marks the thumb as system-colored so setDefaultColors rebuilds it from these stored colors;
     * the colors are applied at once unless system color following is active with a valid system
     * primary color.
     */
    public void setThumbWithTint(int mainColor, int secondColor, int innerColor) {
        thumbFromUser = false;
        thumbFromSystem = true;
        thumbMainColor = mainColor;
        thumbSecondColor = secondColor;
        thumbInnerColor = innerColor;

        boolean useSystemColor = VThemeIconUtils.isSystemColorModeEnabled();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();

        if (!followSystemColor || !useSystemColor || systemColor == -1) {
            updateThumbDrawable(mainColor, secondColor, innerColor);
        }
    }

    public void setUseDisableAlpha(boolean use) {
        useDisableAlpha = use;
    }

    public void setUseAllCallbackForAccessibility(boolean use) {
        useAllCallbackForAccessibility = use;
    }

    private Drawable createThumbDrawable(int startColor, int endColor) {
        return buildThumbDrawable(startColor, endColor, -1);
    }

    /**
     * Goes through the public setProgress, so calculate mode 2 converts the value before the
     * listener sees it.
     */
    public boolean setProgressFromTheme(int progress, boolean fromUser, boolean animate, boolean notify) {
        int oldProgress = getProgressInternal();
        setProgress(progress, animate);
        // Keep the thumb's current vertical bounds
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        notifyProgressListener(getProgressInternal(), oldProgress, fromUser, notify);
        return true;
    }

    /**
     * Measures the bubble if it has no size yet, then centers it horizontally on xOffset and
     * places it above the bar. A toast 100 by 40 with offset 6 gets y -46 in a host, or -106 as a
     * drop-down below a 60-pixel-tall bar.
     */
    private void fillToastPosition(int[] position, int xOffset) {
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            toastView.measure(0, 0);
        }
        position[0] = xOffset - (toastView.getMeasuredWidth() / 2);
        position[1] = (hasAnchorView() ? -toastOffset : (-toastOffset) - getHeight()) - toastView.getMeasuredHeight();
    }

    /**
     * Fills named color keys in two vector resources and wraps them in a drawable keyed on the
     * enabled state. From version 15 on, the main and ring colors go into separate maps, and the
     * ids pass through the bridge's b when the context is a ContextBridge.
     */
    private Drawable buildThumbDrawable(int mainColor, int ringColor, int innerFillColor) {
        int normalResourceId = R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5;
        int selectedResourceId = R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5;
        float romVersion = VRomVersionUtils.getMergedRomVersion(resContext);
        Map<String, Integer> selectedInnerMap = new HashMap<>();
        Map<String, Integer> selectedRingMap = new HashMap<>();
        Map<String, Integer> normalInnerMap = new HashMap<>();
        Map<String, Integer> normalRingMap = new HashMap<>();

        int fallbackColor = resContext.getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5);
        if (romVersion >= 15) {
            if (resContext instanceof ContextBridge) {
                normalResourceId = ((ContextBridge) resContext).b(normalResourceId);
                selectedResourceId = ((ContextBridge) resContext).b(selectedResourceId);
            }
            if (innerFillColor != -1) {
                selectedInnerMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerFillColor);
                selectedRingMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerFillColor);
            } else {
                selectedInnerMap.put("SEEKBAR_THUMB_INNER_ROM13_5", fallbackColor);
                selectedRingMap.put("SEEKBAR_THUMB_INNER_ROM13_5", fallbackColor);
            }
            normalInnerMap.put("SEEKBAR_THUMB_ROM13_5", mainColor);
            normalRingMap.put("SEEKBAR_THUMB_ROM13_5", ringColor);
        } else {
            if (innerFillColor != -1) {
                selectedInnerMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerFillColor);
                selectedRingMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerFillColor);
            } else {
                selectedInnerMap.put("SEEKBAR_THUMB_INNER_ROM13_5", fallbackColor);
                selectedRingMap.put("SEEKBAR_THUMB_INNER_ROM13_5", fallbackColor);
            }
            selectedInnerMap.put("SEEKBAR_THUMB_ROM13_5", mainColor);
            selectedRingMap.put("SEEKBAR_THUMB_ROM13_5", ringColor);
        }
        VectorDrawable selectedDrawable = VSeekbarUtil.fillSvgColor(resContext, normalResourceId, selectedInnerMap, normalInnerMap);
        VectorDrawable normalDrawable = VSeekbarUtil.fillSvgColor(resContext, selectedResourceId, selectedRingMap, normalRingMap);
        return VSeekbarUtil.createEnabledStateDrawable(resContext, selectedDrawable, normalDrawable);
    }

    /**
     * Shows the bubble only while attached and not already showing, and restarts the hide timer
     * whenever text was set.
     */
    private void showToastAt(final int xOffset, final int mod, int targetProgress) {
        setToastContent(targetProgress >= 0 ? targetProgress : mod);

        // Calculate position
        final int[] position = new int[2];
        fillToastPosition(position, xOffset);

        if (toastReady) {
            if (isAttachedToWindow()) {

                if (!isToastShowing()) {
                    if (hasAnchorView()) {
                        int[] xy = computeToastOffset(position);
                        animateToastShow(xy);
                    } else {
                        post(new Runnable() {
                            public void run() {
                                toastPopup.showAsDropDown(VigourSeekbar.this, position[0], position[1]);
                                if (toastView != null) {
                                    Animation showAnimation = AnimationUtils.loadAnimation(resContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                    toastView.startAnimation(showAnimation);
                                }
                            }
                        });
                    }
                }
            }

            toastHandler.removeCallbacks(delayedToast);
            toastHandler.postDelayed(delayedToast, toastDelay);
        } else {
            dismissToast();
        }
    }


    /**
     * Thumb, track progress and toast use palette entry 2, the track background uses entry 11
     * unless the blur space setting applies, and the ticks use entry 9.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] iArr) {
        VLogUtils.d("vseekbar_5.0.0.13_Vigour", "setSeekbarSystemColorByDayModeRom14");

        int color = iArr[2];
        updateThumbColors(color, VViewUtils.colorWithAlpha(color, 0.5f));
        int headerColor = iArr[11];
        if (VBlurUtils.isSpaceSystemEnabled()) {
            headerColor = resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        }
        updateProgressDrawable(headerColor, iArr[2]);
        updateToastBackground(iArr[2], false);
        setTickMark(tickDrawable = VSeekbarUtil.createShapeDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), iArr[9], false, 0));
    }

    /**
     * Cancels the pending hide and hides the bubble now, with animation for in-tree hosts.
     */
    public void dismissAllToasts() {
        if (toastHandler != null && delayedToast != null) {
            toastHandler.removeCallbacks(delayedToast);
        }

        if (hasAnchorView()) {
            dismissToastAnimated();
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
    }

    void drawProgressMask(Canvas canvas) {
        drawMaskLayer(canvas);
    }

    /**
     * Night variant: entries 1, 7 and 9, with dark toast text when the palette counts as a special
     * scheme.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] iArr) {
        VLogUtils.d("vseekbar_5.0.0.13_Vigour", "setSeekbarSystemColorNightModeRom14");

        int color = iArr[1];
        updateThumbColors(color, VViewUtils.colorWithAlpha(color, 0.5f));
        int headerColor = iArr[7];
        if (VBlurUtils.isSpaceSystemEnabled()) {
            headerColor = resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        }
        updateProgressDrawable(headerColor, iArr[1]);
        updateToastBackground(iArr[1], VThemeIconUtils.isSpecialColorScheme(iArr));
        setTickMark(tickDrawable = VSeekbarUtil.createShapeDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), iArr[9], false, 0));
    }


    /**
     * Returns when there is no system primary color (-1), leaving colors untouched; otherwise the
     * thumb, track and toast follow it on the default background.
     */
    private void setSeekbarSystemColorRom13AndLess(float f) {
        int headerColor;
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();

        if (systemColor == -1) {
            return;
        }
        int hexSystemColor = systemColor;
        updateThumbColors(hexSystemColor, VViewUtils.colorWithAlpha(hexSystemColor, 0.5f));
        headerColor = resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        updateProgressDrawable(headerColor, hexSystemColor);
        updateToastBackground(hexSystemColor, false);
    }

    /**
     * toastReady is cleared first and set again only when text could be shown, so a missing text
     * view makes callers dismiss.
     */
    private void setToastContent(int progress) {
        toastReady = false;
        if (toastTextView != null) {
            String text = formatProgress(progress);
            toastTextView.setText(text);
            toastReady = true;
        }
    }

    /**
     * Levels 0, 2 and 3 map to 3, 11 and 15 through VResUtils.intToPx; level 1 and any other value
     * use 8.
     */
    private void setToastRadius(int value) {
        if (toastTextView == null || toastView == null) {
            return;
        }
        switch (value) {
            case 0:
                setToastCorner(toastView, VResUtils.intToPx(3));
                break;
            case 2:
                setToastCorner(toastView, VResUtils.intToPx(11));
                break;
            case 3:
                setToastCorner(toastView, VResUtils.intToPx(15));
                break;
            case 1:
            default:
                setToastCorner(toastView, VResUtils.intToPx(8));
                break;
        }
    }

    /**
     * Shows the percentage of max, truncated by integer division, so 37 of 200 shows 18. In
     * calculate mode 2, it shows the share of max scaled to the caller's span: 50 of 100 with
     * realMin 20 shows 40.
     */
    private String formatProgress(int progress) {
        String tempString = "" + ((progress * 100) / getMax());
        if (realMax == 2) {
            tempString = "" + ((int) (((float) progress / (float) getMax()) * ((float) (getMax() - getRealMin()))));
        }
        return tempString;
    }

    /**
     * Track: theme layer, then explicit progress colors, then a user drawable, then the theme main
     * color. Thumb: system-colored, then user drawable, then theme main color. Toast: explicit
     * color, then theme main color, then the resource color.
     */
    private void setDefaultColors() {
        VLogUtils.d("vseekbar_5.0.0.13_Vigour", "setSeekbarViewDefaultColor:" + isVigourTheme + ",isSetProgressColor:" + progressColorSet + ",isProgressDrawableFromUser:" + progressDrawableFromUser + ",mUserProgressDrawable:" + userProgressDrawable);

        if (isVigourTheme && themeProgressLayer != null) {
            setProgressDrawableInternal(themeProgressLayer);
        } else if (progressColorSet) {
            setProgressDrawableInternal(VSeekbarUtil.createGearLayerDrawable(resContext, progressMainColor, progressSecondColor, progressThirdColor, minHeight, enableBackgroundCorner, useDisableAlpha));
        } else if (progressDrawableFromUser && userProgressDrawable != null) {
            setProgressDrawableInternal(userProgressDrawable);
        } else {
            //Seekbar用户不设置时，默认进度条跟随主题色
            int mainColor = VThemeIconUtils.getThemeMainColor(resContext);
            if (mainColor != 0) {
                VLogUtils.d("vseekbar_5.0.0.13_Vigour", "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(mainColor));
                setProgressDrawableInternal(VSeekbarUtil.createGearLayerDrawable(resContext, resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), mainColor, resContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), minHeight, enableBackgroundCorner, useDisableAlpha));
            }
        }
        if (thumbFromSystem) {
            updateThumbDrawable(thumbMainColor, thumbSecondColor, thumbInnerColor);
        } else if (thumbFromUser && userThumbDrawable != null) {
            setThumbInternal(userThumbDrawable);
        } else {
            //Seekbar用户不设置时，默认thumb使用主题色及其50%透明度的颜色
            int mainColor = VThemeIconUtils.getThemeMainColor(resContext);
            if (mainColor != 0) {
                updateThumbColors(mainColor, VViewUtils.colorWithAlpha(mainColor, 0.5f));
            }
        }

        if (toastColorSet) {
            updateToastBackground(toastColor, false);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(resContext);
            updateToastBackground(mainColor == 0 ? resContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0) : mainColor, false);
        }
    }

    public void setCustomAnchor(ViewGroup viewGroup) {
        attachToastToGroup(viewGroup, false);
    }

    /**
     * Auto-hide task; it does nothing while a finger is still down, and the release path dismisses
     * the bubble itself when the thumb was grown.
     */
    private class DelayedToast implements Runnable {
        private DelayedToast() {
        }

        public void run() {
            if (hasAnchorView()) {
                // 如果手指仍处于触摸状态，不隐藏 Toast
                if (!touchStarted) {
                    dismissToastAnimated();
                }
            } else {
                if (toastPopup != null && toastPopup.isShowing()) {
                    if (!touchStarted) {
                        toastPopup.dismiss();
                    }
                }
            }
        }
    }

    /**
     * The bubble is positioned and shown when the animation starts, so it does not flash at its
     * old place.
     */
    private void animateToastShow(int[] position) {
        if (!toastEnabled || !hasAnchorView()) {
            return;
        }
        toastDismissing = false;
        Animation showAnimation = AnimationUtils.loadAnimation(resContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                positionToast(position);
                toastView.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toastView.setVisibility(View.VISIBLE);
            }
        });
        toastView.startAnimation(showAnimation);
    }

    /**
     * Progress values reach these callbacks in the caller's scale, converted back when calculate
     * mode 2 is on.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VigourSeekbar vigourSeekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VigourSeekbar vigourSeekbar);

        void onStopTrackingTouch(VigourSeekbar vigourSeekbar);
    }
}
