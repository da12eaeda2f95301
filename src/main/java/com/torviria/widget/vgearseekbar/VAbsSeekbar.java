/*
 * Implements a level seek bar whose progress is snapped to one of tickCount evenly spaced values.
 * Touch, key and accessibility input reach setSnappedProgress, which rounds to the nearest tick in
 * setTickProgress, repositions the thumb with layoutThumb and notifies the OnSeekBarChangeListener
 * only when the tick level changes. Tick values live in tickPositions. computeTickPositions
 * rebuilds them whenever onMeasure or setTickCount sets tickPositionsDirty, and
 * refreshTickPositions re-snaps progress while drawing. Thumb size and slide animations share the
 * activeWidth, activeHeight, thumbLeft and shrinkRunning fields. Colours come either from explicit
 * setters or from the system colour callback.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base seek bar that snaps its progress to a fixed number of tick levels. Draws the
 * tick marks and an animated thumb, supports RTL layouts, can follow the system colours
 * and exposes itself to accessibility services as a {@link SeekBar}.
 */
public abstract class VAbsSeekbar extends VBaseSeekbar {

    /** Tag for log */
    private static final String TAG = "vseekbar_5.0.0.13" + "_AbsSeekBar";

    /**
     * A callback that notifies clients when the tick level has been changed and when a
     * touch gesture starts or stops.
     */
    public interface OnSeekBarChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar
         *            The SeekBar whose progress has changed
         * @param progress
         *            The current progress
         * @param fromUser
         *            True if the progress change was initiated by the user.
         */
        void onProgressChanged(VAbsSeekbar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture ended
         */
        void onStopTrackingTouch(VAbsSeekbar seekBar);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(VAbsSeekbar seekBar);
    }

    /**
     * Current thumb drawable. Its bounds are relative to the track start; drawing, hotspot and
     * exclusion code shift them by the padding minus thumbOffset to reach view coordinates.
     */
    private Drawable thumb;
    private Drawable tickMark;
    /**
     * Lets the thumb overhang each end of the track. layoutThumb adds twice this value to the
     * travel range, drawing shifts left by it, and it also caps touchBias on ACTION_DOWN.
     */
    private int thumbOffset;
    private Interpolator thumbInterpolator;
    /**
     * True between notifyStartTracking and notifyStopTracking; while it is set, ACTION_MOVE moves
     * progress with the finger.
     */
    private boolean tracking;
    /**
     * True from ACTION_DOWN until up or cancel. layoutThumb only animates a tap-seek while this is
     * false.
     */
    private boolean touching;
    /**
     * Slides the thumb after a tap. While it runs, move events are swallowed and ACTION_UP only
     * ends tracking.
     */
    private ValueAnimator thumbMoveAnimator;
    private OnSeekBarChangeListener changeListener;
    /**
     * When false, dispatchTouchEvent keeps the parent from intercepting from down until up.
     */
    private boolean allowDispatchTouchEvent = false;
    private boolean mirrorForRtl = false;
    /**
     * Set when a vertical move handed the gesture to the parent; the next up or cancel clears it
     * and returns false without changing progress.
     */
    private boolean parentIntercepting = false;
    /**
     * Marks a gesture that started away from the thumb or has stayed within the touch slop.
     * Together with touching being false, it makes layoutThumb animate instead of jumping.
     */
    private boolean tapping = false;
    private boolean thumbMoving = false;
    /**
     * Left edge where the thumb last settled. animateThumbTo interpolates from here and only
     * updates it on the final frame.
     */
    private int thumbLeft;
    /**
     * Intrinsic thumb size, refreshed by the animators and by computeTickPositions.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Enlarged thumb size used for the drawable bounds. layoutThumb never lets it fall below the
     * intrinsic size and spreads the extra pixels evenly around the thumb.
     */
    private int activeWidth;
    private int activeHeight;
    /**
     * Unenlarged thumb rect from the last layout, reapplied at the start of layoutThumb.
     */
    private Rect thumbBounds = new Rect();
    private int scaledTouchSlop;
    /**
     * Fraction added to touch positions so that grabbing the thumb slightly off centre does not
     * make it jump.
     */
    private float touchBias = 0.0f;
    /**
     * Progress value for each tick level, indexed from 0 to tickCount - 1.
     */
    private int[] tickPositions;
    private int tickCount = 0;
    /**
     * Selected level, 0-based, kept within 0..tickCount - 1 by setTickLevel and setTickProgress.
     */
    private int tickLevel = 0;
    /**
     * Set by onMeasure and setTickCount so the next snap rebuilds tickPositions for the new width
     * or count.
     */
    private boolean tickPositionsDirty = false;
    /**
     * Set when setTickLevel changed the level without moving progress; the next tick draw snaps
     * progress to it.
     */
    private boolean tickPending = false;
    /**
     * Set when the enlarge animator starts and cleared when the shrink-back animator ends or is
     * cancelled. animateThumbTo does not start while it is true.
     */
    private boolean shrinkRunning = false;
    private ValueAnimator shrinkAnimator;
    private int shrinkTime;
    /**
     * True from a press near the thumb until the release animation begins. It stops a vertical
     * move from handing the gesture to the parent.
     */
    private boolean shrinking = false;
    /**
     * Whether the last down landed within animDistance of the thumb; both size animations require
     * it.
     */
    private boolean touchOnThumb = false;
    private float downX;
    private float downY;
    /**
     * Horizontal slack, in pixels, on each side of the thumb that still counts as a press on the
     * thumb.
     */
    private int animDistance = 80;
    private String broadcastComponentName;
    private ValueAnimator expandAnimator;
    private int keyIncrement = 1;
    /**
     * Alpha factor applied to the progress drawable when disabled; 0.5 gives 127 of 255.
     */
    private float disabledAlpha = 0.5f;
    /**
     * Upper bound on each side of the gesture-exclusion rect built around the thumb.
     */
    private int thumbExclusionMaxSize;
    /**
     * Caller-supplied exclusion rects, kept apart so the thumb rect can be merged in again after
     * every thumb move.
     */
    private List<Rect> systemGestureRects = Collections.emptyList();
    private final List<Rect> allExclusionRects = new ArrayList<>();
    private final Rect thumbRect = new Rect();
    private boolean hapticEnabled = true;
    private boolean thumbUsesColor = false;
    private int thumbColor;
    private int thumbTintColor;
    private boolean touchable = true;
    private boolean customThumbSet = false;
    private Drawable customThumb;
    private boolean customProgressSet = false;
    private Drawable customProgressDrawable;
    private boolean followSystemColor = false;
    private List<String> tickContentDescriptions = new ArrayList<>();
    /**
     * Both values use -1 for unset; tickColorPosition counts ticks from 1.
     */
    private int tickColor = -1;
    private int tickColorPosition = -1;
    /**
     * Tinted copy of tickMark used for the coloured tick.
     */
    private Drawable tintedTickMark = null;
    private StringBuilder contentDescBuilder = new StringBuilder();
    /**
     * Progress-unit offset added to the value computed from a touch inside the track.
     */
    float scaleOffset;
    private boolean useGlobalTheme;
    /**
     * Thumb built from the global theme. While it is non-null, the colour setters and size
     * animations leave the thumb alone.
     */
    private StateListDrawable themedThumb;
    private Context context;
    private boolean accessibilityFocused = false;
    private Vibrator vibrator;

    public VAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }


    /**
     * Builds the default look in a fixed order: themed or default thumb, then tick mark, progress
     * drawable, offset, slop and exclusion size, then the ROM version flags and finally the
     * accessibility delegate.
     */
    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);

        VLogUtils.log(TAG, "init");
        useGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setViewMode(this, 0);

        this.context = context;

        // With a global theme, the thumb is a state list of themed drawables; if that list comes
        // back null, the default thumb below is used instead.
        if (useGlobalTheme) {
            int normalStateDrawable = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            // The pressed state reuses the normal drawable.
            VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int disableStateDrawable = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");

            Drawable normalState = VResUtils.getDrawable(this.context, normalStateDrawable);
            Drawable clickState = VResUtils.getDrawable(this.context, normalStateDrawable);
            Drawable disableState = VResUtils.getDrawable(this.context, disableStateDrawable);

            themedThumb = VSeekbarUtil.createStateListDrawable(normalState, clickState, disableState);
            if (themedThumb != null) {
                setThumbInternal(themedThumb);
            }
        }

        // Default thumb: the stroke and fill colours are set through maps keyed by the same name
        // inside the drawable.
        if (!useGlobalTheme || themedThumb == null) {
            // thumb
            Drawable thumbDrawable = VResUtils.getDrawable(this.context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            // thumb stroke
            HashMap<String, Integer> thumbStrokeMap = new HashMap<String, Integer>();

            int mThumbStrokeColor = VResUtils.getColor(this.context, R.color.torviria_seekbar_strokecolor_seekbar_thumb_rom13_5);
            thumbStrokeMap.put("GEARSEEKBAR_THUMB_ROM13_5", mThumbStrokeColor);
            VSeekbarUtil.setStrokeColors(thumbDrawable, thumbStrokeMap);

            // thumb fill
            HashMap<String, Integer> thumbFillMap = new HashMap<String, Integer>();

            int mThumbFillColor = VResUtils.getColor(this.context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
            thumbFillMap.put("GEARSEEKBAR_THUMB_ROM13_5", mThumbFillColor);
            VSeekbarUtil.setFillColors(thumbDrawable, thumbFillMap);
            // set thumb drawable
            setThumbInternal(thumbDrawable);
        }

        // Mirroring is on, so layoutThumb and updateProgressFromTouch flip positions in RTL
        // layouts.
        mirrorForRtl = true;
        // tick mark
        setTickMark(VSeekbarUtil.createTickMark(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        // progress drawable
        Drawable progeDrawable = getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5);
        // The extra argument is half the tick mark width, the same dimension used for the tick
        // mark above.
        setProgressDrawableInternal(VSeekbarUtil.createProgressDrawable(this.context, progeDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
        // The touch slop separates taps from drags and vertical hand-offs in onTouchEvent.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        // haptics
        vibrator = getContext().getSystemService(Vibrator.class);

        // ROM version flags are computed once, at construction.
        romVersion = VRomVersionUtils.getRomVersion(this.context);
        romAtLeast13_5 = romVersion >= 13.5f;
        romBelow13_5 = romVersion < 13.5f;
        setupAccessibility();
    }

    /**
     * Applies the system colours, or the default colours when not following the system.
     */
    private void registerSystemColorCallback() {
        // Routes each outcome of VThemeIconUtils.setSystemColor to a setter: day or night colour
        // arrays, an accent colour for older ROMs, or the default thumb through
        // resetThumbToDefault. This runs again on every configuration change and whenever
        // followSystemColor changes.
        VThemeIconUtils.setSystemColor(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int color[]) {
                VAbsSeekbar.this.setSeekbarSystemColorByDayModeRom14(color);
            }

            @Override
            public void setSystemColorNightModeRom14(int color[]) {
                VAbsSeekbar.this.setSeekbarSystemColorNightModeRom14(color);
            }

            @Override
            public void setSystemColorRom13AndLess(float tracingPointColorAlpha) {
                VAbsSeekbar.this.setSeekbarSystemColorRom13AndLess(tracingPointColorAlpha);
            }

            @Override
            public void setViewDefaultColor() {
                VAbsSeekbar.this.resetThumbToDefault();
            }
        });
    }

    /**
     * Installs an accessibility delegate that describes the seek bar, announces the tick
     * descriptions set through {@link #setTickContentDes(List)} and handles scroll actions.
     */
    private void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public void f(View host, AccessibilityEvent event) {
                // Records whether the view currently holds accessibility focus; any other event
                // type clears the flag.
                super.f(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityFocused = true;
                } else {
                    accessibilityFocused = false;
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Standard actions are handled by the superclass first; only the two scroll
                // actions are processed below.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // Scrolling past either end is refused, so the service sees the action fail.
                if ((getProgress() <= getMinCompat()) && (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD)) {
                    return false;
                }
                if ((getProgress() >= getMax()) && (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)) {
                    return false;
                }
                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    if (!isInteractive()) {
                        return false;
                    }

                    // Step by one tick interval.
                    int range = getMax() - getMinCompat();
                    // The step is one tick interval and at least 1. With range 100 and 5 ticks it
                    // is 25. With range 3 and 11 ticks, 0.3 rounds to 0 and is raised to 1, which
                    // setTickProgress then rounds to the nearest tick.
                    int increment = Math.max(1, Math.round((float) range / (float) (tickCount - 1)));
                    if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                        increment = -increment;
                    }
                    // setSnappedProgress always returns true, so a scroll that gets this far
                    // reports success.
                    if (setSnappedProgress(getProgress() + increment, true, true)) {
                        onUserProgressChanged();
                        return true;
                    }
                    return false;
                }
                return false;
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A disabled bar gets only this single action call, with no class name or
                // description.
                if (!isEnabled()) {
                    info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.L);
                    return;
                }

                info.V(SeekBar.class.getName());
                if (tickContentDescriptions != null && tickContentDescriptions.size() > 0) {
                    // The current level indexes the description list, which is why
                    // setTickContentDes requires at least tickCount entries.
                    info.w0(tickContentDescriptions.get(getCurrentTickLevel()));
                }
                // The builder is reused, so it is cleared first. With a broadcast name set, the
                // text is that name, a comma, then the sliding-bar string.
                contentDescBuilder.setLength(0);
                if (!TextUtils.isEmpty(broadcastComponentName)) {
                    contentDescBuilder.append(broadcastComponentName).append(",");
                }

                contentDescBuilder.append(VResUtils.getString(context, R.string.torviria_seekbar_string_sliding_bar_rom_13_5));
                info.p0(contentDescBuilder.toString());
                int progress = getProgress();
                // The action calls below depend on whether progress sits above the minimum and
                // below the maximum, matching the bounds checks in performAccessibilityAction.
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
                info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.L);
            }
        });
    }

    private boolean romAtLeast13_5;
    private boolean romBelow13_5;
    private float romVersion;

    /**
     * Accessibility scrolling checks this: the bar counts as interactive only when it is enabled
     * and not indeterminate.
     */
    boolean isInteractive() {
        return !isIndeterminate() && isEnabled();
    }

    /**
     * Shifts by the left padding minus thumbOffset, because thumb bounds are relative to the track
     * start and thumbOffset lets the thumb overhang it.
     */
    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            int saveCount = canvas.save();
            // Draw the thumb in padded coordinates.
            canvas.translate(getPaddingLeft() - thumbOffset, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Draws the tick layer; subclasses may override it.
     *
     * @param canvas canvas
     */
    protected void drawTickLayer(Canvas canvas) {
        drawTickMarks(canvas);
    }

    void drawSeekbarContent(Canvas canvas) {
        VReflectionUtils.setCanvasMode(canvas, 0);
        drawTickLayer(canvas);
    }

    /**
     * Grows the rect around its centre until it is at least {@code minSize} high and wide.
     *
     * @param rect    the rect
     * @param minSize the min size
     */
    public void expandRectToMinSize(Rect rect, int minSize) {
        final int xDiff = minSize - rect.height();
        if (xDiff > 0) {
            rect.top -= (xDiff + 1) / 2;
            rect.bottom += xDiff / 2;
        }
        final int yDiff = minSize - rect.width();
        if (yDiff > 0) {
            rect.left -= (yDiff + 1) / 2;
            rect.right += yDiff / 2;
        }
    }

    /**
     * Called when a drag starts so a scrolling parent does not take over the gesture.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Chooses the default thumb by priority: colours stored by setThumbColorAndTint, then a thumb
     * passed to setThumb, then the theme colour if it is non-zero. If none applies, the current
     * thumb stays.
     */
    private void resetThumbToDefault() {
        if (thumbUsesColor) {
            applyThumbColors(thumbColor, thumbTintColor);
            return;
        }
        if (customThumbSet && customThumb != null) {
            setThumbInternal(customThumb);
            return;
        }
        int systemAccentColor = VThemeIconUtils.getThemeColor(context);
        if (systemAccentColor != 0) {
            applyThumbColor(systemAccentColor);
        }
    }

    /**
     * Sets the progress drawable without marking it as a custom one.
     */
    private void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }


    /**
     * Passes -1 as the fill so applyThumbColors keeps the fill colour from resources.
     */
    private void applyThumbColor(int color) {
        applyThumbColors(color, -1);
    }


    /**
     * Loads the thumb from its resource and sets stroke and fill through keyed maps; a fill of -1
     * selects the resource fill colour. With a global themed thumb, the colours are ignored and
     * that thumb is reapplied. The drawables are laid out again at the current size afterwards.
     */
    private void applyThumbColors(int strokeColor, int fillColor) {
        Drawable thumb;
        if (!useGlobalTheme || themedThumb == null) {
            // thumb
            thumb = VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            // thumb stroke
            HashMap<String, Integer> thumbStrokeMap = new HashMap<String, Integer>();

            thumbStrokeMap.put("GEARSEEKBAR_THUMB_ROM13_5", strokeColor);
            VSeekbarUtil.setStrokeColors(thumb, thumbStrokeMap);

            // thumb fill
            HashMap<String, Integer> thumbFillMap = new HashMap<String, Integer>();
            if (fillColor != -1) {
                thumbFillMap.put("GEARSEEKBAR_THUMB_ROM13_5", fillColor);
            } else {
                int defaultFillColor = VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
                thumbFillMap.put("GEARSEEKBAR_THUMB_ROM13_5", defaultFillColor);
            }
            VSeekbarUtil.setFillColors(thumb, thumbFillMap);
        } else {
            thumb = themedThumb;
        }
        setThumbInternal(thumb);
        layoutDrawables(getWidth(), getHeight());
    }

    /**
     * Places the thumb horizontally by scale and vertically at offsetY, or keeps the last top and
     * bottom when offsetY is Integer.MIN_VALUE. For example, width 400, padding 20 per side, a
     * 40-pixel thumb and thumbOffset 10 give available 340. Scale 0.5 then puts the left edge at
     * 170, and scale 0.25 gives 85, or 255 when mirrored for RTL.
     */
    private void layoutThumb(int width, Drawable thumb, float scale, int offsetY) {
        // Restore the last laid-out bounds before reading the current ones.
        thumb.setBounds(thumbBounds.left, thumbBounds.top, thumbBounds.right, thumbBounds.bottom);
        int left;
        int right;
        var top = offsetY;
        var bottom = 0;
        var available = width - getPaddingStart() - getPaddingEnd();
        var intrinsicWidth = thumb.getIntrinsicWidth();
        var intrinsicHeight = thumb.getIntrinsicHeight();
        available -= intrinsicWidth;
        // The extra space for the thumb to move on the track
        available += thumbOffset * 2;
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values.
        left = (int) (scale * available + 0.5f);
        if (offsetY == Integer.MIN_VALUE) {
            final Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            bottom = top + intrinsicHeight;
        }
        if (isLayoutRtl() && mirrorForRtl) {
            left = available - left;
        }
        right = left + intrinsicWidth;
        // thumbBounds keeps the unenlarged rect; only the drawable receives the enlarged bounds
        // below.
        thumbBounds.left = left;
        thumbBounds.right = right;
        thumbBounds.bottom = bottom;
        thumbBounds.top = top;
        // The active size never drops below the intrinsic size, so the growth below is never
        // negative.
        if (activeWidth < thumbWidth) {
            activeWidth = thumbWidth;
        }
        if (activeHeight < thumbHeight) {
            activeHeight = thumbHeight;
        }
        // The enlargement is split evenly around the thumb. An active width of 48 with a 40-pixel
        // thumb adds 4 pixels on each side; with an odd excess, integer division drops the last
        // pixel.
        var newLeft = left - (activeWidth - thumbWidth) / 2;
        var newRight = right + (activeWidth - thumbWidth) / 2;
        var extraHeight = (activeHeight - thumbHeight) / 2;
        var newTop = top - extraHeight;
        var newBottom = bottom + extraHeight;
        final Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingStart() - this.thumbOffset;
            final int thumbTop = getPaddingTop();
            // Hotspot bounds are moved into view coordinates with the same shift drawThumb uses,
            // so the background hotspot follows the enlarged thumb.
            background.setHotspotBounds(newLeft + offsetX, newTop + thumbTop, offsetX + newRight, thumbTop + newBottom);
        }
        // A tap whose touch has ended slides the thumb to its new place. A drag, or any relayout
        // while the thumb has not moved, sets the bounds directly.
        if (newLeft != thumbLeft && tapping && !touching) {
            animateThumbTo(newLeft);
        } else {
            thumb.setBounds(newLeft, newTop, newRight, newBottom);
            thumbLeft = thumb.getBounds().left;
        }
        // Exclusion rects are refreshed on every thumb layout so they follow the thumb.
        updateGestureExclusion();
    }

    /**
     * Starts a drag once horizontal motion passes the slop. It presses the view, redraws the thumb
     * area, notifies the listener, moves progress to the finger, then keeps the parent from
     * intercepting.
     */
    private void beginTouchDrag(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        notifyStartTracking();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    /**
     * Runs on up and cancel to return the thumb from its enlarged size. It acts only for a press
     * that landed on the thumb, with more than one tick and no global themed thumb. It cancels a
     * running enlarge animation and clears touchOnThumb and tapping, so the release is not treated
     * as a tap-seek at the next layout.
     */
    private void animateThumbExpand() {
        shrinking = false;
        var useGlobalThumb = useGlobalTheme && themedThumb != null;
        if (tickCount > 1 && touchOnThumb && !useGlobalThumb) {
            if (shrinkAnimator != null) {
                shrinkAnimator.cancel();
            }
            touchOnThumb = false;
            tapping = false;
            expandAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            var reveal = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            expandAnimator.setDuration(250);
            expandAnimator.setInterpolator(reveal);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    var fraction = (Float) valueAnimator.getAnimatedValue();
                    if (thumb != null) {
                        // Each frame removes a fraction of the remaining excess, so the size
                        // equals the intrinsic size once the fraction reaches 1. For example, an
                        // excess of 8 at fraction 0.5 leaves 4, and the next frame works from that
                        // 4.
                        activeWidth -= (int) ((activeWidth - thumbWidth) * fraction);
                        activeHeight -= (int) (fraction * (activeHeight - thumbHeight));
                    }
                    layoutDrawables(getWidth(), getHeight());
                }
            });
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing shrinkRunning lets later tap-seeks in animateThumbTo start again.
                    shrinkRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    shrinkRunning = false;
                }
            });
            expandAnimator.start();
        }
    }

    /**
     * On a press near the thumb, grows the active size from the intrinsic size to the intrinsic
     * size plus 4 dp, over a duration read from resources. The shrinking flag is set even when no
     * animation is built, so vertical moves stay with this view.
     */
    private void animateThumbShrink() {
        shrinking = true;
        final var useGlobalThumb = useGlobalTheme && themedThumb != null;
        if (touchOnThumb && !useGlobalThumb) {
            this.shrinkTime = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
            this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            var response = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            this.shrinkAnimator.setInterpolator(response);
            this.shrinkAnimator.setDuration(this.shrinkTime);
            final var distance = VSeekbarUtil.dp2px(context, 4);
            this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    var fraction = (Float) valueAnimator.getAnimatedValue();
                    if (thumb != null) {
                        // Reading the intrinsic size on each frame bases the growth on the current
                        // thumb, which a colour change may have replaced.
                        thumbWidth = thumb.getIntrinsicWidth();
                        thumbHeight = thumb.getIntrinsicHeight();
                        activeWidth = thumbWidth + (int) (distance * fraction);
                        activeHeight = thumbHeight + (int) (fraction * distance);
                    }
                    layoutDrawables(getWidth(), getHeight());
                }
            });
        }
        // This listener sets shrinkRunning when the animation starts, which keeps animateThumbTo
        // from sliding the thumb while it grows.
        if (this.shrinkAnimator != null) {
            this.shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shrinkRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            this.shrinkAnimator.start();
        }
    }

    /**
     * Slides the thumb from its current left edge to {@code targetLeft}.
     */
    private void animateThumbTo(final int targetLeft) {
        thumbInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
        thumbMoveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        thumbMoveAnimator.setInterpolator(thumbInterpolator);
        thumbMoveAnimator.setDuration(300);
        thumbMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Float) valueAnimator.getAnimatedValue();
                Rect bounds = thumb.getBounds();
                thumbWidth = thumb.getIntrinsicWidth();
                int left;
                if (targetLeft > thumbLeft) {
                    int distance = targetLeft - thumbLeft;
                    left = thumbLeft + (int) (distance * fraction);
                } else {
                    int distance = thumbLeft - targetLeft;
                    left = thumbLeft - (int) (distance * fraction);
                }
                thumb.setBounds(left, bounds.top, thumbWidth + left, bounds.bottom);
                updateGestureExclusion();
                if (fraction == 1.0f) {
                    thumbLeft = thumb.getBounds().left;
                }
            }
        });
        thumbMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                thumbMoving = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Starting a slide cancels any running size animation, so the two do not both set
                // the thumb bounds.
                if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
                    shrinkAnimator.cancel();
                }
                if (expandAnimator != null && expandAnimator.isRunning()) {
                    expandAnimator.cancel();
                }
                thumbMoving = true;
            }
        });
        // The slide is skipped entirely while an enlarge animation has set shrinkRunning.
        if (!shrinkRunning) {
            thumbMoveAnimator.start();
        }
    }

    /**
     * Returns whether any ancestor delays the pressed state of its children.
     */
    @Override
    public boolean isInScrollingContainer() {
        // Climbs the ancestors until it reaches one that is not a ViewGroup, returning true at the
        // first ancestor that delays its children's pressed state.
        ViewParent parent = getParent();
        do {
            if (parent == null || !(parent instanceof ViewGroup)) {
                return false;
            }
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        } while (true);
    }

    /**
     * Hook called after a key or accessibility step has changed progress; it does nothing here.
     */
    void onUserProgressChanged() {
    }

    void notifyStartTracking() {
        tracking = true;
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    /**
     * Also clears tapping, so a finished gesture is not taken for a tap-seek at the next layout.
     */
    void notifyStopTracking() {
        tracking = false;
        tapping = false;
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Clamps level to 0..tickCount - 1 and does nothing when there is at most one tick or the
     * level is unchanged. A user change moves progress at once to that tick's value. Otherwise
     * only the level is stored, and tickPending makes the next draw snap progress through
     * refreshTickPositions. The listener is called only for user changes, with fromUser passed as
     * false.
     */
    public void setTickLevel(int level, boolean fromUser) {
        int lastTick = tickCount - 1;
        if (tickCount > 1) {
            if (level >= lastTick) {
                level = lastTick;
            } else if (level < 0) {
                level = 0;
            }
            if (tickLevel != level) {
                if (fromUser) {
                    if (tickPositions == null) {
                        computeTickPositions();
                    }
                    int target = tickPositions[level];
                    setProgress(target, false);
                }
                tickLevel = level;
                tickPending = true;
                invalidate();
                if (fromUser && changeListener != null) {
                    changeListener.onProgressChanged(this, getProgress(), false);
                }
            }
        }
    }

    /**
     * Snaps progress to the nearest tick, lays the thumb out again with its vertical bounds kept
     * (Integer.MIN_VALUE), and redraws. The listener fires only when the tick level changed, and
     * it receives the requested unsnapped progress. doFormCall is passed on as the second argument
     * of setProgress. The method always returns true.
     */
    public boolean setSnappedProgress(int progress, boolean fromUser, boolean doFormCall) {
        getProgress();
        int lastTick = tickLevel;
        setTickProgress(progress, fromUser, doFormCall);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (changeListener == null) {
            return true;
        }
        if (lastTick != tickLevel) {
            changeListener.onProgressChanged(this, progress, fromUser);
        }
        return true;
    }

    public void setThumbColor(int color) {
        setThumbColorAndTint(color, -1);
    }

    /**
     * Stores the colours for resetThumbToDefault and drops any custom thumb. When following the
     * system colour and a system accent is available, the colours are not applied now; they are
     * applied only when the system callback falls back to defaults.
     */
    public void setThumbColorAndTint(int color, int tintColor) {
        customThumbSet = false;
        thumbUsesColor = true;
        thumbColor = color;
        thumbTintColor = tintColor;
        boolean systemColor = VThemeIconUtils.isSystemColorEnabled();
        int systemAccentColor = VThemeIconUtils.getSystemAccentColor();
        if (followSystemColor && systemColor && systemAccentColor != -1) {
            return;
        }
        applyThumbColors(color, tintColor);
        layoutDrawables(getWidth(), getHeight());
    }

    /**
     * Tints each tick drawable; when a {@code position} is supplied the matching
     * tick (1-based) is forced onto the supplied colour separately from the others.
     */
    public void applyTickMarkColor(int color, int position) {
        // -1 is the unset marker, so it cannot be used as a colour here.
        if (color == -1) {
            return;
        }
        tickColor = color;
        tickColorPosition = position;
        if (tickMark != null) {
            // The tint is applied to a mutated copy made from the constant state, so tickMark
            // itself keeps its colour; this needs a tick mark that has a constant state.
            tintedTickMark = VViewUtils.tintDrawable(tickMark.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(tickColor),
                    PorterDuff.Mode.SRC_IN);
        }
        // With no position given, the tinted copy replaces tickMark for every tick.
        if (tickColorPosition == -1 && tickColor != -1) {
            tickMark = tintedTickMark;
        }
    }

    /**
     * Draws the tick marks evenly spaced along the track; the tick at the coloured
     * position (1-based) uses the tinted drawable.
     */
    private void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            refreshTickPositions();
            int count = tickCount;
            VReflectionUtils.setCanvasMode(canvas, 0);
            int lastTick = count - 1;
            // Tick marks are drawn only when there are three or more levels.
            if (lastTick > 1) {
                int w = tickMark.getIntrinsicWidth();
                int h = tickMark.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a 2-pixel box is used
                // instead.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                // For example, width 400, padding 20 per side, 8-pixel ticks and 5 levels give
                // (360 - 8) / 4 = 88, so ticks centre at x 24, 112, 200, 288 and 376.
                float spacing = (float) (((getWidth() - getPaddingLeft()) - getPaddingRight()) - w) / lastTick;
                int saveCount = canvas.save();
                canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0f);
                int i = 0;
                while (i < tickCount) {
                    // i + 1 turns the 0-based index into the 1-based position; no translate
                    // follows the last tick.
                    if (tickColorPosition != -1 && i + 1 == tickColorPosition && tintedTickMark != null) {
                        tintedTickMark.setBounds(tickMark.getBounds());
                        tintedTickMark.draw(canvas);
                        if (i != tickCount - 1) {
                            canvas.translate(spacing, 0.0f);
                        }
                    } else if (i == count - 1) {
                        tickMark.draw(canvas);
                    } else {
                        tickMark.draw(canvas);
                        canvas.translate(spacing, 0.0f);
                    }
                    i++;
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Reads the thumb's intrinsic width, so a thumb must be set. Level i ends up at min + i *
     * range / (tickCount - 1), truncated; the pixel-based value is kept only when it equals that.
     * With min 0, max 100 and 5 ticks, this gives 0, 25, 50, 75 and 100.
     */
    private void computeTickPositions() {
        int last = tickCount - 1;
        thumbWidth = thumb.getIntrinsicWidth();
        float intervals = (float) last;
        float trackWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        float pixelsPerTick = trackWidth / intervals;
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int range = getMax() - getMinCompat();
        tickPositions = new int[tickCount];
        tickPositions[0] = getMinCompat();
        float rangeF = (float) range;
        float progressPerTick = rangeF / intervals;
        for (int index = 0; index < tickCount; index++) {
            int[] positions = tickPositions;
            float indexF = (float) index;
            float byPixels = (int) (indexF * pixelsPerTick * (rangeF / width));
            positions[index] = (int) byPixels;
            float byRange = indexF * progressPerTick;
            if (byPixels != byRange) {
                positions[index] = (int) byRange;
            }
            positions[index] += getMinCompat();
        }
        tickPositionsDirty = false;
    }

    /**
     * Runs on every tick draw. When a level change is pending or the size changed, it recomputes
     * positions as needed and snaps progress to the current level's value.
     */
    private void refreshTickPositions() {
        if (tickPending || tickPositionsDirty) {
            if (tickPositions == null || tickPositionsDirty) {
                computeTickPositions();
            }
            setSnappedProgress(tickPositions[tickLevel], true, false);
            tickPending = false;
        }
    }

    private void setBackgroundHotspot(float eventX, float eventY) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(eventX, eventY);
        }
    }

    /**
     * Rounds to the nearest level by adding 0.5 before truncating. With range 0..100 and 5 ticks
     * the step is 25: 60 maps to 2.9, so level 2 and progress 50, while 65 maps to 3.1, so level 3
     * and progress 75. Values past either end clamp to the first or last level. A level change
     * plays the tick haptic before progress is set.
     */
    private void setTickProgress(int progress, boolean fromUser, boolean doFormCall) {
        int newLevel;
        if (tickPositions == null || tickPositionsDirty) {
            computeTickPositions();
        }
        float range = getMax() - getMinCompat();
        float step = range / (tickCount - 1);
        float rounded = ((progress - getMinCompat()) / step) + 0.5f;
        int level = (int) rounded;
        if (level >= tickCount - 1) {
            newLevel = tickCount - 1;
        } else if (level < 0) {
            newLevel = 0;
        } else {
            newLevel = level;
        }
        if (newLevel != tickLevel) {
            performTickHaptic();
            tickLevel = newLevel;
        }
        setProgress(tickPositions[newLevel], doFormCall);
    }

    /**
     * Maps the finger's x to a fraction of the track, adds touchBias and scaleOffset, then snaps.
     * Width 400 with 20 padding per side gives a 360-pixel track, where x 200 is 0.5, or 50 in a
     * 0..100 range. In RTL the fraction runs from the right: x 200 gives (360 - 200 + 20) / 360 =
     * 0.5, and x 20 gives 1. Touches beyond the padding clamp to 0 or 1 with no bias.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        float normalized;
        float progress = 0;
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        int width = getWidth();
        int trackWidth = width - getPaddingLeft() - getPaddingRight();
        boolean rtl = isLayoutRtl();
        if (!rtl || !mirrorForRtl) {
            if (x < getPaddingLeft()) {
                normalized = 0;
            } else if (x > width - getPaddingRight()) {
                normalized = 1;
            } else {
                normalized = ((float) (x - getPaddingLeft())) / trackWidth;
                normalized += touchBias;
                progress = scaleOffset;
            }
        } else {
            if (x > width - getPaddingLeft()) {
                normalized = 0;
            } else if (x < getPaddingLeft()) {
                normalized = 1;
            } else {
                float normalized2 = ((float) ((trackWidth - x) + getPaddingLeft())) / trackWidth;
                normalized = normalized2 + touchBias;
                progress = scaleOffset;
            }
        }
        float targetPosition = progress + (normalized * (getMax() - getMinCompat()) + getMinCompat());
        setBackgroundHotspot(x, y);
        setSnappedProgress(Math.round(targetPosition), true, false);
    }

    /**
     * Publishes the thumb rect in view coordinates, grown to at least min(view height,
     * thumbExclusionMaxSize), together with the caller's rects, so system edge gestures are not
     * recognised over the thumb. Exclusion rects exist only from API 29.
     */
    private void updateGestureExclusion() {
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                super.setSystemGestureExclusionRects(systemGestureRects);
            }
            return;
        }
        // thumbRect and the list are reused, so both are reset on each call.
        allExclusionRects.clear();
        thumb.copyBounds(thumbRect);
        thumbRect.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        int height = getHeight();
        expandRectToMinSize(thumbRect, Math.min(height, thumbExclusionMaxSize));
        allExclusionRects.add(thumbRect);
        allExclusionRects.addAll(systemGestureRects);
        if (Build.VERSION.SDK_INT >= 29) {
            super.setSystemGestureExclusionRects(allExclusionRects);
        }
    }

    /**
     * Centres the track and the thumb vertically in the padded height, with the track capped at
     * the maximum height. After the branches, paddingTop holds the track top and trackHeight holds
     * the thumb top. For example, height 60 with no padding, max height 8 and a 24-pixel thumb
     * give thumb top 18 and track top 26. A 4-pixel thumb instead gives track top 26 and thumb top
     * 28.
     */
    private void layoutDrawables(int w, int h) {
        int paddingTop;
        int trackHeight = h - getPaddingTop() - getPaddingBottom();
        Drawable progress = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        int trackHeight2 = Math.min(getMaxHeightCompat(), trackHeight);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        if (thumbHeight > trackHeight2) {
            int iconTop = (trackHeight - thumbHeight) / 2;
            int trackTop = ((thumbHeight - trackHeight2) / 2) + iconTop;
            int thumbTop = iconTop;
            paddingTop = trackTop;
            trackHeight = thumbTop;
        } else {
            int thumbTop2 = (trackHeight - trackHeight2) / 2;
            int iconTop2 = ((trackHeight2 - thumbHeight) / 2) + thumbTop2;
            paddingTop = thumbTop2;
            trackHeight = iconTop2;
        }
        if (progress != null) {
            int paddingStart = getPaddingStart();
            int paddingEnd = getPaddingEnd();
            // Progress bounds start at 0 because they are relative to the padded area.
            progress.setBounds(0, paddingTop, (w - paddingEnd) - paddingStart, paddingTop + trackHeight2);
        }
        if (thumb != null) {
            float scale = getScale();
            layoutThumb(w, thumb, scale, trackHeight);
        }
    }

    /**
     * Fraction of the way from min to max: progress 30 in 0..100 gives 0.3, and an empty range
     * gives 0.
     */
    private float getScale() {
        int min = getMinCompat();
        int max = getMax();
        int range = max - min;
        int relativeProgress = getProgress() - min;
        float scale = range > 0 ? (float) relativeProgress / range : 0.0f;
        return scale;
    }

    /**
     * Vibrates one short tick on supported devices when haptic feedback is
     * enabled in the system settings. No-op otherwise.
     */
    private void performTickHaptic() {
        if (!hapticEnabled) return;
        // Vibration needs both the system property to read exactly "1" and an available vibrator.
        String currentPropertyValue = VSeekbarUtil.getSystemProperty("persist.vivo.support.lra", "0");
        boolean supportSeekbarLRA = "1".equals(currentPropertyValue);
        if (vibrator == null || !supportSeekbarLRA)
            return;
        // A missing system setting counts as enabled.
        boolean enableSystemHap = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;

        if (enableSystemHap) {
            Class<?> vibratorCls = vibrator.getClass();
            try {
                // The vibration method is looked up by reflection on the vibrator's own class; any
                // failure is only logged.
                Method method = vibratorCls.getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
                if (method != null) {
                    method.invoke(vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.logError(e.getMessage());
            }
        }
    }

    // -------------------- System-colour resolution --------------------

    private void setSeekbarSystemColorByDayModeRom14(int[] systemColor) {
        // Day mode takes array entries 2, 11 and 9 for the thumb, the progress fill and the tick
        // marks.
        applyThumbColor(systemColor[2]);
        // progress fill drawable
        Drawable filldrawable = VSeekbarUtil.createTintedDrawable(this.context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", systemColor[11]);
        setProgressDrawableInternal(VSeekbarUtil.createProgressDrawable(this.context, filldrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        // tick mark
        setTickMark(tickMark = VSeekbarUtil.createTickMark(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColor[9], false, 0.0f));
    }

    private void setSeekbarSystemColorNightModeRom14(int[] systemColor) {
        // Night mode takes entries 1, 7 and 9 for the thumb, the progress fill and the tick marks.
        applyThumbColor(systemColor[1]);
        // progress fill drawable
        Drawable filldrawable = VSeekbarUtil.createTintedDrawable(this.context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", systemColor[7]);
        setProgressDrawableInternal(VSeekbarUtil.createProgressDrawable(this.context, filldrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        // tick mark
        setTickMark(tickMark = VSeekbarUtil.createTickMark(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColor[9], false, 0.0f));
    }

    private void setSeekbarSystemColorRom13AndLess(float tracingPointColorAlpha) {
        int systemAccentColor = VThemeIconUtils.getSystemAccentColor();
        // -1 means no accent colour is available, and the thumb is left as it is.
        if (systemAccentColor == -1) {
            return;
        }
        applyThumbColor(systemAccentColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * Unless allowed, keeps the parent from intercepting touches from down until up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; every other action, cancel included, is
        // passed through untouched. The parent must be non-null when a touch arrives.
        if (!this.allowDispatchTouchEvent) {
            switch (event.getAction()) {
                case 0:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case 1:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // The thumb gets the same hotspot as the view, so its touch feedback lines up with the
        // finger.
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progress = getProgressDrawable();
        if (progress != null) {
            // Alpha is only adjusted when disabledAlpha is below 1; enabling the bar restores 255.
            if (disabledAlpha < 1.0f) {
                int alpha = isEnabled() ? 255 : (int) (disabledAlpha * 255.0f);
                progress.setAlpha(alpha);
            }
        }
        Drawable thumb = this.thumb;
        var thumbChanged = false;
        if (thumb != null && thumb.isStateful()) {
            // A redraw is requested only when the state actually changed the drawable.
            if (thumb.setState(getDrawableState())) {
                thumbChanged = true;
            }
            if (thumbChanged) {
                invalidateDrawable(thumb);
            }
        }
        Drawable drawable2 = this.tickMark;
        var tickMarkChanged = false;
        if (drawable2 != null && drawable2.isStateful() && drawable2.setState(getDrawableState())) {
            tickMarkChanged = true;
        }
        if (tickMarkChanged) {
            invalidateDrawable(drawable2);
        }
    }

    /** Returns the currently selected tick level (0-based). */
    public int getCurrentTickLevel() {
        return tickLevel;
    }

    /**
     * Returns the current thumb drawable, or {@code null} if none is set.
     *
     * @return the drawable used as the thumb, may be {@code null}
     */
    public Drawable getThumb() {
        return thumb;
    }

    /**
     * Returns the horizontal offset by which the thumb is drawn inside the track.
     *
     * @return the thumb offset in pixels
     */
    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * Returns the tick mark drawable, or {@code null} if none is set.
     *
     * @return the drawable used for tick marks, may be {@code null}
     * @see #setTickMark(Drawable)
     */
    public Drawable getTickMark() {
        return tickMark;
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

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colours are resolved again first, since the system colours may differ after the change,
        // and layout then uses the resulting thumb size.
        registerSystemColorCallback();
        layoutDrawables(getWidth(), getHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasMode(canvas, 0);
        // Drawing order places the ticks over what super draws and the thumb on top of both.
        super.onDraw(canvas);
        drawSeekbarContent(canvas);
        drawThumb(canvas);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // The step is the larger of keyIncrement and one tick interval. Range 100 with 5 ticks
            // gives 25, so from 50 the right key lands on 75. Unhandled keys, and any key on a
            // disabled bar, go to super.
            int increment = Math.max(this.keyIncrement, Math.round((float) (getMax() - getMinCompat()) / (float) (tickCount - 1)));
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            // In RTL the sign flips so that, with the mirrored layout, the thumb still moves in
            // the arrow's direction.
            int increment2 = isLayoutRtl() ? -increment : increment;
            // A key press asks for at least one tick interval, and the result is snapped to the
            // neighbouring tick.
            if (setSnappedProgress(getProgress() + increment2, true, true)) {
                onUserProgressChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        // Reserve room for the thumb in its enlarged state.
        int thumbMinHeight = 0;
        if (thumb != null) {
            thumbMinHeight = thumb.getIntrinsicHeight();
            thumbMinHeight += VSeekbarUtil.dp2px(context, 4);
        }
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbMinHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.resolveSizeAndState(dw, widthMeasureSpec, 0), View.resolveSizeAndState(dh, heightMeasureSpec, 0));
        tickPositionsDirty = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDrawables(w, h);
    }

    /**
     * A down on or near the thumb enlarges it; a vertical move before dragging hands the
     * gesture to the parent; up snaps the progress to the nearest tick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or untouchable bar does not consume the event.
        if (!isEnabled() || !touchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Capture zone example: thumb bounds 100..140, left padding 20 and animDistance 80
                // accept x from 40 to 240.
                if (thumb != null && tickCount > 1) {
                    float x = event.getX();
                    int paddingLeft = getPaddingLeft();
                    Rect captureBounds = thumb.getBounds();
                    int thumbLeftBounds = captureBounds.left + paddingLeft;
                    int thumbRightBounds = captureBounds.right + paddingLeft + animDistance;
                    if (x >= thumbLeftBounds - animDistance && x <= thumbRightBounds) {
                        touchOnThumb = true;
                        tapping = false;
                        animateThumbShrink();
                    } else {
                        touchOnThumb = false;
                        tapping = true;
                    }
                }
                // Bias example: progress 50 of 100 is 0.5, and a touch 175 pixels into a 360-pixel
                // track is about 0.486, so the bias is about 0.014, roughly 5 pixels. It is
                // dropped when that distance exceeds thumbOffset.
                if (this.thumb != null) {
                    int captureWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    int progress = getProgress() - getMinCompat();
                    int range = getMax() - getMinCompat();
                    float fraction = (float) progress / range;
                    float offset = event.getX() - getPaddingLeft();
                    touchBias = fraction - (offset / captureWidth);
                    if (Math.abs(touchBias * captureWidth) > getThumbOffset()) {
                        touchBias = 0.0f;
                    }
                }
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moves are ignored while a tap-seek slide is running.
                if (thumbMoveAnimator != null && thumbMoveAnimator.isRunning()) {
                    return true;
                }
                float x2 = event.getX();
                // tapping tracks whether the horizontal motion is still within the slop.
                float deltaX = Math.abs(x2 - downX);
                if (deltaX < scaledTouchSlop) {
                    tapping = true;
                } else {
                    tapping = false;
                }
                if (tracking) {
                    updateProgressFromTouch(event);
                } else {
                    float moveY = event.getY();
                    float deltaY = Math.abs(moveY - downY);
                    // Before a drag starts, a vertical move beyond the slop, or one above the
                    // view, hands the gesture to the parent, unless a press near the thumb set
                    // shrinking.
                    if ((deltaY > scaledTouchSlop || moveY < 0.0f) && !shrinking) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        parentIntercepting = true;
                        return false;
                    }
                    // A horizontal move beyond the slop starts the drag, unless the parent already
                    // has the gesture.
                    if (!parentIntercepting && deltaX > scaledTouchSlop) {
                        beginTouchDrag(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // A gesture already given to the parent ends here without changing progress.
                if (parentIntercepting) {
                    parentIntercepting = false;
                    return false;
                }
                // If a slide is still running, only tracking ends, since its progress was already
                // set.
                if (thumbMoveAnimator != null && thumbMoveAnimator.isRunning()) {
                    notifyStopTracking();
                } else {
                    if (tracking) {
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                        setPressed(false);
                    } else {
                        // Touch up when we never crossed the touch slop threshold should be
                        // interpreted as a tap-seek to that location.
                        notifyStartTracking();
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                    }
                    invalidate();
                }
                // Both handled up paths return the thumb to its normal size.
                animateThumbExpand();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (parentIntercepting) {
                    parentIntercepting = false;
                    return false;
                }
                // Cancel ends tracking without moving progress.
                if (tracking) {
                    notifyStopTracking();
                    setPressed(false);
                }
                invalidate();
                animateThumbExpand();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Registering the thumb and tick mark here lets their invalidations and animations reach
        // this view.
        return who == this.thumb || who == tickMark || super.verifyDrawable(who);
    }

    /**
     * Sets whether touch dispatch leaves the parent's interception alone.
     *
     * <p>When {@code false} (the default), {@link #dispatchTouchEvent(MotionEvent)} asks the
     * parent not to intercept on {@code ACTION_DOWN} and allows it again on
     * {@code ACTION_UP}. When {@code true}, these requests are skipped.</p>
     *
     * @param allow {@code true} to skip the requests to the parent
     */
    public void setAllowDispatchTouchEvent(boolean allow) {
        this.allowDispatchTouchEvent = allow;
    }

    /**
     * Pixels of slack on each side of the thumb within which a press counts as on the thumb.
     */
    public void setAnimDistance(int distance) {
        this.animDistance = distance;
    }

    /**
     * Put before the sliding-bar text, followed by a comma, in the accessibility description.
     */
    public void setBroadcastComponentName(String name) {
        broadcastComponentName = name;
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
    }

    /**
     * Sets whether the seek bar follows the system colours.
     *
     * @param followSystemColor {@code true} to use the system colours
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // An unchanged value returns early, so colours are not applied again.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        registerSystemColorCallback();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        customProgressSet = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        // Keeps the caller's rects so updateGestureExclusion can merge them with the thumb rect
        // after every thumb move.
        systemGestureRects = rects;
        updateGestureExclusion();
    }

    public void setThumb(Drawable thumb) {
        // A thumb set here takes precedence over the theme colour in resetThumbToDefault, and any
        // stored thumb colours stop applying.
        thumbUsesColor = false;
        customThumbSet = true;
        customThumb = thumb;
        setThumbInternal(thumb);
    }

    /**
     * Replaces the thumb drawable, moving the callback to the new one and
     * requesting a layout when its size differs.
     *
     * @param thumb the new thumb drawable
     */
    public void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        // A null argument leaves the thumb field unchanged.
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // A layout is requested only when the replacement's intrinsic size differs, since
            // measuring and thumb placement use that size.
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            this.thumb = thumb;
            invalidate();
            // A replacement thumb picks up the view's current drawable state.
            if (needUpdate && thumb.isStateful()) {
                int[] state = getDrawableState();
                thumb.setState(state);
            }
        }
    }


    public void setThumbOffset(int thumbOffset) {
        // Only a redraw is requested; the new offset affects placement at the next thumb layout.
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    public void setTickContentDes(List<String> contentDes) {
        // Rejects a list shorter than tickCount, since accessibility looks up the description by
        // the current level. The list object is kept as given.
        if (contentDes.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        tickContentDescriptions = contentDes;
    }

    public void setTickCount(int count) {
        // Positions are recomputed at once, so a thumb must already be set. The snapping code
        // divides by count - 1.
        tickCount = count;
        tickPositionsDirty = true;
        computeTickPositions();
    }

    public void setTickMark(Drawable tickMark) {
        // Moves the drawable callback from the old tick mark to the new one and gives it the
        // layout direction and current state.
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
     * Tints all tick marks with the given colour.
     *
     * @param color value
     */
    public void setTickMarkColor(int color) {
        applyTickMarkColor(color, -1);
    }

    public void setTouchable(boolean touchable) {
        // When false, onTouchEvent ignores every touch, while keys and accessibility actions still
        // move progress.
        this.touchable = touchable;
    }
}
