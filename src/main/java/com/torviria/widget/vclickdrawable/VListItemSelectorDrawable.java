/*
 * Draws a list or card item's background with an animated press highlight on top. It is a
 * LayerDrawable whose layer 0 is the background fill and layer 1 a transparent rounded overlay,
 * and draw paints the highlights over both. onStateChange reduces the view state to one pressed
 * flag; going pressed starts a VSelectorOpacity fade-in, and going unpressed moves it into a pool
 * of up to ten fading highlights that are dropped once finished. The highlight color reaches
 * setPressColor through updateThemeColors, and the corner flags choose between a plain rectangle
 * and a rounded path.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VListItemSelectorDrawable extends LayerDrawable {
    /**
     * Read once when the class loads; when false, the per-state and per-color debug strings are
     * never built.
     */
    private static final boolean debugLogging = VLogUtils.debugEnabled;
    private final long enterDurationMillis = 350;
    private final long exitDurationMillis = 350;
    /**
     * Alpha that each fade-in animates up to, taken from the press color in setPressColor; it
     * stays 0 until that is first called.
     */
    private int pressAlpha = 0;
    /**
     * When false, selected and activated states stop counting as pressed, and only pressed and
     * hovered do.
     */
    private boolean focusEnabled = true;
    // 按压状态标志位，用于记录当前 item 处于“按下”或“悬停”等激活状态。
    private boolean pressed = false;
    /**
     * Passed to each new VSelectorOpacity as its second constructor argument.
     */
    private boolean fastAnimation = false;
    /**
     * Default highlight color, replaced by setPressColor or by a click_color attribute on inflate.
     */
    ColorStateList pressColor = ColorStateList.valueOf(0xFFF2F2F2);
    /**
     * Fill of layer 0; only its default color is used, and a fully transparent value on Android 10
     * and later removes that layer instead of painting it.
     */
    private ColorStateList backgroundColor = ColorStateList.valueOf(Color.TRANSPARENT);
    private Paint paint;
    private boolean roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight;
    /**
     * Number of live entries at the front of pooledComponents; slots from this index on are null.
     */
    private int pooledCount = 0;
    private int cornerRadius;
    /**
     * Highlight for the current press; null while not pressed, and handed to the pool when the
     * press ends.
     */
    private VSelectorOpacity opacitySelector;
    /**
     * Fading-out highlights, allocated with ten slots on the first release. It is still null
     * before that, which every loop tolerates because each is bounded by pooledCount.
     */
    private VSelectorComponent[] pooledComponents;
    /**
     * Both stay null in this class, so each highlight falls back to its own default curves.
     */
    private PathInterpolator enterInterpolator, exitInterpolator;
    /**
     * Handed to every highlight before it animates; all stay 0 here, so configureAnimator uses its
     * default durations of 60 ms in and 300 ms out.
     */
    private int enterDuration = 0, exitDuration = 0, animationType = 0;

    /**
     * isGlobalTheme is computed only by the card constructor; hasColors is true only after the
     * card constructor has run.
     */
    protected boolean isGlobalTheme, hasColors;

    private Context context;

    /**
     * Mask layer from the color constructor; setColorDrawableColor recolors it only when it is a
     * ColorDrawable.
     */
    private Drawable colorDrawable;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read once at construction; setGlobalTheme changes it and reapplies the theme colors.
     */
    private boolean systemColorEnabled = VThemeIconUtils.isSystemColorEnabled();

    /**
     * When false, state changes still reach LayerDrawable but never start or end a highlight.
     */
    private boolean pressFeedbackEnabled = true;

    /**
     * Decoded at most once, on the first global-theme color lookup, and reused afterwards.
     */
    private Bitmap backgroundBitmap;

    /**
     * Base press color that the theme callbacks fall back to, so it must be set before
     * updateThemeColors runs.
     */
    private ColorStateList clickColor;

    /**
     * Selects the rectangle fill over the rounded path when drawing highlights, and the older
     * background color resource.
     */
    private boolean isRom13 = true;

    /**
     * Picks a background color resource by whether the merged ROM version counts as old, and
     * passes it on as a single color.
     */
    public VListItemSelectorDrawable(Context context) {
        this(context, VResUtils.getColorRes(context, VRomVersionUtils.isOldRomDeprecated(VRomVersionUtils.getMergedRomVersion(context)) ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0));
    }

    /**
     * Wraps the color in a single-color state list and adds an empty ColorDrawable as the mask
     * layer.
     */
    public VListItemSelectorDrawable(Context context, int color) {
        this(context, ColorStateList.valueOf(color), new ColorDrawable());
    }

    /**
     * Builds two layers: the given mask at index 0 and a zero-radius, zero-color rounded drawable
     * at index 1. The corner flags stay false, so highlights are drawn as plain rectangles. A null
     * color throws IllegalArgumentException, but only after the superclass constructor has run.
     */
    public VListItemSelectorDrawable(Context context, ColorStateList color, Drawable mask) {
        super(new Drawable[]{mask, new VRoundedCornerDrawable(0, 0)});
        this.context = context;
        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        // clickColor has to be assigned before updateThemeColors, because its callbacks pass it to
        // setPressColor.
        clickColor = color;
        colorDrawable = mask;
        hasColors = false;
        isRom13 = VRomVersionUtils.isOldRomDeprecated(VRomVersionUtils.getMergedRomVersion(context));
        updateThemeColors(context);
        VLogUtils.logDebug("vclickdrawable_5.0.1.1", "vclickdrawable_5.0.1.1");
    }


    /**
     * Card constructor: both layers start as rounded drawables for the corner type, and
     * refreshDrawables then reconfigures them in place with the radius, corner flags and
     * background chosen below. Passing false for pressFeedbackEnabled gives a card with no press
     * highlight.
     */
    public VListItemSelectorDrawable(Context context, int cornerRadiusType, boolean pressFeedbackEnabled) {
        super(new Drawable[]{createCornerDrawable(context, cornerRadiusType), createCornerDrawable(context, cornerRadiusType)});
        this.context = context;
        this.pressFeedbackEnabled = pressFeedbackEnabled;
        // Read from the same dimension resource that createCornerDrawable uses.
        cornerRadius = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vclickdrawable_radius);
        setCornerMode(cornerRadiusType);
        isRom13 = VRomVersionUtils.isOldRomDeprecated(VRomVersionUtils.getMergedRomVersion(context));
        isGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        int clickColor1 = VResUtils.getColorRes(context, R.color.torviria_vclickdrawable_card_click_background);
        int backgroundColor1 = VResUtils.getColorRes(context, R.color.torviria_vclickdrawable_card_default_background);
        // Under a global theme the background first comes from the themed card color. If that
        // resolves to 0, the color is looked up by name through VGlobalThemeUtils and passed
        // through VCardStyleUtils.adjustCardColor.
        if (isGlobalTheme) {
            backgroundColor1 = VResUtils.getColorRes(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            if (backgroundColor1 == 0) {
                //从全局主题那获取
                int vigour_text_color_primary_light = VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_text_color_primary_light", "color", "vivo");
                int vColor = VResUtils.getColorRes(context, vigour_text_color_primary_light);
                vColor = VCardStyleUtils.adjustCardColor(context, vColor);
                backgroundColor1 = vColor;
            }
        }
        backgroundColor = ColorStateList.valueOf(backgroundColor1);
        // The layers depend only on the background color and the corner fields, so they can be
        // rebuilt before clickColor is set; updateThemeColors needs clickColor, so it runs after
        // it.
        refreshDrawables();
        clickColor = ColorStateList.valueOf(clickColor1);
        hasColors = true;
        updateThemeColors(context);
        VLogUtils.logDebug("vclickdrawable_5.0.1.1", "vclickdrawable_5.0.1.1");
    }

    /**
     * Changes which corners round, keeps the current radius, and rebuilds both layers in place.
     */
    public void setCornerStyle(int cornerRadiusType) {
        setCornerMode(cornerRadiusType);
        refreshDrawables();
    }

    /**
     * Takes effect on the next state change; a highlight that is already showing is left to
     * finish.
     */
    public void setPressFeedbackEnabled(boolean enabled) {
        pressFeedbackEnabled = enabled;
    }

    /**
     * VThemeIconUtils.applySystemColor chooses which callback to invoke from the system color
     * setting. Every callback ends in setPressColor, so the highlight color and pressAlpha are
     * refreshed together.
     */
    public void updateThemeColors(final Context context) {
        VThemeIconUtils.applySystemColor(context, systemColorEnabled, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float cornerRadius) {
                setPressColor(clickColor);
            }

            // The night and day callbacks read different fixed entries of the system color array.
            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setPressColor(ColorStateList.valueOf(systemColor[6]));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setPressColor(ColorStateList.valueOf(systemColor[12]));
            }

            @Override
            public void setViewDefaultColor() {
                // Under a global theme the press color is the center pixel of a themed drawable;
                // any failure while decoding it or reading the pixel falls back to a themed color
                // list resource.
                if (VGlobalThemeUtils.isGlobalThemeActive(context)) {
                    int old_bg_color = isRom13 ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
                    try {
                        if (backgroundBitmap == null) {
                            backgroundBitmap = BitmapFactory.decodeResource(VListItemSelectorDrawable.this.context.getResources(), VGlobalThemeUtils.resolveResourceId(VListItemSelectorDrawable.this.context, R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }
                        int color = getCentralPixelColor(backgroundBitmap);
                        setPressColor(ColorStateList.valueOf(color));
                    } catch (Exception e) {
                        VLogUtils.logErrorWithException("vclickdrawable_5.0.1.1", "vigour_preference_unround_light not found:", e);
                        setPressColor(VResUtils.getColorStateListRes(context, VGlobalThemeUtils.resolveColorId(context, old_bg_color, true, "vigour_color_list_selector_background")));
                    }
                } else {
                    setPressColor(clickColor);
                }
            }
        });
    }

    /**
     * Draws the layers first, then the highlights on top: the pooled fading ones in pool order,
     * then the current one last so that it covers them. Finished components are compacted out
     * before drawing, so a completed fade-out disappears on the next frame. All highlights share
     * one paint; getPaint sets its color for the current state and each component overwrites its
     * alpha.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        removeFinishedComponents();
        int active;
        if (opacitySelector != null) {
            active = 1;
        } else {
            active = 0;
        }
        int pooled = pooledCount;
        if (active == 0 && pooled <= 0) {
            return;
        }
        final Paint p = getPaint();
        if (pooled > 0) {
            final VSelectorComponent[] drawingComponents = pooledComponents;
            for (int idx = 0; idx < pooled; idx++) {
                // A rectangle is used when no corner rounds or on the older ROM; otherwise the
                // path rounds the flagged corners with cornerRadius.
                if (hasNoCorners() || isRom13) {
                    drawingComponents[idx].drawFill(canvas, p);
                } else {
                    drawingComponents[idx].drawPath(canvas, p, cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
                }
            }
        }
        if (active != 0) {
            if (hasNoCorners() || isRom13) {
                opacitySelector.drawFill(canvas, p);
            } else {
                opacitySelector.drawPath(canvas, p, cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
            }
        }
    }

    /**
     * Always reported as translucent, because the highlight alpha varies from 0 to pressAlpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The outline is the full bounds as a rectangle, whatever the corner flags are.
     */
    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    /**
     * Attributes are read before super.inflate consumes the parser, and the array is recycled only
     * after click_color has been taken from it. Padding mode 1 is LayerDrawable's stack mode.
     */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws IOException, XmlPullParserException {
        TypedArray arr = VListItemSelectorDrawable.obtainAttributes(r, t, attrs, R.styleable.ColorDrawable);
        setPaddingMode(1);
        super.inflate(r, parser, attrs, t);
        readClickColor(arr);
        arr.recycle();
    }

    /**
     * Routed through invalidateInternal, so the highlight components and this drawable share one
     * invalidation path.
     */
    @Override
    public void invalidateSelf() {
        invalidateInternal(true);
    }

    /**
     * Returning true makes the view deliver every state change to onStateChange, which drives the
     * highlight.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Ends the current highlight's animators, which jumps its alpha to the final value instead of
     * animating, and then drops every pooled fading highlight.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        final VSelectorOpacity opacityClick = opacitySelector;
        if (opacityClick != null) {
            opacityClick.cancelAnimations();
        }
        clearComponents();
    }

    /**
     * Each component invalidates the owner on a bounds change; rectangles and paths read the new
     * bounds on the next draw.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        final VSelectorComponent opacity = opacitySelector;
        if (opacity != null) {
            opacity.onBoundsChanged();
        }
        final int count = pooledCount;
        if (count > 0) {
            VSelectorComponent[] components = pooledComponents;
            for (int i = 0; i < count; i++) {
                components[i].onBoundsChanged();
            }
        }
        invalidateSelf();
    }

    /**
     * Example: enabled and selected with focusEnabled false is not pressed, while enabled and
     * hovered is pressed either way; without state_enabled no state counts. state_active is
     * treated like state_selected.
     */
    @Override
    protected boolean onStateChange(int[] states) {
        boolean hasStateFocused = false;
        boolean hasStateHovered = false;
        boolean hasStateSelected = false;
        boolean hasStateActivated = false;
        boolean hasStatePressed = false;
        boolean hasStateEnabled = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                hasStateEnabled = true;
            } else if (state == android.R.attr.state_focused) {
                hasStateFocused = true;
            } else if (state == android.R.attr.state_pressed) {
                hasStatePressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hasStateHovered = true;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                hasStateSelected = true;
            } else if (state == android.R.attr.state_activated) {
                hasStateActivated = true;
            }
        }
        if (debugLogging) {
            VLogUtils.logDebug("vclickdrawable_5.0.1.1", "enabled:" + hasStateEnabled + " focused:" + hasStateFocused + " pressed:" + hasStatePressed + " hovered:" + hasStateHovered + " selected:" + hasStateSelected + " activated:" + hasStateActivated + " color:" + Integer.toHexString(pressColor.getColorForState(getState(), 0xFFF2F2F2)));
        }
        // 根据传入的按下状态参数，设置ViewSelectorDrawable的按下状态是pressed或unpressed。
        boolean pressed = (hasStateEnabled && hasStatePressed)
                || (hasStateEnabled && hasStateHovered)
                || (hasStateEnabled && hasStateSelected && focusEnabled)
                || (hasStateEnabled && hasStateActivated && focusEnabled);   //属性可以有:activated="true"或setActivated(true)
        if (pressFeedbackEnabled) {
            setPressedState(pressed);
        }
        // Returns LayerDrawable's result for the child layers; the highlight requests its own
        // redraws through its animator.
        return super.onStateChange(states);
    }

    /**
     * Sets whether the selected and activated states of an enabled item
     * also show the press highlight.
     *
     * @param enableFocus whether selected/activated states display the highlight.
     */
    public void setFocusEnabled(boolean enableFocus) {
        if (focusEnabled == enableFocus) {
            return;
        }
        focusEnabled = enableFocus;
    }

    /**
     * Compacts the pool in place and keeps its order. For example, [A finished, B, C finished]
     * with count 3 becomes [B, null, null] with count 1; nulling the tail releases the finished
     * components.
     */
    private void removeFinishedComponents() {
        final VSelectorComponent[] components = pooledComponents;
        final int componentCount = pooledCount;
        int shiftedCount = 0;
        for (int i = 0; i < componentCount; i++) {
            final VSelectorComponent c = components[i];
            if (!c.isFinished()) {
                components[shiftedCount++] = c;
            }
        }
        for (int i = shiftedCount; i < componentCount; i++) {
            components[i] = null;
        }
        pooledCount = shiftedCount;
    }

    /**
     * Only a change of the pressed flag starts or ends an animation, so repeated state updates
     * while the item is held leave the fade-in running.
     */
    private void setPressedState(boolean pressed) {
        if (this.pressed == pressed) {
            return;
        }
        this.pressed = pressed;
        if (pressed) {
            startPressAnimation();
        } else {
            endPressAnimation();
        }
    }

    /**
     * Reuses the current highlight if one exists and restarts its fade-in from alpha 0. When all
     * ten pool slots hold fading highlights, a new press shows nothing.
     */
    private void startPressAnimation() {
        if (pooledCount >= 10) {
            return;
        }
        if (opacitySelector == null) {
            opacitySelector = new VSelectorOpacity(this, fastAnimation);
        }
        opacitySelector.setEnterDuration(enterDuration);
        opacitySelector.setEnterInterpolator(enterInterpolator);
        opacitySelector.setAnimationType(animationType);
        // prepare invalidates the owner, so a frame is requested before the animator starts.
        opacitySelector.prepare();
        opacitySelector.playEnter();
    }

    /**
     * Hands the current highlight to the pool, where it fades out and stays drawn until finished,
     * and clears opacitySelector so that the next press creates a new one. Without a current
     * highlight this does nothing.
     */
    private void endPressAnimation() {
        final VSelectorOpacity click = opacitySelector;
        if (click != null) {
            if (pooledComponents == null) {
                pooledComponents = new VSelectorComponent[10];
            }
            // This write stays in range because startPressAnimation creates a highlight only while
            // fewer than ten are pooled.
            pooledComponents[pooledCount++] = click;
            if (click != null) {
                click.setExitDuration(exitDuration);
                click.setExitInterpolator(exitInterpolator);
                click.setAnimationType(animationType);
            }
            click.playExit();
            opacitySelector = null;
        }
    }

    /**
     * Highlight opacity comes only from the press animation and pressAlpha.
     */
    @Override
    public void setAlpha(int alpha) {
        // Alpha changes are ignored.
    }

    /**
     * The filter goes on the shared highlight paint, so it affects the press highlight but not the
     * two layers.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        getPaint().setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Hiding cancels the highlight and empties the pool at once. Becoming visible again while
     * still pressed recreates the highlight, and the jumpToCurrentState that follows ends its
     * fade-in, so it appears at full pressAlpha straight away.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        final boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            // Hide the pending ripple immediately.
            resetPress();
        } else if (changed) {
            if (pressed) {
                startPressAnimation();
            }
            jumpToCurrentState();
        }
        return changed;
    }

    /**
     * Read by each highlight as the end value of its fade-in.
     */
    public int getPressAlpha() {
        return pressAlpha;
    }

    /**
     * Created lazily and then shared by every highlight. Each call resets the color from the
     * current drawable state, using 0xFFF2F2F2 for states the list does not cover.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        final int color = pressColor.getColorForState(getState(), 0xFFF2F2F2);
        paint.setColor(color);
        return paint;
    }

    /**
     * The flag is not read; every call invalidates through LayerDrawable.
     */
    void invalidateInternal(boolean invalidateSelf) {
        super.invalidateSelf();
    }

    /**
     * cancelAnimations ends each pooled animator, which runs its listener; the slots are then
     * nulled and the count reset.
     */
    private void clearComponents() {
        int count = pooledCount;
        final VSelectorComponent[] pooledRipples = pooledComponents;
        for (int i = 0; i < count; i++) {
            final VSelectorComponent component = pooledRipples[i];
            component.cancelAnimations();
        }
        if (pooledRipples != null) {
            Arrays.fill(pooledRipples, 0, count, null);
        }
        pooledCount = 0;
        invalidateInternal(false);
    }

    /**
     * pressed is reset only when a highlight existed; the pool is cleared in either case.
     */
    private void resetPress() {
        final VSelectorOpacity opacity = opacitySelector;
        if (opacity != null) {
            opacity.cancelAnimations();
            opacitySelector = null;
            pressed = false;
        }
        clearComponents();
    }

    /**
     * Mode 1 rounds all corners, 2 the top pair and 3 the bottom pair; any other value rounds
     * none. createCornerDrawable uses the same numbering.
     */
    private void setCornerMode(int mode) {
        switch (mode) {
            case 2 -> {
                roundTopLeft = true;
                roundTopRight = true;
                roundBottomLeft = false;
                roundBottomRight = false;
            }
            case 3 -> {
                roundTopLeft = false;
                roundTopRight = false;
                roundBottomLeft = true;
                roundBottomRight = true;
            }
            case 1 -> {
                roundTopLeft = true;
                roundTopRight = true;
                roundBottomLeft = true;
                roundBottomRight = true;
            }
            default -> {
                roundTopLeft = false;
                roundTopRight = false;
                roundBottomLeft = false;
                roundBottomRight = false;
            }
        }
    }

    /**
     * Static because it runs inside the card constructor's superclass call, before any field is
     * set; the radius and fill come from resources. A type outside 1 to 3 gives a zero-radius
     * drawable, so its corner flags have no visible effect.
     */
    private static Drawable createCornerDrawable(Context
                                                         context, int cornerRadiusType) {
        int cornerRadius = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vclickdrawable_radius);
        int fillColor = VResUtils.getColorRes(context, R.color.torviria_vclickdrawable_card_default_background);
        VRoundedCornerDrawable drawable;
        if (cornerRadiusType == 1) {
            drawable = new VRoundedCornerDrawable(cornerRadius, fillColor);
        } else if (cornerRadiusType == 2) {
            drawable = new VRoundedCornerDrawable(cornerRadius, fillColor);
            drawable.setCornerRounding(true, true, false, false);
        } else if (cornerRadiusType == 3) {
            drawable = new VRoundedCornerDrawable(cornerRadius, fillColor);
            drawable.setCornerRounding(false, false, true, true);
        } else {
            drawable = new VRoundedCornerDrawable(0, fillColor);
            drawable.setCornerRounding(false, false, true, true);
        }
        return drawable;
    }

    /**
     * True only when all four flags are false, which sends draw to the rectangle fill.
     */
    private boolean hasNoCorners() {
        return !roundTopLeft && !roundTopRight && !roundBottomLeft && !roundBottomRight;
    }

    /**
     * 背景层（第 0 层）
     */
    private VRoundedCornerDrawable getBackgroundLayer() {
        final Drawable layer = this.getDrawable(0);
        if (layer instanceof VRoundedCornerDrawable vLayer) {
            return vLayer;
        }
        return null;
    }

    /**
     * 按压层（第 1 层）
     */
    private VRoundedCornerDrawable getPressedLayer() {
        final Drawable layer = this.getDrawable(1);
        if (layer instanceof VRoundedCornerDrawable vLayer) {
            return vLayer;
        }
        return null;
    }

    /**
     * Reuses and updates the existing layer-0 drawable when it is a rounded drawable, and
     * otherwise creates one. Only the default color of the state list is used. A transparent
     * background on Android 10 and later returns null, which leaves layer 0 empty.
     */
    private Drawable buildBackgroundLayer() {
        if (backgroundColor.getDefaultColor() == Color.TRANSPARENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        VRoundedCornerDrawable cornerBaseDrawable = getBackgroundLayer();
        if (cornerBaseDrawable == null) {
            cornerBaseDrawable = new VRoundedCornerDrawable(cornerRadius, backgroundColor.getDefaultColor());
            cornerBaseDrawable.setCornerRounding(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        } else {
            cornerBaseDrawable.setRadius(cornerRadius);
            cornerBaseDrawable.setFillColor(backgroundColor.getDefaultColor());
            cornerBaseDrawable.setCornerRounding(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
        return cornerBaseDrawable;
    }

    /**
     * Always a transparent fill: layer 1 carries only the corner shape, while the visible
     * highlight is painted in draw.
     */
    private Drawable buildPressedLayer() {
        VRoundedCornerDrawable selectorDrawable = getPressedLayer();
        if (selectorDrawable == null) {
            selectorDrawable = new VRoundedCornerDrawable(cornerRadius, Color.TRANSPARENT);
            selectorDrawable.setCornerRounding(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        } else {
            selectorDrawable.setRadius(cornerRadius);
            selectorDrawable.setFillColor(Color.TRANSPARENT);
            selectorDrawable.setCornerRounding(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
        return selectorDrawable;
    }

    /**
     * Rebuilds both layers from the current radius, corner flags and background, then requests a
     * redraw.
     */
    private void refreshDrawables() {
        setDrawable(0, buildBackgroundLayer());
        setDrawable(1, buildPressedLayer());
        invalidateSelf();
    }

    /**
     * 设置 item 的背景色
     */
    public void setBackgroundColor(ColorStateList backgroundColor) {
        // The layer uses only the list's default color, so per-state entries do not change the
        // background.
        this.backgroundColor = backgroundColor;
        refreshDrawables();
    }

    /**
     * Recolors only a ColorDrawable mask; in the card constructor this field stays null, so the
     * call does nothing there.
     */
    public void setColorDrawableColor(int color) {
        if (colorDrawable != null) {
            if (colorDrawable instanceof ColorDrawable) {
                ((ColorDrawable) colorDrawable).setColor(color);
            }
        }
    }

    /**
     * 设置 item 按压效果背景色
     */
    public void setPressColor(ColorStateList pressColor) {
        if (pressColor == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        this.pressColor = pressColor;
        // pressAlpha comes from the color for state_pressed, with the default color as fallback.
        // For 0x80FFFFFF it is 128, so the highlight fades in to half opacity, because each
        // component's setAlpha overrides the alpha of the paint color.
        int tempPressColor = pressColor.getColorForState(new int[]{android.R.attr.state_pressed}, pressColor.getDefaultColor());
        pressAlpha = Color.alpha(tempPressColor);
        if (debugLogging) {
            VLogUtils.logDebug("vclickdrawable_5.0.1.1", "pressColor:" + Integer.toHexString(tempPressColor) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }
        invalidateSelf();
    }

    /**
     * 设置圆角模式
     */
    public void setCornerRadiusAndCorners(int cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        // The radius and flags apply both to the layers and to the highlight path; hasNoCorners
        // decides again on the next draw.
        this.cornerRadius = cornerRadius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
        refreshDrawables();
    }

    /**
     * Reads the pixel at the rounded center: a 101 by 40 bitmap gives x 51 (50.5 rounded up) and y
     * 20.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int centralX = Math.round((float) width / 2);
        int centralY = Math.round((float) height / 2);
        int pixelValue = getPixelSafe(bitmap, centralX, centralY);
        VLogUtils.logInfo("vclickdrawable_5.0.1.1", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        return pixelValue;
    }

    /**
     * Wraps any getPixel failure, such as coordinates outside the bitmap, in a RuntimeException
     * without the cause; setViewDefaultColor catches it and uses its fallback color.
     */
    private int getPixelSafe(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * Without a theme, attributes resolve against plain resources, so theme attribute references
     * are not resolved.
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Overrides pressColor only when click_color is present. It assigns the field directly, so
     * pressAlpha keeps the value from the last setPressColor call.
     */
    private void readClickColor(TypedArray a) {
        final ColorStateList clickColorStateList =
                a.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (clickColorStateList != null) {
            pressColor = clickColorStateList;
        }
    }

    /**
     * 切换系统色开关，改变后重新获取按压颜色
     */
    public void setGlobalTheme(Context context, boolean systemColorEnabled) {
        // An unchanged value returns early, so the theme colors are reapplied only on a real
        // change.
        if (this.systemColorEnabled != systemColorEnabled) {
            this.systemColorEnabled = systemColorEnabled;
        } else {
            return;
        }
        updateThemeColors(context);
    }

    // The names the list items and screens call.
    public void setPrimaryColor(ColorStateList color) {
        setBackgroundColor(color);
    }

    public void setSecondaryColor(ColorStateList color) {
        setPressColor(color);
    }

    /**
     * Wraps the single color in a state list, so every state uses it.
     */
    public void updateSecondaryColor(int color) {
        setPressColor(ColorStateList.valueOf(color));
    }

    /**
     * Reapplies the theme colors; clickColor itself is kept.
     */
    public void refreshColors(Context context) {
        updateThemeColors(context);
    }

    public void setCardStyle(int cornerRadiusType) {
        setCornerStyle(cornerRadiusType);
    }

    /** A primary item gives press feedback, as the constructor's flag. */
    public void setIsPrimary(boolean isPrimary) {
        setPressFeedbackEnabled(isPrimary);
    }

    /** The radius with which corners round, in the order top-left, top-right, bottom-left, bottom-right. */
    public void updateCorners(int cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        setCornerRadiusAndCorners(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
    }
}
