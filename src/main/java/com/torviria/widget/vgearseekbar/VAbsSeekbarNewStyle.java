package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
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
 * Extends VBaseSeekbar, which supplies progress storage, min, max and the progress drawable; this
 * class adds ticks, snapping, thickness animation and the value toast.
 */
public class VAbsSeekbarNewStyle extends VBaseSeekbar {
    /**
     * Five dp in pixels. updateTickSnap converts it into progress units on each call, so the
     * haptic window covers the same on-screen distance on any track width.
     */
    private static final int TICK_FEEDBACK_RANGE = VResUtils.intToPx(5);
    /**
     * Static, so every instance shares it. When true, applyProgressWithSnap still detects a nearby
     * tick but keeps the unsnapped progress instead of jumping onto the tick.
     */
    private static boolean skipStickyJump = false;

    /**
     * xToProgress adds this only when the touch lies within the padded track; touches outside the
     * padding get the clamped end value without it.
     */
    float progressOffset;
    private float touchDownX;
    private float touchDownY;
    private boolean isDragging;
    private boolean touchHeld;
    private boolean fingerDown;
    /**
     * Absolute horizontal distance in pixels of the latest move. It is measured from the previous
     * move event, or from the touch-down point when a drag starts, and adjustProgressForDrag turns
     * it into a progress step.
     */
    private float moveDistance;
    /**
     * Radius in progress units around each tick; inside it, applyProgressWithSnap treats progress
     * as near that tick. Every call recomputes it from snapRangeDp and the current track width.
     */
    private int stickThreshold;
    private int tickFeedbackThreshold;
    private boolean followRadius;
    private boolean popupDismissing;
    private int toastColor;
    private int toastBackgroundColor;
    private ValueAnimator stepAnimator;
    /**
     * Progress value of each tick relative to min, one entry per tick. initTickPositions builds
     * it; snapping, haptics and flushPendingProgress read it.
     */
    private int[] tickPositions;
    private VelocityTracker velocityTracker;
    private String broadcastComponentName;

    private int shrinkTime;
    private int strengthenTime;
    private int translateTime;

    /**
     * Track thickness in pixels when thickened. minThumbHeight below is the resting thickness, and
     * the two bound currentThickness during the grow and shrink animations.
     */
    private int maxThumbHeight;
    private int minThumbHeight;
    /**
     * updateHighlightBitmap derives this as the average of min and max; highlightBitmapHeight is
     * then the average of this and max.
     */
    private int midThumbHeight;
    private int highlightBitmapHeight;
    private Bitmap highlightBitmap;
    private Paint bitmapPaint;

    private ValueAnimator thumbAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator progressAnimator;
    /**
     * Current track height, read by layoutTrack and drawHighlight. It starts at minThumbHeight and
     * animates toward maxThumbHeight while a finger is down.
     */
    private int currentThickness;
    /**
     * Current thumb size in pixels. layoutThumb uses it as both width and height, and ACTION_DOWN
     * uses it as the hit radius around the thumb.
     */
    private int thumbHeight;
    /**
     * Snapshot taken when a shrink starts, so the shrink interpolates from wherever a grow left
     * off rather than from the maximum.
     */
    private int startThickness;
    private int startThumbHeight;

    private Drawable thumb;
    private Drawable tickMark;
    /**
     * Horizontal pixel shift applied to the hotspot, the exclusion rect, the highlight mask and
     * the RTL toast position. setThumbOffset only invalidates; it does not re-lay the thumb.
     */
    private int thumbOffset;

    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;

    private ValueAnimator.AnimatorUpdateListener progressUpdateListener;
    private Animator.AnimatorListener progressAnimatorListener;
    private OnSeekBarChangeListener seekBarChangeListener;
    private int orientation;
    private int thumbWidth;
    /**
     * Last float progress written by setProgressLevel. The accessibility animation path updates
     * this and the drawable level without storing base progress.
     */
    private float levelProgress;
    private TextView toastTextView;

    private boolean skipInterceptControl;
    private int highlightTickColor;
    /**
     * -1 means no highlighted tick; otherwise drawTickLayer draws highlightTickDrawable in place
     * of the normal tick at this index.
     */
    private int highlightTickIndex;
    private Drawable highlightTickDrawable;
    private int keyboardStep;
    /**
     * Fraction of full alpha for the progress drawable when disabled; drawableStateChanged turns
     * 0.5 into an alpha of 127.
     */
    private float disabledAlpha;
    /**
     * -10000 is the sentinel for no active touch; ACTION_UP and ACTION_CANCEL reset both fields to
     * it.
     */
    private float lastTouchX;
    private float lastDispatchX;
    /**
     * Set when a vertical move hands the gesture to the parent. The next UP or CANCEL then returns
     * false without applying a position.
     */
    private boolean parentTookOver;
    /**
     * Fraction added to the position fraction in xToProgress and pixelToProgressDelta; it starts
     * at zero.
     */
    private float fractionOffset;
    private List<Rect> gestureExclusionRects;
    private final List<Rect> exclusionRects;
    private final Rect thumbBounds;
    /**
     * The constructor sets this to true. Combined with an RTL layout direction, it flips the x
     * math so progress grows from right to left.
     */
    private boolean mirrored;
    private int tickCount;
    /**
     * Index of the tick that progress is snapped to. snapToTick and setCurrentTickLevel keep it
     * current, and it is compared with lastNotifiedTick before listeners are told.
     */
    private int currentTickLevel;
    /**
     * onMeasure and setTickCount set this; the next snapToTick or draw then rebuilds tickPositions
     * for the current width.
     */
    private boolean tickPositionsDirty;
    /**
     * setCurrentTickLevel sets this and flushPendingProgress consumes it during the next draw, so
     * a level chosen before layout takes effect once the width is known.
     */
    private boolean pendingTickUpdate;
    /**
     * Thumb center distance in pixels from the padded left edge. layoutThumb writes it and
     * ACTION_DOWN uses it for hit testing.
     */
    private int thumbPixelOffset;
    /**
     * Haptic bookkeeping for updateTickSnap: the last vibrated tick, the progress at that moment,
     * and whether progress has since left the stick radius.
     */
    private int lastTickIndex;
    private int lastTouchPixel;
    private boolean tickChanged;
    private boolean hapticEnabled;
    /**
     * dispatchProgressChanged only fires when currentTickLevel differs from this, so each tick
     * reached produces at most one report.
     */
    private int lastNotifiedTick;
    private float lastMoveX;
    /**
     * True while the drag heads toward lower progress; it flips the direction checks in
     * applyProgressWithSnap and adjustProgressForDrag.
     */
    private boolean reverseDrag;
    private boolean animationsEnabled;
    private boolean dragAnimateEnabled;
    private boolean roundedCorners;
    private boolean progressAnimating;
    private boolean firstMove;
    private boolean stepAnimating;
    /**
     * Holds pixels: 30 dp until initTickPositions replaces it with one third of the tick gap.
     * applyProgressWithSnap converts it to progress units.
     */
    private int snapRangeDp;
    private ViewGroup customAnchor;
    private int toastLeftPadding;
    private int toastRightPadding;
    private boolean touchable;
    private boolean progressChangeImmediately;
    /**
     * Progress the running progress animation heads for; -1 means no target has been set.
     */
    private float targetProgress;
    private boolean stickEnabled;
    private boolean highlightProgress;

    private boolean thumbFromColors;
    private int thumbEnabledColor;
    private int thumbDisabledColor;
    private int thumbInnerColor;
    private boolean customThumbEnabled;
    private Drawable customThumb;

    private boolean customProgressEnabled;
    private Drawable customProgressDrawable;
    private boolean progressFromColors;
    private int progressBackgroundColor;
    private int progressHighlightColor;
    private int progressSecondaryColor;

    /**
     * True once a grow or jump thickens the track, and false again when a shrink starts. It
     * decides whether a tap animates to the tapped tick and whether a vertical move may hand the
     * gesture to the parent.
     */
    private boolean progressDirectSet;
    private boolean followSystemColor;
    private boolean accessibilityFocused;
    private List<String> tickContentDescriptions;
    private StringBuilder contentDescBuilder;
    private FrameLayout contentFrame;
    private PopupWindow toastPopup;
    private View toastView;
    /**
     * Only setToastListener sets this; showToastAtProgress and the animated show and dismiss do
     * nothing while it is false.
     */
    private boolean toastEnabled;
    /**
     * Set whenever the toast text view exists, even if no description was available for the tick.
     * Show and update calls dismiss the toast when it is false.
     */
    private boolean toastContentSet;
    /**
     * Delay in milliseconds between the last toast show or update and the DelayedToast check that
     * hides it.
     */
    private long toastDelayMillis;
    private int toastOffsetY;
    private boolean toastColorSet;
    private Handler handler;
    /**
     * A single reusable Runnable. It is removed from the handler before each re-post, so at most
     * one hide is pending.
     */
    private DelayedToast delayedToast;

    private boolean globalThemeEnabled;
    /**
     * Bridge context from ResMapManager, used for resources and system services; baseContext keeps
     * the context passed in.
     */
    private Context resourceContext;
    private Context baseContext;
    private AccessibilityManager accessibilityManager;
    private StateListDrawable thumbStateDrawable;
    private int touchSlop;
    private int thumbExclusionMaxSize;
    private Vibrator vibrator;
    private float romVersion;
    private boolean isRom14;
    private boolean isRhrOn;
    /**
     * Theme-provided progress layers, kept so applyDefaultColors and setProgressDrawableColors can
     * restore them under a global theme.
     */
    private LayerDrawable progressLayerDrawable;

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * Order matters here. A thumb must exist before initFromResources reads its intrinsic height,
     * and the progress drawable is built afterwards because it needs minThumbHeight.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        skipInterceptControl = false;
        highlightTickColor = -1;
        highlightTickIndex = -1;
        highlightTickDrawable = null;
        keyboardStep = 1;
        disabledAlpha = 0.5f;
        lastTouchX = -10000.0f;
        lastDispatchX = -10000.0f;
        parentTookOver = false;
        fractionOffset = 0f;
        gestureExclusionRects = Collections.emptyList();
        exclusionRects = new ArrayList<>();
        thumbBounds = new Rect();
        mirrored = false;
        tickCount = 0;
        currentTickLevel = 0;
        tickPositionsDirty = false;
        pendingTickUpdate = false;
        thumbPixelOffset = 0;
        lastTickIndex = -1;
        lastTouchPixel = -1;
        tickChanged = false;
        hapticEnabled = true;
        lastNotifiedTick = -1;
        lastMoveX = -10000.0f;
        reverseDrag = false;
        animationsEnabled = true;
        dragAnimateEnabled = true;
        roundedCorners = true;
        progressAnimating = false;
        firstMove = true;
        stepAnimating = false;
        snapRangeDp = VResUtils.intToPx(30);
        customAnchor = null;
        toastLeftPadding = 0;
        toastRightPadding = 0;
        touchable = true;
        progressChangeImmediately = false;
        targetProgress = -1.0f;
        stickEnabled = true;
        highlightProgress = true;
        thumbFromColors = false;
        customThumbEnabled = false;
        customProgressEnabled = false;
        progressFromColors = false;
        progressDirectSet = false;
        followSystemColor = false;
        accessibilityFocused = false;
        tickContentDescriptions = new ArrayList<>();
        contentDescBuilder = new StringBuilder();
        contentFrame = null;
        toastPopup = null;
        toastView = null;
        toastEnabled = false;
        toastContentSet = false;
        toastDelayMillis = 700L;
        toastOffsetY = 0;
        toastColorSet = false;
        // A Handler created without a looper argument binds to the constructing thread's looper,
        // normally the UI thread for a view.
        handler = new Handler();
        delayedToast = new DelayedToast();
        VLogUtils.debug("vseekbar_5.0.0.13_VAbsNew", "init");
        globalThemeEnabled = VGlobalThemeUtils.isGlobalThemeActive(context);
        VReflectionUtils.setViewNightMode(this, 0);
        resourceContext = ResMapManager.getRomBridge(context);
        baseContext = context;
        accessibilityManager = (AccessibilityManager) resourceContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // 整包主题下使用主题提供的滑块资源
        if (globalThemeEnabled) {
            int normalId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            thumbStateDrawable = VSeekbarUtil.createStateListDrawable(VResUtils.getDrawable(resourceContext, normalId),
                    VResUtils.getDrawable(resourceContext, pressId), VResUtils.getDrawable(resourceContext, selectedId));

            // If any of the three theme drawables could not be resolved, the state list may be
            // null; the check below then installs the default vector thumb.
            if (thumbStateDrawable != null) {
                setThumbInternal(thumbStateDrawable);
            }
        }
        if (!globalThemeEnabled || thumbStateDrawable == null) {
            setThumbInternal(buildThumbDrawable(resourceContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5),
                    resourceContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5)));
        }
        mirrored = true;
        Resources resources = getResources();
        int gearWidth = R.dimen.seekbar_gear_width;
        // The tick mark is a shape with the gear width in both dimensions; drawTickLayer draws it
        // at each tick position.
        setTickMark(VSeekbarUtil.createShapeDrawable(
                resources.getDimensionPixelSize(gearWidth),
                getResources().getDimensionPixelSize(gearWidth),
                resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        // 设置滑块的偏移量
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        // Touch slop in pixels; onTouchEvent uses it to tell a tap from a horizontal drag or a
        // vertical scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Upper bound for the square gesture-exclusion area around the thumb; updateExclusionRects
        // also caps it at the view height.
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        // Needs the thumb set above, because it seeds thumbHeight from the thumb's intrinsic
        // height.
        initFromResources();
        vibrator = getContext().getSystemService(Vibrator.class);
        romVersion = VRomVersionUtils.getMergedRomVersion(resourceContext);
        isRom14 = romVersion >= 13.5f;
        isRhrOn = romVersion < 13.5f;
        if (globalThemeEnabled) {
            int backgroundId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryId = VGlobalThemeUtils.getIdentifierWithCache(resourceContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // Built this late because minThumbHeight is only known after initFromResources.
            progressLayerDrawable = VSeekbarUtil.createGearLayerFromDrawables(resourceContext, VResUtils.getDrawable(resourceContext, backgroundId), VResUtils.getDrawable(resourceContext, progressId),
                    VResUtils.getDrawable(resourceContext, secondaryId), minThumbHeight, true);

            if (progressLayerDrawable != null) {
                setProgressDrawableInternal(progressLayerDrawable);
            }
        }
        if (!globalThemeEnabled || progressLayerDrawable == null) {
            // highlightProgress is still true at this point, so the default gear drawable gets
            // both highlight colors; if it were false, each would be 0.
            setProgressDrawableInternal(VSeekbarUtil.createGearDrawable(resourceContext, resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                    highlightProgress ? resourceContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5) : 0,
                    highlightProgress ? resourceContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0));
        }
        // Runs last because it reads the theme flag set above and may attach the toast to the
        // activity's content frame.
        initToastView();
    }

    /**
     * Swaps the thumb drawable. The old one loses its callback, a layout is requested only when
     * the intrinsic size differs, and drawable state is reapplied only on a replacement. A null
     * argument leaves the field unchanged, though an existing thumb's callback is still cleared.
     */
    private void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }

            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }

            this.thumb = thumb;
            invalidate();

            if (needUpdate) {
                if (thumb.isStateful()) {
                    thumb.setState(getDrawableState());
                }
            }
        }
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    public Drawable getTickMark() {
        return tickMark;
    }

    /**
     * Replaces the tick drawable and hands it this view's callback, layout direction and drawable
     * state; null removes the ticks.
     */
    public void setTickMark(Drawable tickMark) {
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }

        this.tickMark = tickMark;

        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }

        invalidate();
    }

    /**
     * 绘制刻度层：按 tickCount-1 个间隔平均分布刻度，高亮刻度使用单独的 Drawable
     */
    private void drawTickLayer(Canvas c) {
        if (tickMark != null && tickCount > 1) {
            // Applies any tick level queued by setCurrentTickLevel before drawing, now that the
            // width is known.
            flushPendingProgress();
            VReflectionUtils.setCanvasNightMode(c, 0);
            final int count = tickCount - 1;

            // count is the number of gaps, so ticks are drawn only when there are at least three.
            if (count > 1) {
                int w = tickMark.getIntrinsicWidth();
                int h = tickMark.getIntrinsicHeight();

                // A drawable without an intrinsic size reports -1; the half extent then falls back
                // to 1.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                int centerY = getHeight() / 2;

                tickMark.setBounds(-halfW, centerY - halfH, halfW, centerY + halfH);

                // Ticks span the padded width minus one tick, so the first and last sit fully
                // inside. Example: width 400, paddings of 20, tick width 8 and tickCount 5 give
                // (400 - 40 - 8) / 4 = 88 pixels between centers.
                float gap = (float) (getWidth() - getPaddingLeft() - getPaddingRight() - w) / count;

                int saveCount = c.save();
                // Moves the origin to the first tick center. After each tick except the last, the
                // canvas moves one gap right.
                c.translate(getPaddingLeft() + halfW, 0.0f);

                for (int i = 0; i < tickCount; i++) {
                    // The highlighted tick replaces the normal one at its index and borrows its
                    // bounds.
                    if (highlightTickIndex != -1 && i == highlightTickIndex && highlightTickDrawable != null) {
                        highlightTickDrawable.setBounds(tickMark.getBounds());
                        highlightTickDrawable.draw(c);
                        if (i != tickCount - 1) {
                            c.translate(gap, 0.0f);
                        }
                    } else if (i == tickCount - 1) {
                        tickMark.draw(c);
                    } else {
                        tickMark.draw(c);
                        c.translate(gap, 0.0f);
                    }
                }

                c.restoreToCount(saveCount);
            }
        }
    }

    /**
     * 根据触摸点 x 占总宽度的比例计算对应的进度，支持RTL和mirrored模式
     */
    private float xToProgress(float x) {
        // Maps a touch x to progress as a fraction of the padded width. Example: width 400,
        // paddings of 20, min 0, max 100 and x 200 give (200 - 20) / 360 = 0.5, so 50 plus
        // progressOffset and fractionOffset. Left of the padding yields min; right of it keeps
        // scale 1 and yields max without progressOffset.
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();

        float scale = 1.0f;
        float progressOffset = 0.0f;

        // In mirrored RTL the padded span reads right to left. x at paddingLeft gives scale 1, x
        // at width minus paddingLeft gives 0, and anything left of paddingLeft keeps scale 1.
        if (isLayoutRtl() && mirrored) {
            if (x > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (!(x < getPaddingLeft())) {
                scale = (available - x + getPaddingLeft()) / (float) available + fractionOffset;
                progressOffset = this.progressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (!(x > width - getPaddingRight())) {
                scale = (x - getPaddingLeft()) / (float) available + fractionOffset;
                progressOffset = this.progressOffset;
            }
        }

        return progressOffset + (scale * (getMax() - getMinCompat()) + getMinCompat());
    }

    /**
     * Rounds progress to the nearest tick index without subtracting min. Example: range 100 and
     * tickCount 5 give a step of 25; progress 60 gives 60 / 25 + 0.5 = 2.9, index 2, and 63 gives
     * 3.02, index 3. The result is clamped to 0 through tickCount - 1.
     */
    private int progressToTickIndex(int progress) {
        final float range = getMax() - getMinCompat();
        int index = (int) (progress / (range / (tickCount - 1)) + 0.5f);

        if (index >= tickCount - 1) {
            index = tickCount - 1;
        } else if (index < 0) {
            index = 0;
        }

        return index;
    }

    /**
     * Needs a thumb and a tickCount of at least 2, because segments is used as an integer divisor.
     * It also resets the snap radius: a 360 pixel track with 5 ticks has a 90 pixel gap, so
     * snapRangeDp becomes 30.
     */
    private void initTickPositions() {
        int segments = tickCount - 1;
        thumbWidth = thumb.getIntrinsicWidth();
        float gap = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / segments;
        snapRangeDp = (int) (1.0f * gap / 3.0f); // 吸附距离为 1/3 间隔
        final int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int range = getMax() - getMinCompat();
        tickPositions = new int[tickCount];
        // This first value is overwritten in the loop with 0. Every entry ends up as i * range /
        // segments, relative to min.
        tickPositions[0] = getMinCompat();
        // Integer step. Ticks are placed at i * range / segments, so the last tick lands on max.
        // For example, range 100 with 3 segments gives ticks 0, 33, 66, 100.
        int posStep = range / segments;

        for (int i = 0; i < tickCount; i++) {
            // The pixel-derived value only matters when it already equals i * range / segments.
            // Any mismatch is replaced by the exact integer value below.
            tickPositions[i] = (int) (i * gap * ((float) range / trackWidth));
            if (tickPositions[i] != i * range / segments) {
                tickPositions[i] = i * range / segments;
            }
        }

        tickPositionsDirty = false;
    }

    /**
     * Dims the progress drawable when disabled and pushes the current state into the thumb and the
     * tick mark, invalidating each only when its state actually changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progressDrawable = getProgressDrawable();

        if (progressDrawable != null && disabledAlpha < 1.0f) {
            progressDrawable.setAlpha(isEnabled() ? 0xFF : (int) (disabledAlpha * 255.0f));
        }

        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            if (thumb.setState(state)) {
                invalidateDrawable(thumb);
            }
        }

        if (tickMark != null && tickMark.isStateful()) {
            int[] state = getDrawableState();
            if (tickMark.setState(state)) {
                invalidateDrawable(tickMark);
            }
        }
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (thumb != null) {
            thumb.jumpToCurrentState();
        }

        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * The height is at least the thumb's intrinsic height, so the thumb fits even when the track
     * drawable is thinner. Each measure marks the tick table stale so it is rebuilt for the
     * resulting width.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        final int thumbDesiredHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int widthSize = 0;
        int heightSize = 0;

        if (d != null) {
            widthSize = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            heightSize = Math.max(thumbDesiredHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }

        widthSize += getPaddingLeft() + getPaddingRight();
        heightSize += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0), resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        tickPositionsDirty = true;
    }

    /**
     * Hides the toast and drops its pending hide when this view or an ancestor becomes invisible
     * or gone.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            cancelToast();
        }
    }

    /**
     * After a configuration change, system colors are reapplied and the track and thumb are
     * re-laid at the current size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOri = newConfig.orientation;
        if (orientation != newOri) {
            orientation = newOri;
        }
        refreshSystemColors();
        layoutTrack(getWidth(), getHeight());
    }

    /**
     * Centers the taller of thumb and track in the padded height and the other inside it. Example:
     * padded height 40, thumb 24 and track 4 give thumbTop 8 and trackTop (24 - 4) / 2 + 8 = 18.
     * Track bounds start at x 0, relative to the padding.
     */
    private void layoutTrack(int w, int h) {
        final int paddedHeight = h - getPaddingTop() - getPaddingBottom();
        final Drawable track = getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;

        final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        // The track height is the animated thickness, not the drawable's intrinsic height.
        final int trackHeight = currentThickness;
        final int trackTop;
        final int thumbTop;

        if (thumbHeight > trackHeight) {
            thumbTop = (paddedHeight - thumbHeight) / 2;
            trackTop = (thumbHeight - trackHeight) / 2 + thumbTop;
        } else {
            trackTop = (paddedHeight - trackHeight) / 2;
            thumbTop = (trackHeight - thumbHeight) / 2 + trackTop;
        }

        if (track != null) {
            final int trackWidth = w - getPaddingEnd() - getPaddingStart();

            track.setBounds(0, trackTop, trackWidth, trackTop + trackHeight);
        }

        if (thumb != null) {
            // Passing thumbTop as the offset makes layoutThumb recompute the vertical bounds
            // instead of keeping the old ones.
            layoutThumb(w, thumb, getScale(), thumbTop);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The parent may not intercept while the finger is down; the lock is released on
        // ACTION_UP.
        if (!skipInterceptControl) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Draw order: the base draws the track drawable, then tick marks and the highlight mask are
     * applied, and the thumb goes on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0); // 禁止应用夜间
        super.onDraw(canvas);
        drawOverlay(canvas);
        drawThumb(canvas);
    }

    void drawOverlay(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawTickMarks(canvas);
        drawHighlight(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickLayer(canvas);
    }

    /**
     * Acts only while the track is thicker than its resting size. It draws a white rounded
     * rectangle of the current thickness with DST_IN, which keeps the already drawn track and
     * ticks only where the mask is opaque and so rounds the ends of the thickened track. Each such
     * draw builds a new bitmap.
     */
    private void drawHighlight(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight() + thumbOffset;
        if (minThumbHeight > 0 && currentThickness > minThumbHeight && width > 0) {
            highlightBitmap = createHighlightBitmap(width, currentThickness);
            // Falls back to vertical centering; when a track drawable exists, its top edge is used
            // so the mask and track line up.
            int top = (getHeight() - currentThickness - 1) / 2;
            if (getCurrentDrawableCompat() != null) {
                top = getCurrentDrawableCompat().getBounds().top;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // In mirrored RTL the mask starts thumbOffset pixels further left, matching the extra
            // thumbOffset in its width.
            if (isLayoutRtl() && mirrored) {
                canvas.drawBitmap(highlightBitmap, getPaddingLeft() - thumbOffset, top, bitmapPaint);
            } else {
                canvas.drawBitmap(highlightBitmap, getPaddingLeft(), top, bitmapPaint);
            }
            bitmapPaint.setXfermode(null);
        }
    }

    /**
     * Fraction of the current integer progress within min..max, used to place the thumb.
     */
    private float getScale() {
        return progressToFraction(getProgress());
    }

    /**
     * Example: min 0, max 100 and progress 25 give 0.25. An empty or inverted range returns 0.
     */
    private float progressToFraction(final float progress) {
        final int min = getMinCompat();
        final int range = getMax() - min;
        return range > 0 ? (progress - min) / range : 0.0f;
    }

    /**
     * 设置滑块的位置；offset 为 Integer.MIN_VALUE 时保持原有的垂直位置（支持镜像和RTL模式）
     */
    private void layoutThumb(final int w, final Drawable thumb, final float scale, final int offset) {
        // Lays the thumb as a thumbHeight square whose left edge is thumbPixelOffset; drawThumb
        // then shifts it left by half its size, making this point its center. Example: available
        // 360 and scale 0.5 give 180. An offset of Integer.MIN_VALUE keeps the previous top and
        // bottom.
        final int thumbHeight = this.thumbHeight;
        final int available = w - getPaddingLeft() - getPaddingRight();
        thumbPixelOffset = (int) (scale * available + 0.5f);
        final int top;
        final int bottom;

        if (offset == Integer.MIN_VALUE) {
            final Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            // Centers the current, possibly animated, thumb size within the intrinsic height
            // starting at offset.
            top = offset + (thumb.getIntrinsicHeight() - this.thumbHeight) / 2;
            bottom = top + thumbHeight;
        }

        final int left;
        if (isLayoutRtl() && mirrored) {
            // Mirrored RTL measures from the right end of the padded span.
            left = available - thumbPixelOffset;
        } else {
            left = thumbPixelOffset;
        }
        final int right = thumbHeight + left;

        // The background ripple hotspot follows the thumb, shifted into view coordinates by
        // padding and thumbOffset.
        final Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, offsetX + right, offsetY + bottom);
        }
        thumb.setBounds(left, top, right, bottom);
        // Every thumb move refreshes the gesture-exclusion area.
        updateExclusionRects();
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Translates by the padding minus half the thumb size, so the bounds from layoutThumb are
     * centered on the progress point.
     */
    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - thumbHeight / 2, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * D-pad, minus and plus keys move by keyboardStep and then snap to the nearest tick, so a step
     * can round back to where it started. Example: with ticks every 25 and progress 50, a step of
     * 1 gives 51, which rounds to tick 2 and stays 50. RTL reverses the direction.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = keyboardStep;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    /* fall through */
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    int delta = isLayoutRtl() ? -increment : increment;
                    // 进度值对齐到最近的刻度线
                    if (setProgressWithFlags(snapToTick(getProgress() + delta), true, true, true, false)) {
                        onProgressAdjusted();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据手势 x 值设置进度
     */
    private void handleTouchPosition(MotionEvent event, boolean ifAnim, boolean move) {
        // Coordinates are rounded to whole pixels before mapping.
        final float x = Math.round(event.getX());
        final float y = Math.round(event.getY());
        final float progress = xToProgress(x);
        setBackgroundHotspot(x, y);
        // Tap path from ACTION_UP when the track was not thickened: animate to the tick nearest
        // the touch, or to the raw touch progress when stickiness is off.
        if (ifAnim && dragAnimateEnabled) {
            float current = getProgress();
            // With progressChangeImmediately and an animation in flight, the new animation starts
            // from the old target instead of the current progress.
            float from = progressChangeImmediately && targetProgress != -1.0f && progressAnimator.isRunning()
                    ? targetProgress : current;
            final float snapped = snapToTick(Math.round(progress));
            setProgressAnimated(from, !stickEnabled ? Math.round(progress) : snapped);
        } else if (!fingerDown) {
            float current = getProgress();
            final float snapped = snapToTick(Math.round(current));
            setProgressAnimated(current, !stickEnabled ? Math.round(progress) : snapped);
        } else {
            // Finger down: the snap result is discarded, but the call still updates
            // currentTickLevel. The raw touch progress is applied without animation.
            snapToTick(Math.round(progress));
            setProgressWithFlags(Math.round(progress), true, false, false, false);
        }
    }

    private void setBackgroundHotspot(float x, float y) {
        final Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Same as applyProgressWithSnap with listener notification turned on.
     */
    public boolean setProgressWithFlags(int progress, boolean fromUser, boolean animate, boolean snap, boolean fromTouch) {
        return applyProgressWithSnap(progress, fromUser, animate, snap, fromTouch, true);
    }

    /**
     * Central progress setter for touch input and animation ends. It derives the stick radius,
     * runs the drag adjustment, snaps to a nearby tick ahead of the drag unless moving fast, and
     * may start a short step animation. It then stores progress, updates haptics and the thumb,
     * and notifies. tickPositions must already exist, for example via setTickCount, and the method
     * always returns true.
     */
    public boolean applyProgressWithSnap(int progress, boolean fromUser, boolean animate, boolean snap, boolean fromTouch, boolean notify) {
        int trackWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        // 设置吸附（粘性范围）
        if (trackWidth > 0) {
            // Converts snapRangeDp pixels to progress units. Example: range 100, snapRangeDp 30
            // and a 360 pixel track give 100 * 30 / 360 = 8. Before layout, the radius is one
            // percent of the range.
            stickThreshold = (getMax() - getMinCompat()) * snapRangeDp / trackWidth;
        } else {
            stickThreshold = (getMax() - getMinCompat()) / 100;
        }
        int adjusted = adjustProgressForDrag(trackWidth, progress);
        // 检查当前进度是否接近任何刻度值，如果接近则吸附到该刻度值
        boolean nearTick = false;
        boolean tooFast = false;
        for (int tickPosition : tickPositions) {
            if (Math.abs(adjusted - tickPosition) >= stickThreshold) {
                continue;
            }
            // Only a tick that progress has not yet passed in the drag direction counts as near; a
            // tick just behind is ignored and the scan continues.
            if (reverseDrag ? adjusted >= tickPosition : adjusted <= tickPosition) {
                nearTick = true;
            }
            if (!nearTick || !stickEnabled) {
                continue;
            }
            // Above 2000 pixels per second the snap is abandoned, so a fling is not caught by a
            // tick.
            if (!(getXVelocity() <= 2000.0f)) {
                tooFast = true;
                break;
            }
            if (!skipStickyJump) {
                progress = tickPosition;
            }
            break;
        }
        boolean snapped = !tooFast && nearTick;
        // When snapping, or once the finger is lifted, the passed progress, possibly replaced by
        // the tick value, wins over the drag-adjusted one.
        if (snapped || !fingerDown) {
            // While dragging, a snap animates over 50 ms from the adjusted value to the tick
            // instead of jumping, unless a step animation is already running.
            if (stickEnabled && snapped && fingerDown && adjusted != progress && !stepAnimating
                    && getXVelocity() <= 2000.0f) {
                createStepAnimator(adjusted, progress);
                stepAnimator.start();
            }
            adjusted = progress;
        }
        lastDispatchX = lastTouchX;
        if (snap && stickEnabled) {
            setSnappedProgress(adjusted, animate);
        } else {
            setProgressInternal(adjusted, animate);
        }
        // Haptics are left to the step animation's end while it runs.
        if (!stepAnimating && stickEnabled) {
            updateTickSnap(adjusted);
        }
        // Re-lays the thumb horizontally while keeping its current vertical bounds.
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (notify) {
            // dispatchProgressChanged still filters this by tick change.
            dispatchProgressChanged(adjusted, fromUser);
        }
        return true;
    }

    boolean isInteractive() {
        return !isIndeterminate() && isEnabled();
    }

    /**
     * Only read when a progress drawable is built, so it affects drawables created after the call.
     */
    public void setEnableHighlightProgress(boolean enable) {
        highlightProgress = enable;
    }

    /**
     * 预留的进度调整回调
     */
    void onProgressAdjusted() {
    }

    /**
     * 拖动时根据方向和速度修正进度，手指按下时进度不会向反方向回退
     */
    private int adjustProgressForDrag(int trackWidth, int progress) {
        // Without a finger down, the proposal passes through unchanged.
        if (!fingerDown) {
            return progress;
        }
        // During a forward drag, a proposal below the current progress is replaced by the current
        // progress, and the reverse holds for reverse drags, so the value never moves against the
        // drag.
        int lastProgress = getProgress();
        if (reverseDrag) {
            if (progress > lastProgress) {
                return lastProgress;
            }
        } else if (progress < lastProgress) {
            return lastProgress;
        }
        // After the direction check the proposal is no longer used; the step comes from
        // moveDistance. ratio is 1 above 2000 pixels per second; otherwise it is 9 / (10 + phase),
        // where phase in [0,1) is the scaled touch x's position within a tick gap. Example: gap 90
        // and distance 135 give phase 0.5 and ratio 0.857, so a 10 pixel move on a 360 pixel track
        // with range 100 gives 2.78 * 0.857, truncated to 2.
        int step = trackWidth / (tickPositions.length - 1);
        float distance = Math.max((float) trackWidth / VDeviceUtils.getScreenWidth(resourceContext) * lastTouchX - getPaddingStart(), 0.0f);
        float stepF = step;
        VelocityTracker tracker = velocityTracker;
        float ratio = tracker != null && Math.abs(tracker.getXVelocity()) >= 2000.0f
                ? 1.0f : 9.0f / (distance % stepF / stepF + 10.0f);
        int stepProgress = (int) (pixelToProgressDelta(moveDistance) * ratio);
        return reverseDrag ? lastProgress - stepProgress : lastProgress + stepProgress;
    }

    /**
     * Called at the start of each tick draw. When a level is queued or the table is stale, it
     * rebuilds positions and applies the queued tick's value as a user change with snapping, which
     * also reaches listeners.
     */
    private void flushPendingProgress() {
        if (pendingTickUpdate || tickPositionsDirty) {
            if (tickPositions == null || tickPositionsDirty) {
                initTickPositions();
            }
            setProgressWithFlags(tickPositions[currentTickLevel], true, false, true, false);
            pendingTickUpdate = false;
        }
    }

    public int getCurrentTickLevel() {
        return currentTickLevel;
    }

    /**
     * Clamps the index to the tick range and queues it for the next draw; tickCount 5 and index 7
     * give 4. The call is ignored with fewer than two ticks, and repeating the current index is
     * skipped unless nothing has been applied yet.
     */
    public void setCurrentTickLevel(int index) {
        if (tickCount > 1) {
            if (index >= tickCount - 1) {
                index = tickCount - 1;
            } else if (index < 0) {
                index = 0;
            }

            if (currentTickLevel != index || lastTickIndex == -1) {
                currentTickLevel = index;
                // Marks the new tick as already vibrated, so updateTickSnap does not vibrate for
                // this programmatic position until progress moves away.
                lastTickIndex = index;
                tickChanged = false;
                lastTouchPixel = -1;
                pendingTickUpdate = true;
                invalidate();
            }
        }
    }

    /**
     * Snaps first, then stores through the base setProgress with the given animate flag.
     */
    private void setSnappedProgress(final int progress, boolean animate) {
        setProgress(snapToTick(progress), animate);
    }

    /**
     * Rebuilds the table if it is stale, then returns the nearest tick's progress and records its
     * index in currentTickLevel as a side effect.
     */
    private int snapToTick(int progress) {
        if (tickPositions == null || tickPositionsDirty) {
            initTickPositions();
        }
        int index = progressToTickIndex(progress);
        if (index != currentTickLevel) {
            currentTickLevel = index;
        }
        return tickPositions[index];
    }

    /**
     * Vibrates when progress comes within the 5 dp window of a tick. A different tick fires at
     * once; the same tick fires again only after progress has moved more than the stick radius
     * from the last vibrated position.
     */
    private void updateTickSnap(int progress) {
        if (Math.abs(progress - lastTouchPixel) > stickThreshold && lastTouchPixel != -1) {
            tickChanged = true;
        }
        int index = progressToTickIndex(Math.round(progress));
        int trackWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        // The haptic window is 5 dp converted into progress units. Without a laid-out width no
        // feedback is given.
        if (trackWidth <= 0) {
            return;
        }
        // Example: if 5 dp is 15 pixels, a 360 pixel track with range 100 gives 100 * 15 / 360 = 4
        // progress units, so progress 47 through 53 counts as at tick 50.
        tickFeedbackThreshold = (getMax() - getMinCompat()) * TICK_FEEDBACK_RANGE / trackWidth;
        // 靠近刻度时触发震动
        if (index != -1 && Math.abs(progress - tickPositions[index]) < tickFeedbackThreshold
                && (lastTickIndex != index || tickChanged)) {
            performHapticTick();
            lastTickIndex = index;
            tickChanged = false;
            lastTouchPixel = progress;
        }
    }

    /**
     * Converts a pixel distance to progress units; 36 pixels on a 360 pixel track with range 100
     * give 10.
     */
    private float pixelToProgressDelta(float distance) {
        return (distance / (getWidth() - getPaddingLeft() - getPaddingRight()) + fractionOffset) * (getMax() - getMinCompat());
    }

    /**
     * Speed in pixels per second, because move events compute velocity in units of 1000; 0 when no
     * tracker exists.
     */
    private float getXVelocity() {
        float xVelocity = 0;
        if (velocityTracker != null) {
            xVelocity = Math.abs(velocityTracker.getXVelocity());
        }
        return xVelocity;
    }

    /**
     * One tracker per gesture: obtained on ACTION_DOWN and returned to the pool on UP or CANCEL.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Refreshes an already visible toast. It sets the text for the tick of tickProgress, or of
     * progress when tickProgress is negative, then moves the toast and restarts the delayed hide.
     * A hidden toast stays hidden and its hide is not rearmed.
     */
    private void updateToastPopup(final int x, final int progress, int tickProgress) {
        final int currentProgress;
        if (tickProgress >= 0) {
            currentProgress = tickProgress;
        } else {
            currentProgress = progress;
        }
        setToastContent(currentProgress);
        final int[] popupPosition = new int[2];
        computeToastPosition(popupPosition, x);
        if (toastContentSet) {
            if (!isToastShowing()) {
                return;
            }
            if (hasToastContainer()) {
                positionToastView(toURL(popupPosition));
            } else {
                // PopupWindow updates are posted rather than run inline; sizes of -1 keep the
                // current popup size.
                post(new Runnable() {
                    @Override
                    public void run() {
                        toastPopup.update(VAbsSeekbarNewStyle.this, popupPosition[0],
                                popupPosition[1], -1, -1);
                    }
                });
            }
            handler.removeCallbacks(delayedToast);
            handler.postDelayed(delayedToast, toastDelayMillis);
        } else {
            dismissToast();
        }
    }

    /**
     * Hides the toast when it fires, but only if the finger is up. With the finger still down it
     * does nothing, and later show or update calls post it again.
     */
    private class DelayedToast implements Runnable {
        @Override
        public void run() {
            if (hasToastContainer()) {
                if (!fingerDown) {
                    dismissToastAnimated();
                }
            } else {
                if (!(toastPopup != null && toastPopup.isShowing())) {
                    return;
                }
                // 当手指离开屏幕后才消失
                if (!fingerDown) {
                    toastPopup.dismiss();
                }
            }
        }
    }

    /**
     * Centers the toast horizontally on x and places it above the bar. The popup case also
     * subtracts the bar height, because showAsDropDown offsets from the bar's bottom edge.
     * Example: a 60 by 40 toast, x 200 and offset 6 give x 170 and y -46 in a container, or -94
     * for a popup over a 48 pixel bar.
     */
    private void computeToastPosition(final int[] outPosition, int x2) {
        // The toast is measured unconstrained only while its measured size is still zero.
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            toastView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        int x = x2 - (toastView.getMeasuredWidth() / 2);
        int y;
        int toastHeight = toastView.getMeasuredHeight();
        if (hasToastContainer()) {
            y = -toastOffsetY - toastHeight;
        } else {
            y = -toastOffsetY - getHeight() - toastHeight;
        }
        outPosition[0] = x;
        outPosition[1] = y;
    }

    /**
     * Gives a tick vibration through a method looked up by reflection on the vibrator's runtime
     * class. It requires haptics enabled here, a vibrator, a system property equal to "1" and a
     * system haptic feedback setting other than 0. getDeclaredMethod sees only methods declared on
     * that exact class; any reflection failure is logged and ignored.
     */
    private void performHapticTick() {
        if (!hapticEnabled) {
            return;
        }
        boolean lra = "1".equals(VSeekbarUtil.getSystemProperty("persist.vivo.support.lra", "0"));
        if (vibrator != null && lra
                && Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
            Class<? extends Vibrator> vibratorClass = vibrator.getClass();
            try {
                Method vibratorPro = vibratorClass
                        .getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
                if (vibratorPro != null) {
                    vibratorPro.invoke(vibrator, new Object[]{113, -1, -1});
                }
            } catch (Exception e) {
                VLogUtils.debug("vseekbar_5.0.0.13_VAbsNew", "trigger vibrate error");
            }
        }
    }

    /**
     * Publishes the thumb area plus the caller's rects as system gesture exclusion, on API 29 and
     * above only. With no thumb, only the caller's rects are published.
     */
    private void updateExclusionRects() {
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(gestureExclusionRects);
            }
            return;
        }
        exclusionRects.clear();
        thumb.copyBounds(thumbBounds);
        // Thumb bounds are relative to the padded content area; this shifts them into view
        // coordinates.
        thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());// 转换到视图坐标系
        // Grows the rect in both directions to at least the smaller of the view height and the
        // maximum exclusion size.
        expandRectToMinSize(thumbBounds, Math.min(getHeight(), thumbExclusionMaxSize));
        exclusionRects.add(thumbBounds);
        exclusionRects.addAll(gestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    /**
     * Grows each dimension smaller than minimumSize symmetrically, with an odd extra pixel going
     * to the top or left. Example: height 24 and minimum 29 give a delta of 5, so top moves up 3
     * and bottom down 2. Larger dimensions are left unchanged.
     */
    public void expandRectToMinSize(Rect rect, int minimumSize) {
        final int minHeightDelta = minimumSize - rect.height();
        if (minHeightDelta > 0) {
            rect.top -= (minHeightDelta + 1) / 2;
            rect.bottom += minHeightDelta / 2;
        }
        final int minWidthDelta = minimumSize - rect.width();
        if (minWidthDelta > 0) {
            rect.left -= (minWidthDelta + 1) / 2;
            rect.right += minWidthDelta / 2;
        }
    }

    /**
     * 初始化Seekbar
     */
    private void initFromResources() {
        // Reads orientation, sizes, interpolators and durations, and creates the animators and
        // paint. The thumb must already be set, because its intrinsic height seeds thumbHeight.
        orientation = getResources().getConfiguration().orientation;
        // 初始化初始粗细
        maxThumbHeight = resourceContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        int minHeight = resourceContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        currentThickness = minHeight;
        minThumbHeight = minHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A width floor equal to the resting thickness, set only on API 29 and above.
            setMinWidth(minHeight);
        }
        // A software layer for the whole view; drawHighlight's DST_IN blend then works on this
        // view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 初始化加粗、收缩和平移的插值器
        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        // 初始化加粗、收缩和平移的动画时长
        strengthenTime = resourceContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkTime = resourceContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translateTime = resourceContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // An animator from 0 to 1 that every animateThumbGrow reuses, changing only its listener.
        thumbAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        thumbHeight = thumb.getIntrinsicHeight();
        thumbAnimator.setInterpolator(strengthenInterpolator);
        thumbAnimator.setDuration(strengthenTime);

        initProgressAnimator();
        // bitmapPaint must exist before the first draw, because drawHighlight and the bitmap
        // builders reset and use it.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Created without values; animateProgressTo sets from and to before each start.
     */
    private void initProgressAnimator() {
        progressAnimator = ValueAnimator.ofFloat();
        progressAnimator.setInterpolator(translateInterpolator);
        progressAnimator.setDuration(translateTime);
    }

    /**
     * Shows the toast if it is not already visible and the bar is attached: animated into an
     * overlay container, or as a popup posted to the message queue with its own show animation.
     * Either way, the delayed hide is rearmed.
     */
    private void showToast(final int x, final int progress, final int tickProgress) {
        int currentProgress;
        if (tickProgress >= 0) {
            currentProgress = tickProgress;
        } else {
            currentProgress = progress;
        }
        setToastContent(currentProgress);
        final int[] popupPosition = new int[2];
        computeToastPosition(popupPosition, x);
        if (toastContentSet) {
            if (!isToastShowing() && isAttachedToWindow()) {
                if (hasToastContainer()) {
                    showToastAnimated(toURL(popupPosition));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toastPopup.showAsDropDown(VAbsSeekbarNewStyle.this, popupPosition[0],
                                    popupPosition[1]);
                            if (toastView != null) {
                                Animation anim = AnimationUtils.loadAnimation(resourceContext,
                                        R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                toastView.startAnimation(anim);
                            }
                        }
                    });
                }
            }
            handler.removeCallbacks(delayedToast);
            handler.postDelayed(delayedToast, toastDelayMillis);
        } else {
            dismissToast();
        }
    }

    /**
     * Entry point for all toast updates. It requires a toast listener and at least one tick
     * description, and a negative progress means the current progress. The anchor x is the
     * fraction of the padded width, ignoring min: range 100, progress 50, width 360 and left
     * padding 20 give x 200.
     */
    private void showToastAtProgress(int tickProgress, int progress) {
        if (toastEnabled) {
            if (tickContentDescriptions != null && tickContentDescriptions.size() != 0) {
                if (progress < 0) {
                    progress = getProgress();
                }
                int available = getWidth() - getPaddingLeft() - getPaddingRight();
                float fraction = (float) progress / (getMax() - getMinCompat());
                int x;
                if (isLayoutRtl() && mirrored) {
                    // Mirrored RTL produces a negative x, which positionToastView negates again
                    // for the container case.
                    x = -(int) (fraction * available) - getPaddingRight();
                } else {
                    x = (int) (fraction * available) + getPaddingLeft();
                }
                if (!isToastShowing()) {
                    showToast(x, progress, tickProgress);
                } else {
                    updateToastPopup(x, progress, tickProgress);
                }
            }
        }
    }

    /**
     * Hides the toast without touching the pending DelayedToast, unlike cancelToast below.
     */
    private void dismissToast() {
        if (hasToastContainer()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    /**
     * Removes the pending hide and hides the toast immediately. It is called on visibility and
     * focus loss and when an animation started during a drag ends.
     */
    public void cancelToast() {
        if (handler != null && delayedToast != null) {
            handler.removeCallbacks(delayedToast);
        }
        if (hasToastContainer()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    /**
     * 设置进度并更新滑块位置
     */
    private boolean setProgressAndLayout(int progress, boolean notify) {
        // Stores progress through setProgressInternal, passing the flag straight on, and moves the
        // thumb without telling any listener. Always returns true.
        setProgressInternal(progress, notify);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE); // 更新滑块位置
        return true;
    }

    /**
     * 无障碍开启时直接设置进度条的 level
     */
    private void setProgressLevel(int id, float progress) {
        // Used while accessibility is on. It writes the layer's level directly as the fraction
        // times 10000, so 0.25 becomes 2500, without storing progress. A LayerDrawable without the
        // given layer id has its whole drawable levelled instead.
        levelProgress = progress;
        Drawable progressDrawable = getCurrentDrawableCompat();
        if (progressDrawable instanceof LayerDrawable) {
            progressDrawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(id);
            if (progressDrawable == null) {
                progressDrawable = getCurrentDrawableCompat();
            }
        }
        float scale = progressToFraction(progress);
        if (progressDrawable != null) {
            progressDrawable.setLevel((int) (10000.0f * scale));
        } else {
            invalidate();
        }
        updateThumbForProgress(id, scale);
    }

    /**
     * Only the main progress layer moves the thumb; other ids just update the level.
     */
    private void updateThumbForProgress(int id, final float scale) {
        if (id == android.R.id.progress) {
            Drawable thumbDrawable = thumb;

            if (thumbDrawable != null) {
                layoutThumb(getWidth(), thumbDrawable, scale, Integer.MIN_VALUE);
                invalidate();
            }
        }
    }

    /**
     * Starts an animated move between two values and shows the toast at the target; equal values
     * do nothing, not even the toast. A running animation is cancelled first only with
     * progressChangeImmediately, and that cancel fires the old listener with its own target before
     * the listeners are replaced.
     */
    private void setProgressAnimated(float from, float to) {
        if (from == to) {
            return;
        }
        if (progressAnimator != null) {
            if (progressAnimator.isRunning() && progressChangeImmediately) {
                progressAnimator.cancel();
            }
        }
        animateProgressTo(from, to);
        showToastAtProgress(Math.round(to), Math.round(from));
        if (progressAnimator != null) {
            progressAnimator.start();
        }
    }

    /**
     * Points the shared animator at new values and swaps its listeners, so only closures holding
     * the latest target stay attached.
     */
    private void animateProgressTo(float from, final float to) {
        targetProgress = to;
        progressAnimator.setFloatValues(from, to);
        if (progressUpdateListener != null) {
            progressAnimator.removeUpdateListener(progressUpdateListener);
        }
        if (progressAnimatorListener != null) {
            progressAnimator.removeListener(progressAnimatorListener);
        }
        progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // With accessibility enabled, only the drawable level and thumb follow the
                // animation; otherwise the base progress itself steps along.
                if (accessibilityManager.isEnabled()) {
                    setProgressLevel(android.R.id.progress, value);
                } else {
                    setProgressAndLayout(Math.round(value), false);
                }
                showToastAtProgress(Math.round(to), Math.round(value));
            }
        };
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still lands exactly on its target through a snapped apply;
                // listeners hear the change unless it was already reported at start.
                applyProgressWithSnap(Math.round(to), true, false, true, true, !progressChangeImmediately);
                notifyStopTracking();
                if (touchHeld) {
                    cancelToast();
                }
                touchHeld = false;
                progressAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                applyProgressWithSnap(Math.round(to), true, false, true, true, !progressChangeImmediately);
                // With progressChangeImmediately, onAnimationStart already sent the stop callback,
                // so it is not repeated.
                if (!progressChangeImmediately) {
                    notifyStopTracking();
                }
                // touchHeld is set when a drag starts; the toast of such a gesture is hidden once
                // its animation finishes.
                if (touchHeld) {
                    cancelToast();
                }
                touchHeld = false;
                progressAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                progressAnimating = true;
                // Immediate mode reports the final value and tracking stop as soon as the
                // animation starts, before any frame is drawn.
                if (progressChangeImmediately) {
                    dispatchProgressChanged(to, true);
                    notifyStopTracking();
                }
            }
        };
        progressAnimator.addListener(progressAnimatorListener);
    }

    /**
     * 吸附到刻度的短平移动画
     */
    private void createStepAnimator(int from, final int to) {
        // Builds a fresh 50 ms animator from the adjusted value to the tick. While it runs,
        // stepAnimating keeps applyProgressWithSnap from starting another one and from running
        // haptics; at its end it applies the tick and runs the haptic check.
        stepAnimator = ValueAnimator.ofFloat(from, to);
        stepAnimator.setInterpolator(translateInterpolator);
        stepAnimator.setDuration(50L);
        stepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setProgressAndLayout(Math.round(value), false);
                showToastAtProgress(Math.round(to), Math.round(value));
            }
        });
        stepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                stepAnimating = false;
                setProgressAndLayout(Math.round(to), false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stepAnimating = false;
                setProgressAndLayout(Math.round(to), false);
                updateTickSnap(Math.round(to));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                stepAnimating = true;
            }
        });
        if (stepAnimator.isRunning()) {
            stepAnimator.cancel();
        }
    }

    /**
     * 启动收缩动画
     */
    private void animateThumbShrink() {
        // Shrinks track and thumb back to rest, with a duration proportional to the thickness left
        // to remove. Example: shrink time 300, current 12, min 4 and max 20 give 300 * 8 / 16 =
        // 150 ms; a track already at rest gets 0. Skipped when animations are off.
        if (!animationsEnabled) {
            return;
        }
        progressDirectSet = false;
        thumbAnimator.cancel();
        startThickness = currentThickness;
        startThumbHeight = thumbHeight;
        shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        shrinkAnimator.setInterpolator(shrinkInterpolator);
        shrinkAnimator.setDuration(shrinkTime * (currentThickness - minThumbHeight) / (maxThumbHeight - minThumbHeight));
        shrinkAnimator.start();

        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float fraction = (Float) animation.getAnimatedValue();

                // Interpolates from the snapshot toward the resting thickness and toward the
                // thumb's intrinsic height.
                currentThickness = (int) (startThickness + (minThumbHeight - startThickness) * fraction);
                thumbHeight = (int) (startThumbHeight + fraction * (thumb.getIntrinsicHeight() - startThumbHeight));

                layoutTrack(getWidth(), getHeight());
            }
        });
    }

    /**
     * 加粗进度条的动画
     */
    private void animateThumbGrow() {
        // Thickens track and thumb toward their maximum. progressDirectSet is set even when a
        // theme thumb causes the animation itself to be skipped. The shared animator restarts from
        // 0, so the thickness starts from rest whatever it was.
        if (!animationsEnabled) {
            return;
        }
        progressDirectSet = true;
        if (globalThemeEnabled && thumbStateDrawable != null) {
            return;
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
        thumbAnimator.setInterpolator(strengthenInterpolator);
        thumbAnimator.setDuration(strengthenTime);
        thumbAnimator.start();
        // The previous listener is removed before a new one is added to the shared
        // thumbAnimator, so only one runs per frame.
        thumbAnimator.removeAllUpdateListeners();
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                currentThickness = (int) (minThumbHeight + (maxThumbHeight - minThumbHeight) * progress);
                thumbHeight = (int) (thumb.getIntrinsicHeight() + progress * (maxThumbHeight - thumb.getIntrinsicHeight()));
                layoutTrack(getWidth(), getHeight());
            }
        });
    }

    /**
     * 不经动画直接加粗到最大粗细
     */
    private void jumpToThickened() {
        // Jumps straight to the maximum without animation; used on the first horizontal move past
        // the slop.
        progressDirectSet = true;
        thumbHeight = currentThickness = maxThumbHeight;
        layoutTrack(getWidth(), getHeight());
    }

    /**
     * Turns a touch into a drag once horizontal movement passes the slop: it sets the pressed
     * state, sends the start callback, applies the position with the finger down and locks out the
     * parent.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        isDragging = true;
        touchHeld = true;
        lastMoveX = event.getX();
        notifyStartTracking();
        handleTouchPosition(event, false, false);
        disallowParentIntercept();
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Handles touches only while enabled and touchable, and returns true except when the gesture
     * has gone to the parent. ACTION_DOWN only prepares and may thicken the track; movement
     * decides between parent scroll, first jump and drag; UP and CANCEL finish, snap and shrink.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && touchable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    fingerDown = true;
                    firstMove = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    obtainVelocityTracker();
                    int available = getWidth() - getPaddingLeft() - getPaddingRight();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    lastTouchX = event.getX();
                    // 按在滑块上时立即加粗
                    if (isLayoutRtl() && mirrored) {
                        if (Math.abs(touchDownX - getPaddingRight() - available + thumbPixelOffset) <= thumbHeight) {
                            animateThumbGrow();
                            showToastAtProgress(-1, -1);
                        }
                    } else if (Math.abs(touchDownX - getPaddingLeft() - thumbPixelOffset) <= thumbHeight) {
                        animateThumbGrow();
                        showToastAtProgress(-1, -1);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    lastMoveX = -10000.0f;
                    lastTouchX = -10000.0f;
                    fingerDown = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A gesture handed to the parent ends here without applying any position.
                    if (parentTookOver) {
                        parentTookOver = false;
                        return false;
                    }
                    if (isDragging) {
                        if (stickEnabled) {
                            // With stickiness on, the finger-up path animates from the current
                            // progress to its nearest tick.
                            handleTouchPosition(event, false, false);
                        }
                        isDragging = false;
                        if (!progressAnimating) {
                            notifyStopTracking();
                        }
                        setPressed(false);
                    } else {
                        // A tap without a drag reports start tracking and one position change;
                        // stop tracking follows here or when the resulting animation ends. An
                        // unthickened track animates to the tapped tick, while a thickened one
                        // takes the finger-up path and snaps the current progress.
                        isDragging = true;
                        notifyStartTracking();
                        handleTouchPosition(event, !progressDirectSet, false);
                        isDragging = false;
                        if (progressDirectSet && !progressAnimating) {
                            notifyStopTracking();
                        }
                    }
                    animateThumbShrink();
                    // Refreshes the toast, which rearms its delayed hide now that the finger is
                    // up.
                    showToastAtProgress(-1, -1);
                    invalidate();
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    velocityTracker.addMovement(event);
                    // Velocity in pixels per second; the tracker was obtained on ACTION_DOWN.
                    velocityTracker.computeCurrentVelocity(1000);
                    if (isDragging) {
                        if (lastMoveX != -10000.0f) {
                            // Direction changes only after more than one pixel of movement, and
                            // only when position change and velocity agree; otherwise the previous
                            // direction is kept.
                            if (Math.abs(event.getX() - lastMoveX) > 1.0f) {
                                if (isLayoutRtl() && mirrored) {
                                    reverseDrag = event.getX() - lastMoveX > 0.0f && velocityTracker.getXVelocity() > 0.0f;
                                } else {
                                    reverseDrag = event.getX() - lastMoveX < 0.0f && velocityTracker.getXVelocity() < 0.0f;
                                }
                            }
                            moveDistance = Math.abs(event.getX() - lastMoveX);
                        }
                        lastMoveX = event.getX();
                        lastTouchX = event.getX();
                        handleTouchPosition(event, false, true);
                        showToastAtProgress(-1, -1);
                    } else {
                        float x = event.getX();
                        float y = event.getY();
                        // 纵向滑动交给父布局处理
                        if ((Math.abs(y - touchDownY) > touchSlop || y < 0.0f) && !progressDirectSet) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            parentTookOver = true;
                            return false;
                        }
                        if (!parentTookOver && Math.abs(x - touchDownX) > touchSlop) {
                            // The first horizontal move past the slop jumps progress to the finger
                            // and thickens the track at once without starting a drag; the next
                            // such move starts the drag.
                            if (firstMove) {
                                firstMove = false;
                                // Applied as not coming from the user, without animation or
                                // snapping.
                                setProgressWithFlags(Math.round(xToProgress(x)), false, false, false, false);
                                showToastAtProgress(-1, -1);
                                if (animationsEnabled) {
                                    jumpToThickened();
                                }
                            } else {
                                if (!progressDirectSet) {
                                    animateThumbGrow();
                                }
                                if (isLayoutRtl() && mirrored) {
                                    reverseDrag = x > touchDownX && velocityTracker.getXVelocity() > 0.0f;
                                } else {
                                    reverseDrag = x < touchDownX && velocityTracker.getXVelocity() < 0.0f;
                                }
                                moveDistance = Math.abs(event.getX() - touchDownX);
                                showToastAtProgress(-1, -1);
                                startDrag(event);
                            }
                        }
                    }
                    break;
                // Cancel mirrors the end of a drag but does not apply the touch position.
                case MotionEvent.ACTION_CANCEL:
                    lastMoveX = -10000.0f;
                    lastTouchX = -10000.0f;
                    fingerDown = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (parentTookOver) {
                        parentTookOver = false;
                        return false;
                    }
                    if (isDragging) {
                        isDragging = false;
                        touchHeld = false;
                        if (!progressAnimating) {
                            notifyStopTracking();
                        }
                        setPressed(false);
                    }
                    animateThumbShrink();
                    showToastAtProgress(-1, -1);
                    invalidate();
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutTrack(w, h);
        updateHighlightBitmap();
    }

    /**
     * Example: min 4 and max 20 give mid 12 and a bitmap height of (12 + 20) / 2 = 16. Nothing
     * happens before layout.
     */
    private void updateHighlightBitmap() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && currentThickness > 0) {
            midThumbHeight = (minThumbHeight + maxThumbHeight) / 2;
            highlightBitmapHeight = (midThumbHeight + maxThumbHeight) / 2;
            if (highlightBitmapHeight > 0) {
                highlightBitmap = createThumbBitmap(width, highlightBitmapHeight);
            }
        }
    }

    /**
     * Recycles the previous highlight bitmap, then draws a white pill whose corner radius is half
     * its height, or a plain rectangle when rounded corners are off.
     */
    private Bitmap createHighlightBitmap(int width, int height) {
        if (highlightBitmap != null) {
            highlightBitmap.recycle();
        }
        highlightBitmap = Bitmap.createBitmap(resourceContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(highlightBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        bitmapPaint.setColor(Color.WHITE);
        boolean rounded = roundedCorners;
        canvas.drawRoundRect(0.0f, 0.0f, width, height, rounded ? height / 2 : 0.0f, rounded ? height / 2 : 0.0f, bitmapPaint);
        return highlightBitmap;
    }

    /**
     * Same shape as the highlight, but each call returns a new bitmap and recycles nothing.
     */
    private Bitmap createThumbBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(resourceContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        bitmapPaint.setColor(Color.RED);
        boolean rounded = roundedCorners;
        canvas.drawRoundRect(0.0f, 0.0f, width, height, rounded ? height / 2 : 0.0f, rounded ? height / 2 : 0.0f, bitmapPaint);
        return bitmap;
    }

    /**
     * Losing window focus hides the toast.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            cancelToast();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending hides are dropped first, so none runs after detach.
        handler.removeCallbacks(delayedToast);
        // With a custom anchor the toast is hidden at once without animation, and any in-progress
        // dismissal state is cleared.
        if (customAnchor != null) {
            popupDismissing = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(View.INVISIBLE);
        } else if (hasToastContainer()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Builds or reattaches the toast view and picks its host: a custom anchor first, then an
     * Activity content frame, then a PopupWindow. It may run more than once, as from bindAnchor,
     * so it first detaches the view from any previous parent and clears the old hosts.
     */
    private void initToastView() {
        followRadius = VThemeIconUtils.isFollowSystemFillet();
        if (toastView == null) {
            toastView = LayoutInflater.from(resourceContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        contentFrame = null;
        toastPopup = null;
        if (customAnchor != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customAnchor.addView(toastView, params);
            toastView.setVisibility(View.INVISIBLE);
        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            contentFrame = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentFrame.addView(toastView, params);
            toastView.setVisibility(View.INVISIBLE);
        } else {
            toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        // The toast sits 2 dp above its anchor position.
        toastOffsetY = (int) (resourceContext.getResources().getDisplayMetrics().density * 2.0f);

        int colorResId = VGlobalThemeUtils.resolveResourceId(resourceContext,
                R.color.torviria_vseekbar_toast_color_rom14_0,
                globalThemeEnabled,
                "torviria_vseekbar_toast_color_rom14_0",
                "color",
                "vivo");
        // Holds a resource id rather than a color; getColorRes resolves it only where it is used.
        toastBackgroundColor = colorResId;
        // The text view is looked up only on the first call, so the text weight and theme tint are
        // applied only then.
        if (toastTextView == null) {
            toastTextView = (TextView) toastView.findViewById(R.id.torviria_toast_textview);
            if (VRomVersionUtils.getMergedRomVersion(resourceContext) >= 14.0f) {
                VTextWeightUtils.setWeight60(toastTextView);
            }
            if (globalThemeEnabled && toastBackgroundColor > 0) {
                if (toastTextView != null && toastTextView.getBackground() != null) {
                    toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColorRes(resourceContext, toastBackgroundColor), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    /**
     * Sets the toast text to the description of the tick nearest position, if the list is long
     * enough. toastContentSet becomes true whenever the text view exists, even when the text is
     * left unchanged.
     */
    private void setToastContent(int position) {
        toastContentSet = false;
        if (toastTextView != null) {
            int index = progressToTickIndex(position);
            if (tickContentDescriptions != null && tickContentDescriptions.size() > index) {
                String toastContent = tickContentDescriptions.get(index);
                toastTextView.setText(toastContent);
            }
            toastContentSet = true;
        }
    }

    /**
     * When not following the system, level 1 is used, which maps to the 8 dp default.
     */
    protected void updateToastRadius() {
        if (!followRadius) {
            setToastRadius(1);
            return;
        }
        setToastRadius(VThemeIconUtils.getSystemFilletLevel());
    }

    /**
     * Maps a fillet level to a corner radius: 0 to 3 dp, 2 to 11 dp, 3 to 15 dp, and anything else
     * to 8 dp.
     */
    private void setToastRadius(int radius) {
        if (toastTextView == null || toastView == null) {
            return;
        }
        switch (radius) {
            case 0:
                setViewRoundedOutline(toastView, VResUtils.intToPx(3));
                break;
            case 2:
                setViewRoundedOutline(toastView, VResUtils.intToPx(11));
                break;
            case 3:
                setViewRoundedOutline(toastView, VResUtils.intToPx(15));
                break;
            default:
                setViewRoundedOutline(toastView, VResUtils.intToPx(8));
                break;
        }
    }

    private void setViewRoundedOutline(View view, final float radius) {
        if (view == null) {
            return;
        }
        // The outline reads the view's size each time it is computed, so the rounding follows
        // later size changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Reports progress, truncated to int, only when the tick level differs from the last reported
     * one, so drags within one tick stay silent.
     */
    void dispatchProgressChanged(float progress, boolean fromUser) {
        if (seekBarChangeListener != null && lastNotifiedTick != currentTickLevel) {
            lastNotifiedTick = currentTickLevel;
            seekBarChangeListener.onProgressChanged(this, (int) progress, fromUser);
        }
    }

    void notifyStartTracking() {
        // isDragging is set before the callback, and notifyStopTracking clears it.
        isDragging = true;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void notifyStopTracking() {
        isDragging = false;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Keeps the toast's left edge at least toastLeftPadding and its right edge inside the anchor
     * width minus toastRightPadding, or inside the screen width when there is no anchor. Example:
     * screen 1080, toast 100 and x 1000 give 980.
     */
    private int clampToastX(int x) {
        if (x < toastLeftPadding) {
            x = toastLeftPadding;
        } else {
            if (customAnchor != null) {
                if (x + toastView.getMeasuredWidth() + toastRightPadding > customAnchor.getMeasuredWidth()) {
                    x = customAnchor.getMeasuredWidth() - toastView.getMeasuredWidth() - toastRightPadding;
                }
            } else {
                if (x + toastView.getMeasuredWidth() > VDeviceUtils.getScreenWidth(resourceContext)) {
                    x = VDeviceUtils.getScreenWidth(resourceContext) - toastView.getMeasuredWidth();
                }
            }
        }
        return x;
    }

    /**
     * Fades the overlay toast in, positioning it when the animation starts; requires a toast
     * listener and an overlay host.
     */
    private void showToastAnimated(final int[] popupPosition) {
        if (!toastEnabled || !hasToastContainer()) {
            return;
        }
        popupDismissing = false;
        Animation anim = AnimationUtils.loadAnimation(resourceContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                positionToastView(popupPosition);
                toastView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toastView.startAnimation(anim);
    }

    private boolean hasToastContainer() {
        return contentFrame != null || customAnchor != null;
    }

    /**
     * Fades the overlay toast out. popupDismissing blocks a second dismissal while one runs and is
     * cleared at the end, when the view is hidden.
     */
    private void dismissToastAnimated() {
        if (!toastEnabled || !hasToastContainer() || toastView.getVisibility() != VISIBLE || popupDismissing) {
            return;
        }
        popupDismissing = true;
        Animation anim = AnimationUtils.loadAnimation(resourceContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupDismissing = false;
                toastView.setTranslationX(toastView.getTranslationX());
                toastView.setTranslationY(toastView.getTranslationY());
                toastView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toastView.startAnimation(anim);
    }

    /**
     * Positions the overlay toast through its margins. In mirrored RTL, the negative x from
     * showToastAtProgress is negated and shifted by thumbOffset without clamping; otherwise it is
     * clamped.
     */
    private void positionToastView(int[] popupPosition) {
        int popupX;
        if (isLayoutRtl() && mirrored) {
            popupX = -popupPosition[0] - thumbOffset;
        } else {
            popupX = clampToastX(popupPosition[0]);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (lp != null) {
            lp.setMarginStart(popupX);
            lp.topMargin = popupPosition[1];
            toastView.setLayoutParams(lp);
        }
    }

    /**
     * 将相对于 Seekbar 的位置转换为相对于气泡容器的位置
     */
    private int[] toURL(int[] popupPosition) {
        // Converts a position relative to this bar into one relative to the host container, using
        // both views' screen locations and the anchor's padding. Example: container at (0, 100),
        // bar at (40, 600) and offset (170, -46) give (210, 454).
        int[] frameLocation = new int[2];
        if (customAnchor != null) {
            customAnchor.getLocationOnScreen(frameLocation);
        } else {
            contentFrame.getLocationOnScreen(frameLocation);
        }
        int frameX = frameLocation[0];
        int frameY = frameLocation[1];
        int[] seekbarLocation = new int[2];
        getLocationOnScreen(seekbarLocation);
        int seekbarX = seekbarLocation[0];
        int seekbarY = seekbarLocation[1];
        int[] toastLocation = new int[2];
        int toastX = popupPosition[0] + seekbarX - frameX;
        if (customAnchor != null) {
            toastX -= customAnchor.getPaddingStart();
        }
        toastLocation[0] = toastX;
        int toastY = popupPosition[1] + seekbarY - frameY;
        if (customAnchor != null) {
            toastY -= customAnchor.getPaddingTop();
        }
        toastLocation[1] = toastY;
        return toastLocation;
    }

    /**
     * Picks the toast host: the root view with useRoot, otherwise the parent of customParent.
     * customParent itself is used only when no anchor was set by this or an earlier call; the
     * toast is then rebuilt in the chosen host.
     */
    public void bindAnchor(ViewGroup customParent, boolean useRoot) {
        if (useRoot) {
            if (customParent.getRootView() instanceof ViewGroup) {
                customAnchor = (ViewGroup) (customParent.getRootView());
            }
        } else {
            if (customParent.getParent() instanceof ViewGroup) {
                customAnchor = (ViewGroup) (customParent.getParent());
            }
        }
        if (customAnchor == null) {
            customAnchor = customParent;// 保底
        }
        initToastView();
    }

    /**
     * The toast goes into the group's parent, not into the group itself.
     */
    public void setCustomAnchor(ViewGroup group) {
        bindAnchor(group, false);
    }

    /**
     * The toast counts as visible when a popup is showing, or when an overlay host exists and the
     * toast view is visible.
     */
    private boolean isToastShowing() {
        boolean isToastShowing = false;
        if ((toastPopup != null && toastPopup.isShowing()) || ((contentFrame != null || customAnchor != null) && toastView.getVisibility() == VISIBLE)) {
            isToastShowing = true;
        }
        return isToastShowing;
    }

    public void setThumbColors(int color, int disabledColor) {
        setThumbColorsFull(color, disabledColor, -1);
    }

    /**
     * Records the colors so applyDefaultColors can restore them. While system colors are followed
     * in system color mode with a primary color available, they are only stored. The second color
     * goes to the disabled thumb state.
     */
    public void setThumbColorsFull(int normalColor, int pressColor, int innerColor) {
        customThumbEnabled = false;
        thumbFromColors = true;
        thumbEnabledColor = normalColor;
        thumbDisabledColor = pressColor;
        thumbInnerColor = innerColor;
        boolean isSystemColorMode = VThemeIconUtils.isSystemColorModeEnabled();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && isSystemColorMode && systemColor != -1) {
            return;
        }
        setThumbByColors(normalColor, pressColor, innerColor);
        layoutTrack(getWidth(), getHeight());
    }

    /**
     * Tints a copy of the tick mark with color and draws it at index; a color of -1 is ignored. An
     * index of -1 makes the tinted copy the tick mark itself. A tick mark must exist, since the
     * copy comes from its constant state.
     */
    public void setHighlightTick(int color, int index) {
        if (color == -1) {
            return;
        }
        highlightTickColor = color;
        highlightTickIndex = index;
        if (tickMark != null) {
            highlightTickDrawable = VViewUtils.tintDrawable(tickMark.getConstantState().newDrawable().mutate(),
                    ColorStateList.valueOf(highlightTickColor), PorterDuff.Mode.SRC_IN);
        }
        if (highlightTickIndex == -1 && highlightTickColor != -1) {
            tickMark = highlightTickDrawable;
        }
    }

    public void setTickMarkColor(int color) {
        setHighlightTick(color, -1);
    }

    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        // The caller's rects are kept and merged with the thumb's own area.
        gestureExclusionRects = rects;
        updateExclusionRects();
    }

    /**
     * 系统修改主题时调用
     */
    private void refreshSystemColors() {
        // VThemeIconUtils picks one of these callbacks from followSystemColor and the system
        // state; applyDefaultColors restores the colors set through the public setters.
        VThemeIconUtils.applySystemColor(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorByDayModeRom14(color);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorNightModeRom14(color);
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorRom13AndLess(version);
            }

            @Override
            public void setViewDefaultColor() {
                applyDefaultColors();
            }
        });
    }

    private void setSeekbarSystemColorByDayModeRom14(int[] color) {
        // Uses palette entries 2, 11 and 9 for thumb, track background and ticks; when blur is
        // supported, the background keeps the resource color.
        int thumbColor = color[2];
        setThumbColorPair(thumbColor, thumbColor);
        int backgroundColor = color[11];
        setProgressDrawableColors(VBlurUtils.isFeatureSupported()
                ? resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5)
                : backgroundColor, color[2]);
        setToastColorInternal(color[2], false);
        Resources resources = getResources();
        int gearWidth = R.dimen.seekbar_gear_width;
        setTickMark(tickMark = VSeekbarUtil.createShapeDrawable(
                resources.getDimensionPixelSize(gearWidth),
                getResources().getDimensionPixelSize(gearWidth),
                color[9], false, 0.0f));
    }

    private void setSeekbarSystemColorNightModeRom14(int[] color) {
        // Night mode uses entries 1, 7 and 9, and turns the toast text black when the palette is a
        // light scheme.
        int thumbColor = color[1];
        setThumbColorPair(thumbColor, thumbColor);
        int backgroundColor = color[7];
        setProgressDrawableColors(VBlurUtils.isFeatureSupported()
                ? resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5)
                : backgroundColor, color[1]);
        setToastColorInternal(color[1], VThemeIconUtils.isLightColorScheme(color));
        Resources resources = getResources();
        int gearWidth = R.dimen.seekbar_gear_width;
        setTickMark(tickMark = VSeekbarUtil.createShapeDrawable(
                resources.getDimensionPixelSize(gearWidth),
                getResources().getDimensionPixelSize(gearWidth),
                color[9], false, 0.0f));
    }

    /**
     * Rebuilds the tick table immediately, so a thumb must be set and count must be at least 2,
     * and installs the accessibility delegate. onMeasure later marks the table stale so it is
     * rebuilt after layout.
     */
    public void setTickCount(int count) {
        tickCount = count;
        tickPositionsDirty = true;
        initTickPositions();
        setupAccessibilityDelegate();
    }

    /**
     * Remembers an explicit drawable so that theme refreshes through applyDefaultColors restore it
     * instead of a generated one.
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        progressFromColors = false;
        customProgressEnabled = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    /**
     * Restores defaults in priority order. The progress drawable comes from theme layers, recorded
     * colors, a custom drawable or the theme main color, the thumb is restored the same way, and
     * then the toast color. A theme main color of 0 leaves a part unchanged, except the toast,
     * which falls back to a resource color.
     */
    private void applyDefaultColors() {
        if (globalThemeEnabled && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
        } else if (progressFromColors) {
            setProgressDrawableInternal(VSeekbarUtil.createGearDrawable(resourceContext,
                    progressBackgroundColor, progressHighlightColor, progressSecondaryColor));
        } else if (customProgressEnabled && customProgressDrawable != null) {
            setProgressDrawableInternal(customProgressDrawable);
        } else {
            int defaultColor = VThemeIconUtils.getThemeMainColor(resourceContext);
            if (defaultColor != 0) {
                int progressColor = resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
                int highlightColor = highlightProgress ? defaultColor : 0;
                int secondaryHighlightColor = highlightProgress ? resourceContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0;
                setProgressDrawableInternal(VSeekbarUtil.createGearDrawable(resourceContext, progressColor,
                        highlightColor, secondaryHighlightColor));
            }
        }

        if (thumbFromColors) {
            setThumbByColors(thumbEnabledColor, thumbDisabledColor, thumbInnerColor);
        } else if (customThumbEnabled && customThumb != null) {
            setThumbInternal(customThumb);
        } else {
            int defaultColor = VThemeIconUtils.getThemeMainColor(resourceContext);
            if (defaultColor != 0) {
                setThumbColorPair(defaultColor, defaultColor);
            }
        }

        if (toastColorSet) {
            setToastColorInternal(toastColor, false);
        } else {
            int defaultColor = VThemeIconUtils.getThemeMainColor(resourceContext);
            if (defaultColor == 0) {
                defaultColor = resourceContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0);
            }
            setToastColorInternal(defaultColor, false);
        }
    }

    private void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }

    private Drawable buildThumbDrawable(int enabledColor, int disabledColor) {
        return buildThumbStateDrawable(enabledColor, disabledColor, -1);
    }

    /**
     * Builds enabled and disabled vector thumbs filled through color maps and combines them into a
     * selector. An inner color of -1 uses the resource default. From version 15 on, resource ids
     * go through the bridge mapping and the outer color travels in a separate map.
     */
    private Drawable buildThumbStateDrawable(int enabledColor, int disabledColor, int innerColor) {
        int enableRes = R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5;
        int disableRes = R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5;
        float version = VRomVersionUtils.getMergedRomVersion(resourceContext);
        Map<String, Integer> enableColorMap = new HashMap<>();
        Map<String, Integer> disableColorMap = new HashMap<>();
        Map<String, Integer> enableThumbColorMap = new HashMap<>();
        Map<String, Integer> disableThumbColorMap = new HashMap<>();
        int defaultInnerColor = resourceContext.getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5);
        if (version >= 15.0f) {
            if (resourceContext instanceof ContextBridge) {
                enableRes = ((ContextBridge) resourceContext).getMappedResId(enableRes);
                disableRes = ((ContextBridge) resourceContext).getMappedResId(disableRes);
            }
            if (innerColor != -1) {
                enableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerColor);
                disableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerColor);
            } else {
                enableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
                disableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
            }
            enableThumbColorMap.put("SEEKBAR_THUMB_ROM13_5", enabledColor);
            disableThumbColorMap.put("SEEKBAR_THUMB_ROM13_5", disabledColor);
        } else {
            if (innerColor != -1) {
                enableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerColor);
                disableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", innerColor);
            } else {
                enableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
                disableColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
            }
            enableColorMap.put("SEEKBAR_THUMB_ROM13_5", enabledColor);
            disableColorMap.put("SEEKBAR_THUMB_ROM13_5", disabledColor);
        }
        VectorDrawable enableVectorDrawable = VSeekbarUtil.fillSvgColor(resourceContext, enableRes, enableColorMap, enableThumbColorMap);
        VectorDrawable disableVectorDrawable = VSeekbarUtil.fillSvgColor(resourceContext, disableRes, disableColorMap,
                disableThumbColorMap);
        return VSeekbarUtil.createThumbSelector(resourceContext, enableVectorDrawable, disableVectorDrawable);
    }

    /**
     * A theme thumb, when one was resolved, overrides any colors.
     */
    private void setThumbByColors(int normalColor, int pressColor, int innerColor) {
        if (globalThemeEnabled) {
            if (thumbStateDrawable != null) {
                setThumbInternal(thumbStateDrawable);
                return;
            }
        }
        setThumbInternal(buildThumbStateDrawable(normalColor, pressColor, innerColor));
    }

    /**
     * Theme layers take precedence. Otherwise the secondary layer uses the highlight color passed
     * through withAlpha with 0.46, and with highlightProgress off both highlight colors are 0.
     */
    private void setProgressDrawableColors(int backgroundColor, int highlightColor) {
        if (globalThemeEnabled && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
            return;
        }
        setProgressDrawableInternal(VSeekbarUtil.createGearDrawable(resourceContext, backgroundColor,
                highlightProgress ? highlightColor : 0,
                highlightProgress ? VSeekbarUtil.withAlpha(highlightColor, 0.46f) : 0));
    }

    private void setThumbColorPair(int normalColor, int pressColor) {
        setThumbByColors(normalColor, pressColor, -1);
    }

    /**
     * Older-system path: -1 from getSystemPrimaryColor means no system color, and nothing changes.
     */
    private void setSeekbarSystemColorRom13AndLess(float romVersion) {
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == -1) {
            return;
        }
        setThumbColorPair(systemColor, systemColor);
        int progressColor = resourceContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        setProgressDrawableColors(progressColor, systemColor);
        setToastColorInternal(systemColor, false);
    }

    /**
     * Builds a fresh flat rectangle background on each call; updateToastRadius then sets the
     * rounded corners through the outline. A theme toast color overrides the argument, and the
     * text color is only ever changed here to black, for light colors.
     */
    private void setToastColorInternal(int toastColor, boolean isLightColor) {
        if (toastTextView != null) {
            GradientDrawable toastBgDrawable = new GradientDrawable();
            toastBgDrawable.setShape(GradientDrawable.RECTANGLE);
            toastBgDrawable.setCornerRadius(VResUtils.intToPx(0));
            if (globalThemeEnabled && toastBackgroundColor > 0) {
                toastBgDrawable.setColor(VResUtils.getColorRes(resourceContext, toastBackgroundColor));
                toastTextView.setBackground(toastBgDrawable);
            } else {
                toastBgDrawable.setColor(toastColor);
                toastTextView.setBackground(toastBgDrawable);

                if (isLightColor) {
                    toastTextView.setTextColor(Color.parseColor("#000000"));
                }
            }

            updateToastRadius();
        }
    }

    private void setupAccessibilityDelegate() {
        // Replaces any earlier delegate every time setTickCount runs.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public void f(View host, AccessibilityEvent event) {
                super.f(host, event);
                // True only for the accessibility-focused event type; any other event passed
                // through here clears it.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityFocused = true;
                } else {
                    accessibilityFocused = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.V(SeekBar.class.getName());
                    if (tickContentDescriptions != null && tickContentDescriptions.size() > 0) {
                        info.w0(tickContentDescriptions.get(getCurrentTickLevel()));
                    }
                    // The builder is reused and cleared each time, then filled with the optional
                    // component name, a comma and the slider label string.
                    contentDescBuilder.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName)) {
                        contentDescBuilder.append(broadcastComponentName).append(",");
                    }
                    contentDescBuilder.append(
                            VResUtils.getStringRes(resourceContext,
                                    R.string.torviria_seekbar_string_sliding_bar_rom_13_5));
                    info.p0(contentDescBuilder.toString());
                    final int progress = getProgress();
                    // Backward and forward scroll actions are offered only when progress can still
                    // move in that direction.
                    if (progress > getMinCompat()) {
                        info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                    if (progress < getMax()) {
                        info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress >= getMax()) {
                        info.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress <= getMinCompat()) {
                        info.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                }
                info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.L);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // Scroll actions at either end are refused.
                if (getProgress() <= getMinCompat()
                        && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (getProgress() >= getMax()
                        && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                if (action != AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD
                        && action != AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (!isInteractive()) {
                    return false;
                }
                // 每次按一个刻度步长调整
                int step = Math.max(1, Math.round((float) (getMax() - getMinCompat()) / (tickCount - 1)));
                int delta = action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD ? -step : step;
                int originalProgress = getProgress();
                int newProgress = getProgress() + delta;
                if (newProgress == originalProgress) {
                    return false;
                }
                setProgressAnimated(originalProgress, newProgress);
                onProgressAdjusted();
                return true;
            }
        });
    }

    public void setBroadcastComponentName(String name) {
        broadcastComponentName = name;
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
    }

    /**
     * With stickiness off, drags skip tick snapping, step animations and haptics, and taps go to
     * the raw touch progress.
     */
    public void setEnableStick(boolean enable) {
        stickEnabled = enable;
    }

    public void setFollowRadius(boolean follow) {
        followRadius = follow;
        updateToastRadius();
    }

    /**
     * Reapplies colors only when the flag actually changes.
     */
    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor == follow) {
            return;
        }
        followSystemColor = follow;
        refreshSystemColors();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    /**
     * When true, the final value and stop tracking are reported as soon as a progress animation
     * starts, and a new touch cancels the running animation and continues from its target.
     */
    public void setProgressChangeImmediately(boolean immediately) {
        progressChangeImmediately = immediately;
    }

    /**
     * Records an explicit thumb so applyDefaultColors restores it, and resets thumbHeight to its
     * intrinsic height, or 0 for null.
     */
    public void setThumb(Drawable thumb) {
        thumbFromColors = false;
        customThumbEnabled = true;
        customThumb = thumb;
        thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
        setThumbInternal(thumb);
    }

    /**
     * The list needs at least tickCount entries or an IllegalArgumentException is thrown, so call
     * this after setTickCount. The toast and accessibility info read it by tick index.
     */
    public void setTickContentDes(List<String> descriptions) {
        if (descriptions.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list\u7684size\u5fc5\u987b\u5927\u4e8e\u7b49\u4e8e\u8bbe\u7f6etickcount");
        }
        tickContentDescriptions = descriptions;
    }

    /**
     * Remembered for applyDefaultColors, and applied now unless system colors are being followed.
     */
    public void setToastColor(int color) {
        toastColorSet = true;
        toastColor = color;
        boolean isSystemColorMode = VThemeIconUtils.isSystemColorModeEnabled();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && isSystemColorMode && systemColor != -1) {
            return;
        }
        setToastColorInternal(color, false);
    }

    public void setToastLeftPadding(int padding) {
        toastLeftPadding = padding;
    }

    /**
     * Only whether a listener is given matters: non-null enables the toast and null disables it.
     */
    public void setToastListener(VGearSeekbarCompat.OnToastListener listener) {
        toastEnabled = listener != null;
    }

    public void setToastRightPadding(int padding) {
        toastRightPadding = padding;
    }

    /**
     * A color of -1 is ignored.
     */
    public void setToastTextColor(int color) {
        if (toastTextView != null && color != -1) {
            toastTextView.setTextColor(color);
        }
    }

    /**
     * When false, onTouchEvent ignores all touches and returns false.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Lets invalidations coming through the thumb and tick drawables' callbacks redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == thumb || who == tickMark || super.verifyDrawable(who);
    }

    /**
     * Start and stop bracket a drag or tap, and progress changes are reported once per tick level
     * reached.
     */
    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(VAbsSeekbarNewStyle seekBar);

        void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VAbsSeekbarNewStyle seekBar);
    }
}
