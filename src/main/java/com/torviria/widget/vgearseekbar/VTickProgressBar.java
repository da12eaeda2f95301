/*
 * A horizontal level slider that draws a track, a row of tick marks and a thumb, and pulls
 * progress onto nearby ticks with haptic feedback. Touches go from onTouchEvent to
 * updateProgressFromTouch, which turns an x position into a progress value and hands it to
 * snapProgress. snapProgress snaps the value to a tick, stores it, may vibrate, and repositions
 * the thumb through layoutThumb. Size changes go through layoutDrawables to place the track and
 * thumb, and onDraw paints the track, ticks, an edge mask and the thumb in that order. While
 * pressed, the thumb grows by 4dp through ValueAnimators that share thumbWidth and thumbHeight,
 * and it shrinks back on release. Key presses and accessibility actions step progress through the
 * same snapProgress path, and RTL layouts mirror every position.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VTickProgressBar extends VBaseSeekbar {
    /**
     * Set by markTouchActive and cleared by restoreThumbSize. While it is true, a vertical move
     * does not release the gesture to the parent, and a tap release skips the animated progress
     * jump.
     */
    private boolean enlarged = false;
    /**
     * Progress units moved per key press. onKeyDown chooses the sign from the key and the layout
     * direction.
     */
    private int keyStep = 1;
    /**
     * Fraction of full alpha given to the progress drawable while disabled. A value of 1 or more
     * leaves the alpha untouched.
     */
    private float disabledAlpha = 0.5f;
    /**
     * When true, dispatchTouchEvent stops asking the parent not to intercept on down and up
     * events.
     */
    private boolean interceptDisabled = false;
    private Paint paint;
    /**
     * Shared by createTickBitmaps and createWhiteBitmap. The latter recycles and replaces it
     * before drawing the edge mask.
     */
    private Bitmap minHeightBitmap;
    private Bitmap maxHeightBitmap;
    private Bitmap midHeightBitmap;
    private int smallHeight;
    private int middleHeight;
    private int orientation;
    /**
     * Fraction of the track width added to the touch position. onTouchEvent computes it on press
     * so that grabbing the thumb off-centre does not make it jump; it is zeroed when the gap
     * exceeds thumbOffset pixels.
     */
    private float touchOffset = 0.0f;
    /**
     * Progress units added to the touch target, but only when the touch lies inside the track.
     */
    float progressOffset;
    private boolean touching;
    private Drawable thumb;
    private Drawable tickMark;
    /**
     * Horizontal shift between the thumb drawable and the track. It also caps how far off-centre a
     * press may be and still keep its touchOffset.
     */
    private int thumbOffset;
    /**
     * Intrinsic thumb size, captured on each grow frame. The shrink animation uses these values as
     * its end size.
     */
    private int thumbIntrinsicWidth;
    private int thumbIntrinsicHeight;
    /**
     * Used for both the width and the height of the thumb bounds in layoutThumb, and as the hit
     * radius around the thumb on press. The grow and shrink animators change it frame by frame.
     */
    private int thumbHeight;
    private StateListDrawable themeThumb;
    private int thumbWidth;
    private ValueAnimator growAnimator;
    private ValueAnimator shrinkAnimator;
    private int shrinkDuration;
    private Context context;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;
    /**
     * Set once a move exceeds the slop vertically. Up and cancel events then return false and
     * reset it.
     */
    private boolean scrollingVertically = false;
    /**
     * -10000 marks that no drag is in progress: it lies left of any padding, so snapProgress
     * counts it as outside the track. Only drag moves set a real x value.
     */
    private float touchPosition = -10000.0f;
    /**
     * Touch x from the previous snapProgress call. snapProgress compares it with touchPosition to
     * tell which way the finger is moving.
     */
    private float lastTouchPosition = -10000.0f;
    private int thumbExclusionMaxSize;
    private List<Rect> systemExclusionRects = Collections.emptyList();
    private final List<Rect> exclusionRects = new ArrayList<>();
    private final Rect thumbBounds = new Rect();
    private boolean mirrored = false;
    /**
     * Progress values where ticks sit. drawTickMarks visits them in array order, stepping the
     * canvas by the difference between neighbours.
     */
    private int[] tickPositions = new int[0];
    private int currentTickIndex;
    /**
     * When true, the next drawTickMarks call first snaps progress to
     * tickPositions[currentTickIndex], then clears the flag.
     */
    private boolean tickNeedsUpdate = false;
    /**
     * -1 means not set. initDimensions replaces any non-positive value with a dimension resource.
     */
    private int maxHeight = -1;
    private int minHeight = -1;
    /**
     * Track height that the edge mask is drawn with. setMinHeight keeps it equal to minHeight.
     */
    private int baseHeight;
    /**
     * Pixel distance of the thumb from the track start, from the last layoutThumb call.
     * onTouchEvent uses it to test whether a press hit the thumb.
     */
    private int thumbPixelOffset = 0;
    private PathInterpolator interpolator;
    private int translateTime;
    private ValueAnimator progressAnimator;
    /**
     * Progress, movement direction (1 means rightward) and tick index recorded at the last
     * vibration. -1 means nothing has vibrated yet.
     */
    private int lastVibrateProgress = -1;
    private int lastVibrateDirection = -1;
    private int lastVibrateTick = -1;
    private Vibrator vibrator;
    /**
     * Set when progress has moved more than three tolerances from the last vibration; snapProgress
     * may clear it again before use. While set, it lets the next tick vibrate even if that tick
     * and direction match the last ones.
     */
    private boolean vibrateFlag = false;
    private boolean hapticEnabled = true;
    private boolean dragging;
    /**
     * Progress distance within which a value counts as near a tick. snapProgress recomputes it on
     * every call from the track width.
     */
    private int tickTolerance;
    /**
     * Pixel radius around a tick, turned into progress units by snapProgress.
     */
    private static final int TICK_PADDING_PX;

    private Drawable customProgressDrawable;
    private Drawable customThumb;
    private int thumbColorNormal;
    private int thumbColorDisabled;

    private boolean useSystemColor = false;
    //是否设置自定义thumb
    private boolean customThumbSet = false;
    //是否设置自定义progress
    private boolean customProgressSet = false;

    private boolean followSystemColor = false;

    /**
     * Reused for each node-info request; it is cleared before being rebuilt.
     */
    private StringBuilder accessibilityText = new StringBuilder();
    private String broadcastComponentName;
    /**
     * Set by the accessibility delegate from the type of the last accessibility event it handled.
     */
    private boolean accessibilityScrolling = false;
    private boolean globalThemeEnabled;

    public interface OnSeekBarChangeListener {
    }

    /**
     * Uses the same style resource as both defStyleAttr and defStyleRes.
     */
    public VTickProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VTickProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * The order matters: a thumb must be installed before initDimensions, which reads its
     * intrinsic size. initDimensions also creates the Paint that the bitmap builders need.
     */
    public VTickProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("vseekbar_5.0.0.13_Tick", "init");
        globalThemeEnabled = VGlobalThemeUtils.isGlobalThemeEnabled(context);
        VReflectionUtils.setViewMode(this, 0);
        this.context = context;
        // With the global theme on, the thumb is a state list built from three theme drawables
        // looked up by name.
        if (this.globalThemeEnabled) {
            int normalId = VGlobalThemeUtils.getIdentifier(context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedId = VGlobalThemeUtils.getIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedId = VGlobalThemeUtils.getIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");

            final Drawable normalThumb = VResUtils.getDrawable(this.context, normalId);
            final Drawable pressedThumb = VResUtils.getDrawable(this.context, pressedId);
            final Drawable selectedThumb = VResUtils.getDrawable(this.context, selectedId);

            this.themeThumb = VSeekbarUtil.createStateListDrawable(normalThumb, pressedThumb, selectedThumb);
            if (this.themeThumb != null) {
                this.setThumbInternal(this.themeThumb);
            }
        }
        // Falls back to built-in enabled and disabled vector thumbs tinted from colour resources.
        // This happens when the theme is off or no theme state list could be built.
        if (!this.globalThemeEnabled || this.themeThumb == null) {
            this.setThumbInternal(VSeekbarUtil.createEnabledStateDrawable(context, VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5, "SEEKBAR_THUMB_ROM13_5", this.getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5)), VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5, "SEEKBAR_THUMB_ROM13_5", this.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5))));
        }
        // Turns on mirroring, so every RTL branch below flips positions across the track.
        this.mirrored = true;
        this.setTickMark(VSeekbarUtil.createShapeDrawable(this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        this.setProgressDrawableInternal(VSeekbarUtil.createRoundedDrawable(this.context, this.getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        this.setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.thumbExclusionMaxSize = this.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        this.initDimensions();
        this.vibrator = this.getContext().getSystemService(Vibrator.class);
        this.initAccessibility();
    }

    /**
     * Draws a filled rounded bar into minHeightBitmap, recycling the previous bitmap first.
     * drawEdgeFade uses the result only for its alpha, as a DST_IN mask, so the fill colour does
     * not shape the mask. The corner radius is half the height, which rounds the ends fully; a
     * height of 12 gives a radius of 6.
     */
    private Bitmap createWhiteBitmap(final int width, final int height) {
        if (this.minHeightBitmap != null) {
            this.minHeightBitmap.recycle();
        }
        this.minHeightBitmap = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(this.minHeightBitmap);
        VReflectionUtils.setCanvasMode(canvas, 0);
        this.paint.setColor(-1);
        final float radius = (float) (height / 2);
        canvas.drawRoundRect(0.0f, 0.0f, (float) width, (float) height, radius, radius, this.paint);
        return this.minHeightBitmap;
    }

    /**
     * Builds a new rounded bar each call. Unlike createWhiteBitmap, it leaves earlier bitmaps in
     * place.
     */
    private Bitmap createRedBitmap(final int width, final int height) {
        final Bitmap bitmap = Bitmap.createBitmap(this.context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasMode(canvas, 0);
        this.paint.setColor(-65536);
        final float radius = (float) (height / 2);
        canvas.drawRoundRect(0.0f, 0.0f, (float) width, (float) height, radius, radius, this.paint);
        return bitmap;
    }

    /**
     * Runs after every size change. It needs a positive track width and baseHeight, and skips any
     * bitmap whose height is not positive. With minHeight 4 and maxHeight 12, middleHeight becomes
     * 8 and smallHeight becomes (8 + 12) / 2 = 10; the smallHeight bitmap is stored in
     * minHeightBitmap.
     */
    private void createTickBitmaps() {
        final int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        if (width > 0 && this.baseHeight > 0) {
            this.middleHeight = (this.minHeight + this.maxHeight) / 2;
            this.smallHeight = (this.middleHeight + this.maxHeight) / 2;
            if (this.maxHeight > 0) {
                this.maxHeightBitmap = this.createRedBitmap(width, this.maxHeight);
            }
            if (this.middleHeight > 0) {
                this.midHeightBitmap = this.createRedBitmap(width, this.middleHeight);
            }
            if (this.smallHeight > 0) {
                this.minHeightBitmap = this.createRedBitmap(width, this.smallHeight);
            }
        }
    }

    /**
     * Passes four callbacks to VThemeIconUtils, which picks one based on followSystemColor and the
     * system's colour mode. These callbacks route to the day palette, the night palette, the older
     * single-colour path, or the default colours.
     */
    private void applySystemColor() {
        VThemeIconUtils.applySystemColor(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArray) {
                setSeekbarSystemColorByDayModeRom14(colorArray);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArray) {
                setSeekbarSystemColorNightModeRom14(colorArray);
            }

            @Override
            public void setSystemColorRom13AndLess(float mainColor) {
                setSeekbarSystemColorRom13AndLess(mainColor);
            }

            @Override
            public void setViewDefaultColor() {
                applyDefaultColor();
            }
        });
    }

    private void setBackgroundHotspot(final float x, final float y) {
        final Drawable background = this.getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Sets progress and then moves the thumb horizontally, keeping its current top and bottom (the
     * MIN_VALUE sentinel). It is called on each frame of the touch animation.
     */
    private boolean setProgressAndRefresh(final int progress, final boolean animate) {
        this.setProgressAnimated(progress, animate);
        this.layoutThumb(this.getWidth(), this.getThumb(), this.getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Chooses colours in priority order: stored thumb colours if useSystemColor is set, then a
     * custom thumb given through setThumb, then the theme's main colour. A main colour of 0 leaves
     * the thumb unchanged.
     */
    private void applyDefaultColor() {
        if (this.useSystemColor) {
            this.setThumbColors(this.thumbColorNormal, this.thumbColorDisabled);
        } else {
            if (this.customThumbSet && this.customThumb != null) {
                this.setThumbInternal(this.customThumb);
                return;
            }
            final int themeColor = VThemeIconUtils.getThemeMainColor(this.context);
            if (themeColor != 0) {
                this.setThumbColors(themeColor, themeColor);
            }
        }
    }

    /**
     * Places the thumb at scale times the track width, rounded. For example, scale 0.25 on a 400px
     * track gives 100px; in mirrored RTL it becomes 400 - 100 = 300. An offset of
     * Integer.MIN_VALUE keeps the drawable's current top and bottom. Any other offset centres a
     * box thumbHeight tall inside the intrinsic height, starting at offset. The width is
     * thumbHeight too, so the bounds are square.
     */
    private void layoutThumb(final int width, final Drawable drawable, final float scale, final int offset) {
        final int thumbHeight = this.thumbHeight;
        final int available = width - this.getPaddingLeft() - this.getPaddingRight();
        final int thumbPixelOffset = (int) (scale * available + 0.5f);
        final int top;
        final int bottom;
        if (offset == Integer.MIN_VALUE) {
            final Rect bounds = drawable.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = offset + (drawable.getIntrinsicHeight() - thumbHeight) / 2;
            bottom = top + thumbHeight;
        }
        this.thumbPixelOffset = thumbPixelOffset;
        int left = thumbPixelOffset;
        if (this.isLayoutRtl() && this.mirrored) {
            left = available - thumbPixelOffset;
        }
        final int right = thumbHeight + left;
        // The background hotspot bounds are moved into view coordinates by the padding and by
        // thumbOffset, so ripples follow the thumb.
        final Drawable background = this.getBackground();
        if (background != null) {
            final int offsetX = this.getPaddingLeft() - this.thumbOffset;
            final int paddingTop = this.getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + paddingTop, offsetX + right, paddingTop + bottom);
        }
        drawable.setBounds(left, top, right, bottom);
        // Called after every thumb move so the gesture exclusion area tracks the new bounds.
        this.updateExclusionRects();
    }

    /**
     * Resolves track heights, the software layer, the interpolator, animation durations and the
     * starting thumb size. It must run after a thumb is set, because it dereferences thumb.
     */
    private void initDimensions() {
        this.orientation = this.getResources().getConfiguration().orientation;
        if (this.maxHeight <= 0) {
            this.maxHeight = this.context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        }
        int baseHeight;
        if (this.minHeight <= 0) {
            baseHeight = this.context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        } else {
            baseHeight = this.minHeight;
        }
        this.baseHeight = baseHeight;
        this.minHeight = baseHeight;
        // setMinWidth is only called on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            this.setMinWidth(baseHeight);
        }
        // The software layer gives the DST_IN paint in drawEdgeFade a layer that holds only this
        // view's pixels to mask.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.interpolator = (PathInterpolator) AnimationUtils.loadInterpolator(this.getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        this.shrinkDuration = this.context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        this.translateTime = this.context.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        this.thumbHeight = this.thumb.getIntrinsicHeight();
        this.thumbWidth = this.thumb.getIntrinsicWidth();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Begins a drag. It marks the view pressed, redraws the thumb area, flags touching, jumps
     * progress to the finger without animation, and stops the parent from taking the gesture.
     */
    private void startDrag(final MotionEvent motionEvent) {
        this.setPressed(true);
        if (this.thumb != null) {
            this.invalidate(this.thumb.getBounds());
        }
        this.touching = true;
        this.markTouchActiveFlag();
        this.updateProgressFromTouch(motionEvent, false);
        this.requestParentNoIntercept();
    }

    /**
     * Clears enlarged first, then animates the thumb back to its intrinsic size, but only if it
     * had been enlarged and no global theme thumb is in use. Any running grow animation is
     * cancelled first so the two do not fight over thumbWidth and thumbHeight.
     */
    private void restoreThumbSize() {
        final boolean enlarged = this.enlarged;
        this.enlarged = false;
        if (this.globalThemeEnabled && this.themeThumb != null) {
            return;
        }
        if (enlarged) {
            if (this.shrinkAnimator != null && this.shrinkAnimator.isRunning()) {
                this.shrinkAnimator.cancel();
            }
            this.growAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            this.growAnimator.setDuration(250L);
            this.growAnimator.setInterpolator(interpolator);
            this.growAnimator.start();
            // Each frame removes the fraction of whatever growth remains. For example, with a
            // width of 34 and an intrinsic width of 30, fraction 0.5 gives 34 - 2 = 32 and
            // fraction 1 gives 32 - 2 = 30. The final frame therefore lands on the intrinsic size.
            this.growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    final float floatValue = (float) valueAnimator.getAnimatedValue();
                    if (thumb != null) {
                        thumbWidth -= (int) (floatValue * (thumbWidth - thumbIntrinsicWidth));
                        thumbHeight -= (int) (floatValue * (thumbHeight - thumbIntrinsicHeight));
                    }
                    layoutDrawables(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Sets enlarged and grows the thumb by 4dp over the configured shrink_time duration. A global
     * theme thumb keeps its own size.
     */
    private void markTouchActive() {
        this.enlarged = true;
        if (this.globalThemeEnabled && this.themeThumb != null) {
            return;
        }
        this.shrinkDuration = this.context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        (this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)).setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        this.shrinkAnimator.setDuration((long) this.shrinkDuration);
        final int growSize = VSeekbarUtil.dpToPx(this.context, 4);
        this.shrinkAnimator.start();
        this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final float floatValue = (float) valueAnimator.getAnimatedValue();
                if (thumb != null) {
                    thumbIntrinsicWidth = VTickProgressBar.this.thumb.getIntrinsicWidth();
                    thumbIntrinsicHeight = VTickProgressBar.this.thumb.getIntrinsicHeight();
                    thumbWidth = thumbIntrinsicWidth + (int) (growSize * floatValue);
                    thumbHeight = thumbIntrinsicHeight + (int) (floatValue * growSize);
                }
                layoutDrawables(getWidth(), getHeight());
            }
        });
    }

    /**
     * Maps the touch x to a progress value. Take a width of 420 with 10px padding on each side, so
     * the track is 400px, and a range of 0 to 100. In LTR, x = 110 gives scale 0.25 and progress
     * 25; in mirrored RTL it gives (400 - 110 + 10) / 400 = 0.75, or 75. Touches before the start
     * give 0. Touches past the end keep the default scale of 1.0, or max.
     */
    private void updateProgressFromTouch(final MotionEvent motionEvent, final boolean animate) {
        final int x = Math.round(motionEvent.getX());
        final int y = Math.round(motionEvent.getY());
        final int width = this.getWidth();
        final int available = width - this.getPaddingLeft() - this.getPaddingRight();
        // In mirrored RTL, an x left of paddingLeft also keeps this default of 1.0.
        float scale = 1.0f;
        float offset = 0.0f;
        if (this.isLayoutRtl() && this.mirrored) {
            if (x > width - this.getPaddingLeft()) {
                scale = 0.0f;
            } else if (x >= this.getPaddingLeft()) {
                scale = (float) (available - x + this.getPaddingLeft()) / available + this.touchOffset;
                offset = this.progressOffset;
            }
        } else if (x < this.getPaddingLeft()) {
            scale = 0.0f;
        } else if (x <= width - this.getPaddingRight()) {
            scale = (float) (x - this.getPaddingLeft()) / available + this.touchOffset;
            offset = this.progressOffset;
        }
        final float targetProgress = offset + (scale * (this.getMax() - this.getMinCompat()) + this.getMinCompat());
        this.setBackgroundHotspot((float) x, (float) y);
        // With animate set, progress slides from its current value to the target. The interpolator
        // and translate time come from initDimensions. Every frame rounds and applies the value
        // without snapping.
        if (animate) {
            (this.progressAnimator = ValueAnimator.ofFloat(new float[]{this.getProgress(), targetProgress})).setInterpolator(this.interpolator);
            this.progressAnimator.setDuration((long) this.translateTime);
            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    final float floatValue = (float) valueAnimator.getAnimatedValue();
                    setProgressAndRefresh(Math.round(floatValue), false);
                }
            });
            this.progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    snapProgress(Math.round(targetProgress), true, false, true);
                    markTouchInactive();
                }

                @Override
                public void onAnimationCancel(final Animator animator) {
                    snapProgress(Math.round(targetProgress), true, false, true);
                    markTouchInactive();
                }

                @Override
                public void onAnimationRepeat(final Animator animator) {
                }
            });
            if (this.progressAnimator != null && this.progressAnimator != null) {
                this.progressAnimator.start();
            }
        } else {
            // Without animation, the target is snapped at once and may trigger a vibration.
            if (!this.dragging) {
                this.snapProgress(Math.round(targetProgress), true, false, false);
                return;
            }
            this.snapProgress(Math.round(targetProgress), true, false, false);
        }
    }

    /**
     * Reports the thumb area, grown to a square of min(view height, max exclusion size), together
     * with any rectangles the caller supplied. Together these tell the system not to treat swipes
     * there as back gestures. The system is only told on API 29 and above.
     */
    private void updateExclusionRects() {
        if (this.thumb == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                super.setSystemGestureExclusionRects(this.systemExclusionRects);
            }
            return;
        }
        this.exclusionRects.clear();
        this.thumb.copyBounds(this.thumbBounds);
        // The thumb bounds are relative to the padded area, so they are shifted into view
        // coordinates first.
        this.thumbBounds.offset(this.getPaddingStart() - this.thumbOffset, this.getPaddingTop());
        this.expandRect(this.thumbBounds, Math.min(this.getHeight(), this.thumbExclusionMaxSize));
        this.exclusionRects.add(this.thumbBounds);
        this.exclusionRects.addAll(this.systemExclusionRects);
        if (Build.VERSION.SDK_INT >= 29) {
            super.setSystemGestureExclusionRects(this.exclusionRects);
        }
    }

    /**
     * Centres both the track and the thumb vertically in the padded height; the track's height is
     * capped at getMaxHeightCompat. For example, with 40px available, a 4px track and a 24px
     * thumb, the thumb top is 8 and the track top is 8 + (24 - 4) / 2 = 18. When the track is
     * taller than the thumb, the track is centred and the thumb is centred within it.
     */
    private void layoutDrawables(final int width, final int height) {
        final int available = height - this.getPaddingTop() - this.getPaddingBottom();
        final Drawable currentDrawableCompat = this.getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;
        final int min = Math.min(this.getMaxHeightCompat(), available);
        int intrinsicHeight;
        if (thumb == null) {
            intrinsicHeight = 0;
        } else {
            intrinsicHeight = thumb.getIntrinsicHeight();
        }
        int trackTop;
        int thumbTop;
        if (intrinsicHeight > min) {
            final int top = (available - intrinsicHeight) / 2;
            thumbTop = top;
            trackTop = top + (intrinsicHeight - min) / 2;
        } else {
            trackTop = (available - min) / 2;
            thumbTop = trackTop + (min - intrinsicHeight) / 2;
        }
        if (currentDrawableCompat != null) {
            currentDrawableCompat.setBounds(0, trackTop, width - this.getPaddingEnd() - this.getPaddingStart(), min + trackTop);
        }
        if (thumb != null) {
            this.layoutThumb(width, thumb, this.getScale(), thumbTop);
        }
    }

    /**
     * Returns without vibrating if haptics are off for this view, the device property read through
     * VSeekbarUtil is not "1", there is no Vibrator, or the system haptic feedback setting is 0.
     */
    private void vibrateTick() {
        if (!this.hapticEnabled) {
            return;
        }
        final boolean equals = "1".equals(VSeekbarUtil.getSystemProperty("persist.vivo.support.lra", "0"));
        if (this.vibrator == null || !equals) {
            return;
        }
        if (Settings.System.getInt(this.getContext().getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
            return;
        }
        final Class<? extends Vibrator> vibratorClass = this.vibrator.getClass();
        // 通过反射调用马达接口
        try {
            // Looks up a three-argument (int, long, int) method on the vibrator's runtime class
            // and calls it with fixed arguments. If the method is missing or the call fails, the
            // exception is logged and the tick stays silent.
            final Method declaredMethod = vibratorClass.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (declaredMethod != null) {
                declaredMethod.invoke(this.vibrator, 113, -1, -1);
            }
        } catch (Exception ex) {
            VLogUtils.e(ex.getMessage());
        }
    }

    /**
     * Gives progress as a fraction of the range. For example, min 0, max 100 and progress 25 give
     * 0.25. If the range is zero or negative, it returns 0.
     */
    private float getScale() {
        final int minCompat = this.getMinCompat();
        final int range = this.getMax() - minCompat;
        float scale;
        if (range > 0) {
            scale = (this.getProgress() - minCompat) / (float) range;
        } else {
            scale = 0.0f;
        }
        return scale;
    }

    /**
     * Calls the base setter directly, so internally applied drawables are not recorded as custom
     * ones.
     */
    private void setProgressDrawableInternal(final Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    /**
     * Callback for the day palette. It reads entries 2, 11 and 9 of the palette array for the
     * thumb, the progress vector fill and the tick colour, so the array must have at least 12
     * entries.
     */
    private void setSeekbarSystemColorByDayModeRom14(final int[] array) {
        final int color = array[2];
        this.setThumbColors(color, color);
        this.setProgressDrawableInternal(VSeekbarUtil.createRoundedDrawable(this.context, VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", array[11]), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        this.setTickMark(this.tickMark = VSeekbarUtil.createShapeDrawable(this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), array[9], false, 0.0f));
    }

    /**
     * Callback for the night palette. It uses entries 1, 7 and 9 in the same roles.
     */
    private void setSeekbarSystemColorNightModeRom14(final int[] array) {
        final int color = array[1];
        this.setThumbColors(color, color);
        this.setProgressDrawableInternal(VSeekbarUtil.createRoundedDrawable(this.context, VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", array[7]), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        this.setTickMark(this.tickMark = VSeekbarUtil.createShapeDrawable(this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), array[9], false, 0.0f));
    }

    /**
     * The mainColor argument is not read. The colour comes from
     * VThemeIconUtils.getSystemPrimaryColor, and a result of -1 leaves the thumb as it is.
     */
    private void setSeekbarSystemColorRom13AndLess(final float mainColor) {
        final int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color == -1) {
            return;
        }
        this.setThumbColors(color, color);
    }

    private void requestParentNoIntercept() {
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * When a global theme thumb exists it is reapplied unchanged. Otherwise both thumb vectors are
     * tinted and combined into one state drawable that switches on the enabled state.
     */
    private void setThumbColors(final int enabledColor, final int disabledColor) {
        if (this.globalThemeEnabled && this.themeThumb != null) {
            this.setThumbInternal(this.themeThumb);
            return;
        }
        final Drawable enabledThumb = VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5, "SEEKBAR_THUMB_ROM13_5", enabledColor);
        final Drawable disabledThumb = VSeekbarUtil.setVectorTargetFillColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5, "SEEKBAR_THUMB_ROM13_5", disabledColor);
        this.setThumbInternal(VSeekbarUtil.createEnabledStateDrawable(this.context, enabledThumb, disabledThumb));
    }

    /**
     * Draws the stored base-height bar over the track with DST_IN. Pixels already drawn stay only
     * where the bar has alpha, which trims the track and ticks to the bar's rounded shape. The
     * call returns early unless minHeight is positive, baseHeight exceeds minHeight and the width
     * is positive.
     */
    private void drawEdgeFade(final Canvas canvas) {
        final int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() + this.thumbOffset;
        if (this.minHeight <= 0 || this.baseHeight <= this.minHeight || width <= 0) {
            return;
        }
        this.minHeightBitmap = this.createWhiteBitmap(width, this.baseHeight);
        final int centeredTop = (this.getHeight() - this.baseHeight - 1) / 2;
        int top;
        if (this.getCurrentDrawableCompat() == null) {
            top = centeredTop;
        } else {
            // The mask is aligned with the progress drawable's top when one exists. Otherwise it
            // is roughly centred in the view.
            top = this.getCurrentDrawableCompat().getBounds().top;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // In mirrored RTL the mask starts thumbOffset further left, because the width computed
        // above includes thumbOffset.
        if (this.isLayoutRtl() && this.mirrored) {
            canvas.drawBitmap(this.minHeightBitmap, (float) (this.getPaddingLeft() - this.thumbOffset), (float) top, this.paint);
        } else {
            canvas.drawBitmap(this.minHeightBitmap, (float) this.getPaddingLeft(), (float) top, this.paint);
        }
        // The xfermode is cleared so that later draws with this paint do not mask.
        this.paint.setXfermode(null);
    }

    /**
     * Draws one tick drawable centred at each tick position along the vertical middle of the view.
     * Ticks are spaced by the track width divided by the range. For example, a 400px track and a
     * range of 0 to 4 give 100px per unit, so ticks at 0 to 4 sit at paddingLeft + halfWidth + 0,
     * 100, and so on.
     */
    private void drawTickMarks(final Canvas canvas) {
        if (this.tickMark != null) {
            if (this.tickNeedsUpdate) {
                this.setProgressSnapped(this.tickPositions[this.currentTickIndex], true, false);
                this.tickNeedsUpdate = false;
            }
            VReflectionUtils.setCanvasMode(canvas, 0);
            final int length = this.tickPositions.length;
            if (length > 0) {
                final int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                final int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int halfWidth;
                // A drawable that reports no intrinsic size (negative) is drawn 2px wide or tall.
                if (intrinsicWidth >= 0) {
                    halfWidth = intrinsicWidth / 2;
                } else {
                    halfWidth = 1;
                }
                int halfHeight;
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                } else {
                    halfHeight = 1;
                }
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                final int available = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                float spacing = available / (float) (this.getMax() - this.getMinCompat());
                float startOffset = halfWidth;
                int i = 0;
                // Mirrored RTL starts at the right end of the track and steps left by the negative
                // spacing.
                if (this.isLayoutRtl() && this.mirrored) {
                    final int save = canvas.save();
                    canvas.translate((float) (available + this.getPaddingLeft()) - startOffset, this.getHeight() / 2.0f);
                    canvas.translate(-spacing * (this.tickPositions[0] - this.getMinCompat()), 0.0f);
                    while (i < length) {
                        if (i == length - 1) {
                            // A tick at max is moved back by one tick width, so it stays inside
                            // the track end instead of overhanging it.
                            if (this.tickPositions[i] == this.getMax()) {
                                canvas.translate((float) intrinsicWidth, 0.0f);
                            }
                            this.tickMark.draw(canvas);
                        } else {
                            this.tickMark.draw(canvas);
                            canvas.translate(-spacing * (this.tickPositions[i + 1] - this.tickPositions[i]), 0.0f);
                        }
                        ++i;
                    }
                    canvas.restoreToCount(save);
                } else {
                    final int save = canvas.save();
                    canvas.translate(startOffset + this.getPaddingLeft(), this.getHeight() / 2.0f);
                    canvas.translate(spacing * (this.tickPositions[0] - this.getMinCompat()), 0.0f);
                    while (i < length) {
                        if (i == length - 1) {
                            // Same end correction for LTR, moving toward the start.
                            if (this.tickPositions[i] == this.getMax()) {
                                canvas.translate((float) (-intrinsicWidth), 0.0f);
                            }
                            this.tickMark.draw(canvas);
                        } else {
                            this.tickMark.draw(canvas);
                            canvas.translate(spacing * (this.tickPositions[i + 1] - this.tickPositions[i]), 0.0f);
                        }
                        ++i;
                    }
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    void onUserProgressChanged() {
    }

    /**
     * Only sets touching. Gestures pair it with markTouchInactive around each drag or tap.
     */
    void markTouchActiveFlag() {
        this.touching = true;
    }

    void markTouchInactive() {
        this.touching = false;
    }

    /**
     * Installs a delegate that exposes the view as a SeekBar with a spoken hint. Scroll actions
     * are added or removed according to whether progress can still go up or down. Supported scroll
     * actions are then applied through snapProgress.
     */
    public void initAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void f(final View view, final AccessibilityEvent accessibilityEvent) {
                super.f(view, accessibilityEvent);
                // The accessibilityScrolling flag follows only the type of the most recent event:
                // it is true for type 32768 and false for any other.
                if (accessibilityEvent.getEventType() == 32768) {
                    VTickProgressBar.this.accessibilityScrolling = true;
                } else {
                    VTickProgressBar.this.accessibilityScrolling = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                if (VTickProgressBar.this.isEnabled()) {
                    accessibilityNodeInfoCompat.V(SeekBar.class.getName());
                    final int progress = getProgress();
                    VTickProgressBar.this.accessibilityText.setLength(0);
                    // The spoken text is the optional broadcast name, then a comma, then the
                    // localized slide hint.
                    if (!TextUtils.isEmpty(VTickProgressBar.this.broadcastComponentName)) {
                        VTickProgressBar.this.accessibilityText.append(VTickProgressBar.this.broadcastComponentName).append(",");
                    }
                    VTickProgressBar.this.accessibilityText.append(VResUtils.getString(VTickProgressBar.this.context, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    accessibilityNodeInfoCompat.p0(VTickProgressBar.this.accessibilityText.toString());
                    if (progress > VTickProgressBar.this.getMinCompat()) {
                        accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                    if (progress < VTickProgressBar.this.getMax()) {
                        accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress >= VTickProgressBar.this.getMax()) {
                        accessibilityNodeInfoCompat.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
                    }
                    if (progress <= VTickProgressBar.this.getMinCompat()) {
                        accessibilityNodeInfoCompat.N(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
                    }
                }
                accessibilityNodeInfoCompat.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.L);
            }

            @Override
            public boolean performAccessibilityAction(final View view, final int action, final Bundle bundle) {
                if (super.performAccessibilityAction(view, action, bundle)) {
                    return true;
                }
                if (!VTickProgressBar.this.isEnabled()) {
                    return false;
                }
                // An action that would go past min or max is refused before any step is computed.
                if (VTickProgressBar.this.getProgress() <= VTickProgressBar.this.getMinCompat() && action == 8192) {
                    return false;
                }
                if (VTickProgressBar.this.getProgress() >= VTickProgressBar.this.getMax() && action == 4096) {
                    return false;
                }
                if (action != 4096 && action != 8192) {
                    return false;
                }
                if (!this.isAdjustable()) {
                    return false;
                }
                // Each action moves a twentieth of the range, rounded, and at least 1. For
                // example, a range of 100 gives 5, and a range of 8 gives round(0.4) = 0, raised
                // to 1. Action 8192 moves down and 4096 moves up.
                int step = Math.max(1, Math.round((VTickProgressBar.this.getMax() - VTickProgressBar.this.getMinCompat()) / 20.0f));
                if (action == 8192) {
                    step = -step;
                }
                if (VTickProgressBar.this.snapProgress(VTickProgressBar.this.getProgress() + step, true, true, false)) {
                    VTickProgressBar.this.onUserProgressChanged();
                    return true;
                }
                return false;
            }

            boolean isAdjustable() {
                return !VTickProgressBar.this.isIndeterminate() && VTickProgressBar.this.isEnabled();
            }
        });
    }

    /**
     * Snapping with vibration allowed.
     */
    public boolean setProgressSnapped(int progress, final boolean fromUser, final boolean animate) {
        return this.snapProgress(progress, fromUser, animate, false);
    }

    /**
     * Central setter for progress. It snaps to a tick, stores the value, may vibrate, moves the
     * thumb and redraws, and it returns true in every case.
     */
    public boolean snapProgress(int progress, final boolean fromUser, final boolean animate, final boolean skipVibration) {
        this.getProgress();
        final int available = this.getWidth() - this.getPaddingEnd() - this.getPaddingStart();
        if (available > 0) {
            // Converts the tick pixel radius into progress units. For example, a range of 1000, a
            // 4px radius and a 400px track give 1000 * 4 / 400 = 10. With no width yet, a
            // hundredth of the range is used instead.
            this.tickTolerance = (this.getMax() - this.getMinCompat()) * TICK_PADDING_PX / available;
        } else {
            this.tickTolerance = (this.getMax() - this.getMinCompat()) / 100;
        }
        int movingLeft;
        // 1 means the finger's x has decreased since the last call. Key and accessibility calls
        // leave touchPosition at -10000, so they count as not moving left.
        if (this.touchPosition < this.lastTouchPosition) {
            movingLeft = 1;
        } else {
            movingLeft = 0;
        }
        // 靠近刻度时按滑动方向吸附到刻度
        for (int length = this.tickPositions.length, i = 0; i < length; ++i) {
            if (Math.abs(progress - this.tickPositions[i]) < this.tickTolerance) {
                if (this.isLayoutRtl() && this.mirrored) {
                    if (movingLeft != 0) {
                        if (progress < this.tickPositions[i]) {
                            progress = this.tickPositions[i];
                        }
                    } else if (progress > this.tickPositions[i]) {
                        progress = this.tickPositions[i];
                    }
                } else if (movingLeft != 0) {
                    if (progress > this.tickPositions[i]) {
                        progress = this.tickPositions[i];
                    }
                } else if (progress < this.tickPositions[i]) {
                    progress = this.tickPositions[i];
                }
            }
        }
        this.lastTouchPosition = this.touchPosition;
        this.setProgressAnimated(progress, animate);
        // outOfTrack is 1 when the touch x lies outside the track. The -10000 sentinel lands here,
        // so key, accessibility and animation-end calls never vibrate.
        final int width = this.getWidth();
        int outOfTrack;
        if (this.isLayoutRtl() && this.mirrored) {
            if (this.touchPosition > width - this.getPaddingLeft()) {
                outOfTrack = 1;
            } else if (this.touchPosition < this.getPaddingLeft()) {
                outOfTrack = 1;
            } else {
                outOfTrack = 0;
            }
        } else if (this.touchPosition > width - this.getPaddingRight()) {
            outOfTrack = 1;
        } else if (this.touchPosition < this.getPaddingLeft()) {
            outOfTrack = 1;
        } else {
            outOfTrack = 0;
        }
        final boolean noVibration = skipVibration || outOfTrack != 0;
        if (!noVibration) {
            int nearTick = -1;
            // nearTick ends up as the last tick in array order within three tolerances of the new
            // progress.
            for (int length2 = this.tickPositions.length, j = 0; j < length2; ++j) {
                if (Math.abs(progress - this.tickPositions[j]) < this.tickTolerance * 3) {
                    nearTick = j;
                }
            }
            if (Math.abs(progress - this.lastVibrateProgress) > this.tickTolerance * 3 && this.lastVibrateProgress != -1) {
                this.vibrateFlag = true;
            }
            // These two checks clear vibrateFlag when progress lies beyond nearTick in the
            // direction of travel. Only moves that are still heading toward the tick keep it.
            if (nearTick != -1 && movingLeft != 0 && progress < this.tickPositions[nearTick]) {
                this.vibrateFlag = false;
            }
            if (nearTick != -1 && movingLeft == 0 && progress > this.tickPositions[nearTick]) {
                this.vibrateFlag = false;
            }
            // Vibrates when a nearby tick exists and either the direction differs from the last
            // vibration and the tick index changed, or vibrateFlag is still set. It then records
            // the direction, progress and tick so the same tick does not buzz again on small
            // moves.
            if (nearTick != -1 && ((this.lastVibrateDirection != (movingLeft ^ 1) && nearTick != this.lastVibrateTick) || this.vibrateFlag)) {
                this.vibrateTick();
                this.lastVibrateDirection = (movingLeft ^ 1);
                this.vibrateFlag = false;
                this.lastVibrateProgress = progress;
                this.lastVibrateTick = nearTick;
            }
        }
        this.layoutThumb(this.getWidth(), this.getThumb(), this.getScale(), Integer.MIN_VALUE);
        this.invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        VReflectionUtils.setCanvasMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Unless interceptDisabled is set, each press stops the parent from stealing the gesture,
        // and a release (action 1) hands that control back.
        if (!this.interceptDisabled) {
            switch (motionEvent.getAction()) {
                case 0:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case 1:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Keeps the thumb's ripple hotspot matched to the view's hotspot.
     */
    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);
        if (this.thumb == null) {
            return;
        }
        this.thumb.setHotspot(x, y);
    }

    /**
     * Dims the progress drawable while disabled. For example, with disabledAlpha 0.5 the alpha
     * becomes (int)(0.5 * 255) = 127. Stateful thumb and tick drawables are then redrawn if their
     * state changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable progressDrawable = this.getProgressDrawable();
        if (progressDrawable != null && this.disabledAlpha < 1.0f) {
            progressDrawable.setAlpha((int) (this.isEnabled() ? 255 : (this.disabledAlpha * 255.0f)));
        }
        if (this.thumb != null && this.thumb.isStateful() && this.thumb.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.thumb);
        }
        if (this.tickMark != null && this.tickMark.isStateful() && this.tickMark.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.tickMark);
        }
    }

    public Drawable getThumb() {
        return this.thumb;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    public Drawable getTickMark() {
        return this.tickMark;
    }

    public boolean isLayoutRtl() {
        return this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.thumb != null) {
            this.thumb.jumpToCurrentState();
        }
        if (this.tickMark != null) {
            this.tickMark.jumpToCurrentState();
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Java reads the old orientation before the assignment, so this both compares and stores
        // in one step. The max-height bitmap is dropped only when the orientation actually
        // changes.
        if (this.orientation != (this.orientation = configuration.orientation)) {
            this.maxHeightBitmap = null;
        }
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        VReflectionUtils.setCanvasMode(canvas, 0);
        super.onDraw(canvas);
        this.drawTickMarks(canvas);
        this.drawEdgeFade(canvas);
        this.drawThumb(canvas);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (this.isEnabled()) {
            // Left and minus move down, while right, equals and plus move up. In RTL the sign is
            // flipped, so the right key lowers progress by one step. Other keys go to the base
            // handler.
            int step = this.keyStep;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    step = -step;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, keyEvent);
            }
            final int delta = this.isLayoutRtl() ? (-step) : step;
            if (this.snapProgress(this.getProgress() + delta, true, true, false)) {
                this.onUserProgressChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int thumbDrawableHeight;
        int measuredWidth = 0;
        int measuredHeight = 0;
        final Drawable currentDrawableCompat = this.getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;
        if (thumb == null) {
            thumbDrawableHeight = 0;
        } else {
            thumbDrawableHeight = thumb.getIntrinsicHeight();
        }
        if (currentDrawableCompat != null) {
            measuredWidth = Math.max(this.getMinWidthCompat(), Math.min(this.getMaxWidthCompat(), currentDrawableCompat.getIntrinsicWidth()));
            measuredHeight = Math.max(thumbDrawableHeight, Math.max(this.getMinHeightCompat(), Math.min(this.getMaxHeightCompat(), currentDrawableCompat.getIntrinsicHeight())));
        }
        this.setMeasuredDimension(View.resolveSizeAndState(measuredWidth + (this.getPaddingLeft() + this.getPaddingRight()), widthMeasureSpec, 0), View.resolveSizeAndState(measuredHeight + (this.getPaddingTop() + this.getPaddingBottom()), heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.layoutDrawables(width, height);
        this.createTickBitmaps();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.isEnabled()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            // On press (ACTION_DOWN), touchOffset is set to the thumb's fraction minus the touch's
            // fraction. For example, progress 50 of 0 to 100 is 0.5, and a touch 190px into a
            // 400px track is 0.475, giving an offset of 0.025, or 10px. The offset is kept only if
            // those pixels do not exceed thumbOffset. A press within thumbHeight pixels of the
            // thumb grows the thumb straight away.
            case 0: {
                this.dragging = true;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                final int available = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
                if (this.thumb != null) {
                    this.touchOffset = (this.getProgress() - this.getMinCompat()) / (float) (this.getMax() - this.getMinCompat()) - (motionEvent.getX() - this.getPaddingLeft()) / available;
                    if (Math.abs(available * this.touchOffset) > this.getThumbOffset()) {
                        this.touchOffset = 0.0f;
                    }
                }
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                if (this.isLayoutRtl() && this.mirrored) {
                    if (Math.abs(this.touchDownX - this.getPaddingRight() - available + this.thumbPixelOffset) <= this.thumbHeight) {
                        this.markTouchActive();
                    }
                } else if (Math.abs(this.touchDownX - this.getPaddingLeft() - this.thumbPixelOffset) <= this.thumbHeight) {
                    this.markTouchActive();
                }
                break;
            }
            // On move, a drag in progress follows the finger. Otherwise a vertical move past the
            // slop, or above the view, releases the gesture to the parent unless the thumb is
            // enlarged. A horizontal move past the slop starts a drag instead.
            case 2: {
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.touching) {
                    this.touchPosition = motionEvent.getX();
                    this.updateProgressFromTouch(motionEvent, false);
                    break;
                }
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                if ((Math.abs(y - this.touchDownY) > this.touchSlop || y < 0.0f) && !this.enlarged) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    this.scrollingVertically = true;
                    return false;
                }
                if (!this.scrollingVertically && Math.abs(x - this.touchDownX) > this.touchSlop) {
                    if (!this.enlarged) {
                        this.markTouchActive();
                    }
                    this.startDrag(motionEvent);
                    break;
                }
                break;
            }
            // Cancel resets the touch state without changing progress, unless a vertical scroll
            // had taken over, in which case it returns false.
            case 3: {
                this.touchPosition = -10000.0f;
                this.dragging = false;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollingVertically) {
                    this.scrollingVertically = false;
                    return false;
                }
                if (this.touching) {
                    this.touching = false;
                    this.markTouchInactive();
                    this.setPressed(false);
                }
                this.restoreThumbSize();
                this.invalidate();
                break;
            }
            // On release, a drag applies the final position directly. A tap without a drag jumps
            // to the tapped point, sliding there with an animation unless the thumb was enlarged
            // by the press.
            case 1: {
                this.touchPosition = -10000.0f;
                this.dragging = false;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollingVertically) {
                    this.scrollingVertically = false;
                    return false;
                }
                if (this.touching) {
                    this.updateProgressFromTouch(motionEvent, false);
                    this.touching = false;
                    this.markTouchInactive();
                    this.setPressed(false);
                } else {
                    this.touching = true;
                    this.markTouchActiveFlag();
                    this.updateProgressFromTouch(motionEvent, !this.enlarged);
                    this.touching = false;
                    if (this.enlarged) {
                        this.markTouchInactive();
                    }
                }
                this.restoreThumbSize();
                this.invalidate();
                break;
            }
        }
        return true;
    }

    public void setBroadcastComponentName(final String broadcastComponentName) {
        this.broadcastComponentName = broadcastComponentName;
    }

    /**
     * Reapplies colours only when the value actually changes.
     */
    public void setFollowSystemColor(final boolean followSystemColor) {
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        this.applySystemColor();
    }

    @Override
    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMinHeight(final int minHeight) {
        this.minHeight = minHeight;
        this.baseHeight = minHeight;
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener onSeekBarChangeListener) {
    }

    /**
     * Marks the drawable as custom so the code can tell it apart from drawables applied by theme
     * callbacks.
     */
    @Override
    public void setProgressDrawable(final Drawable customProgressDrawable) {
        this.customProgressSet = true;
        this.setProgressDrawableInternal(this.customProgressDrawable = customProgressDrawable);
    }

    /**
     * Stores the caller's rectangles and merges them with the thumb area right away.
     */
    @Override
    public void setSystemGestureExclusionRects(final List<Rect> systemExclusionRects) {
        this.systemExclusionRects = systemExclusionRects;
        this.updateExclusionRects();
    }

    /**
     * Marks the thumb as custom, so applyDefaultColor reapplies it instead of tinting.
     */
    public void setThumb(final Drawable customThumb) {
        this.customThumbSet = true;
        this.setThumbInternal(this.customThumb = customThumb);
    }

    /**
     * Detaches the previous thumb's callback and attaches the new one. A relayout is requested
     * only if the intrinsic size changed. A replacement thumb is given the current drawable state;
     * passing null leaves the current thumb in place.
     */
    public void setThumbInternal(final Drawable thumb) {
        boolean replaced = false;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            replaced = true;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (this.canResolveLayoutDirection()) {
                thumb.setLayoutDirection(this.getLayoutDirection());
            }
            if (replaced && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                this.requestLayout();
            }
            this.thumb = thumb;
            this.invalidate();
            if (replaced && thumb.isStateful()) {
                thumb.setState(this.getDrawableState());
            }
        }
    }

    public void setThumbOffset(final int thumbOffset) {
        this.thumbOffset = thumbOffset;
        this.invalidate();
    }

    /**
     * Swaps drawable callbacks and passes on layout direction and state. A null tick mark turns
     * off tick drawing.
     */
    public void setTickMark(final Drawable tickMark) {
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        if ((this.tickMark = tickMark) != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(this.getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(this.getDrawableState());
            }
        }
        this.invalidate();
    }

    @Override
    protected boolean verifyDrawable(final Drawable drawable) {
        // Lets the thumb and tick drawables invalidate this view and run their own animations.
        return drawable == this.thumb || drawable == this.tickMark || super.verifyDrawable(drawable);
    }

    void drawThumb(final Canvas canvas) {
        if (this.thumb != null) {
            final int save = canvas.save();
            // Shifts left by half of thumbHeight so the thumb is centred on its pixel offset
            // instead of starting there.
            canvas.translate((float) (this.getPaddingLeft() - (thumbHeight / 2)), (float) this.getPaddingTop());
            this.thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Grows the rect about its centre to at least size in each dimension; an odd extra pixel goes
     * to the top or left. For example, a height of 20 with a size of 25 gives an extra 5, so top
     * moves up 3 and bottom moves down 2. Dimensions already at least size are left unchanged.
     */
    public void expandRect(final Rect rect, final int size) {
        final int extraHeight = size - rect.height();
        if (extraHeight > 0) {
            final int topExtra = (extraHeight + 1) / 2;
            rect.top -= topExtra;
            rect.bottom += extraHeight / 2;
        }
        final int extraWidth = size - rect.width();
        if (extraWidth > 0) {
            final int leftExtra = (extraWidth + 1) / 2;
            rect.left -= leftExtra;
            rect.right += extraWidth / 2;
        }
    }

    static {
        // Tick radius of 2 units, converted by VResUtils.intToPx.
        TICK_PADDING_PX = VResUtils.intToPx(2);
    }
}
