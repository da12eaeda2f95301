/*
 * Builds drawables for a gear-style seek bar and offers helpers for shapes, state lists, bitmaps
 * and vector recoloring. The two gear builders stack a background track, a secondary layer and a
 * progress layer in a LayerDrawable tagged with the standard ProgressBar layer ids, so a
 * ProgressBar can set the level of each layer; the scale wrappers turn that level into a width.
 * The vector helpers reach hidden VectorDrawable members by reflection, and fillSvgColor caches
 * the reflected handles in static fields on first use and reuses them. Reflection failures are
 * logged or swallowed, and the input drawable or default value is returned.
 */
package com.torviria.widget.vgearseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VSeekbarUtil {
    /**
     * Reflective handles cached by fillSvgColor; each stays null until that method first resolves
     * it, and later calls reuse it.
     */
    private static Field targetsMapField;
    private static Method fillColorMethod;
    private static Method strokeColorMethod;
    private static Field vectorStateField;
    private static final String TAG = "VSeekbarUtil";

    public static LayerDrawable createGearDrawable(Context context,
                                                   int progressColor, int thumbColor, int indicatorDotColor) {
        int height = context.getResources()
                .getDimensionPixelSize(R.dimen.seekbar_gear_width);
        // Both round flags are passed as true, so corners are rounded and the disabled fill is
        // faded.
        return createGearLayerDrawable(
                context,
                progressColor,
                thumbColor,
                indicatorDotColor,
                height,
                true,
                true
        );
    }

    public static LayerDrawable createGearLayerDrawable(Context context,
                                                        int trackColor,
                                                        int fillColor,
                                                        int stepDotColor,
                                                        int height,
                                                        boolean isRoundTrack,
                                                        boolean isRoundFill) {
        // A zero or negative height falls back to the default dimension.
        int trackHeight = height > 0 ? height : context.getResources()
                .getDimensionPixelSize(R.dimen.seekbar_gear_width);

        // integer half of the height, widened to float
        float cornerRadius = trackHeight / 2;

        GradientDrawable track = createShapeDrawable(-1, -1, trackColor, true, 0f);
        GradientDrawable stepDots = createShapeDrawable(-1, -1, stepDotColor, true, 0f);
        // Width scale 1 with height scale -1 lets the drawable level shrink only the width (level
        // 0 hides it, 10000 shows the full width), and the ClipDrawable then clips horizontally
        // from the left by the same level.
        ScaleDrawable stepDotsScale = new ScaleDrawable(stepDots, Gravity.LEFT, 1f, -1);
        ClipDrawable clippedStepDots = new ClipDrawable(stepDotsScale, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable thumb = createShapeDrawable(-1, -1, fillColor, true, 0f);

        // The radius is half the track height, so a 12 px track gets 6 px corners and pill-shaped
        // ends; when false, the shapes keep the 0 radius set by createShapeDrawable.
        if (isRoundTrack) {
            track.setCornerRadius(cornerRadius);
            stepDots.setCornerRadius(cornerRadius);
            thumb.setCornerRadius(cornerRadius);
        }

        float alpha = 0.4f;
        // ColorStateList picks the first matching entry, so the disabled entry comes first; it
        // fades the fill alpha by 0.4 only when isRoundFill is true, while the enabled entry
        // always keeps the plain fill color.
        ColorStateList disabledTint = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}},
                new int[]{isRoundFill ? withAlpha(fillColor, alpha) : fillColor, fillColor}
        );
        thumb.setColor(disabledTint);

        ScaleDrawable mFillScale = new ScaleDrawable(thumb, Gravity.LEFT, 1, -1);
        ClipDrawable clippedThumb = new ClipDrawable(mFillScale, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] layers = new Drawable[]{track, clippedStepDots, clippedThumb};
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // These ids let a ProgressBar find each layer and drive its level from progress and
        // secondary progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // Only the background layer is centered and given a fixed height; the other two layers
        // fill the full bounds.
        layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerHeight(0, trackHeight);

        return layerDrawable;
    }

    public static LayerDrawable createGearLayerFromDrawables(Context context,
                                                             Drawable track,
                                                             Drawable fill,
                                                             Drawable segment,
                                                             int height,
                                                             boolean isRoundDrawable) {
        // Returns null when the track or fill is missing; a missing segment is accepted.
        if (track == null || fill == null) {
            return null;
        }

        int trackHeight = height > 0 ? height : context.getResources()
                .getDimensionPixelSize(R.dimen.seekbar_gear_width);

        float cornerRadius = trackHeight / 2f;

        // without a segment drawable the track drawable is used for the secondary layer
        if (!isRoundDrawable){
            // Non-round sources are rasterized into rounded bitmap drawables with the radius cut
            // to an int, e.g. a 15 px height gives 7.5 and then 7 px; segmentSource is chosen
            // before track is replaced, so it rasterizes the original drawable.
            Drawable segmentSource = segment != null ? segment : track;
            track = createRoundedDrawable(context, track, (int) cornerRadius);
            fill = createRoundedDrawable(context, fill, (int) cornerRadius);
            segment = createRoundedDrawable(context, segmentSource, (int) cornerRadius);
        }else if (segment == null){
            segment = track;
        }

        // Unlike createGearLayerDrawable, fill is layer 1 and the segment is layer 2, and neither
        // is clipped, only scaled by level.
        Drawable[] layers = new Drawable[]{
                track,
                new ScaleDrawable(fill, Gravity.LEFT, 1, -1),
                new ScaleDrawable(segment, Gravity.LEFT, 1, -1)
        };
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        // Here layer 1 takes the progress id and layer 2 the secondary progress id, the reverse of
        // createGearLayerDrawable.
        layerDrawable.setId(1, android.R.id.progress);
        layerDrawable.setId(2, android.R.id.secondaryProgress);

        // All three layers are centered and fixed to the track height.
        layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
        layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);

        layerDrawable.setLayerHeight(0, trackHeight);
        layerDrawable.setLayerHeight(1, trackHeight);
        layerDrawable.setLayerHeight(2, trackHeight);
        return layerDrawable;
    }


    /**
     * Passing -1 for either dimension skips setSize, which leaves no intrinsic size. The corner
     * radius applies only to rectangles; an oval ignores it.
     */
    public static GradientDrawable createShapeDrawable(int width, int height, int color, boolean isRect, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        if (width != -1 && height != -1) {
            drawable.setSize(width, height);
        }
        if (isRect){
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
        }else {
            drawable.setShape(GradientDrawable.OVAL);
        }
        drawable.setColor(color);
        return drawable;
    }


    public static StateListDrawable createEnabledStateDrawable(Context context,
                                                               Drawable enableDrawable,
                                                               Drawable disableDrawable) {
        final StateListDrawable drawable = new StateListDrawable();
        // Order matters: StateListDrawable picks the first matching entry, and the empty set
        // matches any state, so the disabled entry must come before it.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{}, enableDrawable);
        return drawable;
    }

    public static StateListDrawable createStateListDrawable(Drawable normal,
                                                            Drawable pressed,
                                                            Drawable selected) {
        // Returns null without a normal drawable. Pressed is added before selected, so a view that
        // is both pressed and selected shows the pressed drawable; the empty-state normal entry
        // comes last as the fallback.
        if (normal == null) return null;

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressed != null) stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (selected != null) stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{ }, normal);

        return stateListDrawable;
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncation: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain color, yield null.
        if (width <= 0 || height <= 0) return null;
        // Non-opaque drawables need ARGB_8888 to keep transparency; opaque ones use the smaller
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // If setNightMode is missing or throws, a fresh Canvas over the same bitmap is used
        // instead.
        try{
            canvas.setNightMode(0);
        }catch (NoSuchMethodError | Exception exception){
            canvas = new Canvas(bitmap);
        }

        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int withAlpha(int color, float alpha) {
        // Scales the existing alpha instead of replacing it: 0x80FF0000 with 0.4 gives 128 × 0.4 =
        // 51.2, truncated to 51 (0x33), so the result is 0x33FF0000.
        int alphaValue = (int) (Color.alpha(color) * alpha);
        return (alphaValue << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Rasterizes the drawable at its intrinsic size through drawableToBitmap, so later scaling
     * stretches the bitmap; the int parameter is the corner radius in pixels.
     */
    public static Drawable createRoundedDrawable(Context context, Drawable drawable, int pixel_8dp) {
        RoundedBitmapDrawable roundShadow = RoundedBitmapDrawableFactory.create(context.getResources(), drawableToBitmap(drawable));
        roundShadow.setCornerRadius(pixel_8dp);
        return roundShadow;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Calls the hidden android.os.SystemProperties.get(key, default) by reflection; any
            // failure leaves the default as the result.
            @SuppressLint("PrivateApi") final Class<?> spClz = Class.forName("android.os.SystemProperties");
            value = (String) spClz.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Recolors named paths of a platform VectorDrawable in place and returns the same instance;
     * other drawable types come back untouched.
     */
    public static Drawable applySvgFillColor(Drawable drawable, HashMap<String, Integer> colorMap) {
        VectorDrawable vectorDrawable;
        if (drawable instanceof VectorDrawable) {
            vectorDrawable = (VectorDrawable) drawable;
        } else {
            VLogUtils.d(TAG, "not VectorDrawable");
            return drawable;
        }
        try {
            Method targetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            targetByNameMethod.setAccessible(true);
            // An exception at any entry, such as one for a name with no target, ends the loop
            // there, so later entries are not applied.
            for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                Object vGPathBasic = targetByNameMethod.invoke(vectorDrawable, entry.getKey());
                Method setFillColorMethod = vGPathBasic.getClass().getDeclaredMethod("setFillColor", int.class);
                setFillColorMethod.setAccessible(true);
                setFillColorMethod.invoke(vGPathBasic, entry.getValue());
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getSvgAfterFillColor:" + e.getMessage());
        }
        return drawable;
    }

    /**
     * Follows the same steps as applySvgFillColor but calls setStrokeColor on each named target.
     */
    public static Drawable applySvgStrokeColor(Drawable drawable, HashMap<String, Integer> colorMap) {
        VectorDrawable vectorDrawable;
        if (drawable instanceof VectorDrawable) {
            vectorDrawable = (VectorDrawable) drawable;
        } else {
            VLogUtils.d(TAG, "not VectorDrawable");
            return drawable;
        }
        try {
            Method targetByNameMethod = VectorDrawable.class.getDeclaredMethod(
                    "getTargetByName", String.class);
            targetByNameMethod.setAccessible(true);
            for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                Object vGPathBasic = targetByNameMethod.invoke(vectorDrawable, entry.getKey());
                Method setFillColorMethod = vGPathBasic.getClass().getDeclaredMethod(
                        "setStrokeColor", int.class);
                setFillColorMethod.setAccessible(true);
                setFillColorMethod.invoke(vGPathBasic, entry.getValue());
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getSvgAfterFillColor:" + e.getMessage());
        }

        return drawable;
    }

    @SuppressWarnings("unchecked")
    public static VectorDrawable fillSvgColor(Context c, @DrawableRes int resourceId, Map<String, Integer> fillColors, Map<String, Integer> strokeColors) {
        CustomVectorDrawable customDs = CustomVectorDrawable.createFromResources(c.getResources(), resourceId);
        try {
            // Colors are applied by reflection into the loaded drawable's state, which reaches
            // each path by name through its mVGTargetsMap.
            Class<?> vectorStateCls = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> vFullPathCls = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            // Each handle is resolved once and then reused from the static fields.
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }
            Object vectorState = vectorStateField.get(customDs);
            if (targetsMapField == null) {
                targetsMapField = vectorStateCls.getDeclaredField("mVGTargetsMap");
                targetsMapField.setAccessible(true);
            }
            ArrayMap<String, ?> mVGTargetsMap = (ArrayMap<String, ?>) targetsMapField.get(vectorState);
            if (fillColorMethod == null) {
                fillColorMethod = vFullPathCls.getDeclaredMethod("setFillColor", int.class);
                fillColorMethod.setAccessible(true);
            }
            if (strokeColorMethod == null) {
                strokeColorMethod = vFullPathCls.getDeclaredMethod("setStrokeColor", int.class);
                strokeColorMethod.setAccessible(true);
            }
            // Fill colors are applied before stroke colors. An exception at any entry, such as a
            // name missing from the map, skips every later entry in both maps, and the drawable is
            // returned as far as it got.
            for (String pathName : fillColors.keySet()) {
                fillColorMethod.invoke(mVGTargetsMap.get(pathName), fillColors.get(pathName));
            }
            for (String pathName : strokeColors.keySet()) {
                strokeColorMethod.invoke(mVGTargetsMap.get(pathName), strokeColors.get(pathName));
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "fillSvgColor error:" + e.getMessage());
        }
        return customDs;
    }



    public static VectorDrawableCompat createVectorDrawableCompat(Context context, int style, @DrawableRes int resId) {
        // The style's theme resolves theme attributes in the vector; mutate gives this drawable
        // its own state, so recoloring it does not reach other drawables loaded from the same
        // resource.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context,  style);
        VectorDrawableCompat drawableCompat = (VectorDrawableCompat) VectorDrawableCompat.create(
                context.getResources(), resId,  contextThemeWrapper.getTheme()).mutate();
        return drawableCompat;
    }

    public static Drawable setVectorTargetFillColor(Context context, int resId, String name, int color) {
        VectorDrawableCompat drawableCompat = createVectorDrawableCompat(context, 0, resId);
        if (drawableCompat != null) {
            Object path = drawableCompat.getTargetByName(name);
            // Only a full-path target is recolored; a name that matches nothing or matches a group
            // is ignored, and the drawable is returned unchanged.
            if (path instanceof VectorDrawableCompat.VFullPath) {
                ((VectorDrawableCompat.VFullPath) path).setFillColor(color);
            }
        }
        return drawableCompat;
    }
}
