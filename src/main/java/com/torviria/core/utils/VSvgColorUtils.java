/*
 * Recolors SVG-based drawables and loads themed copies of them, reaching into private framework
 * members by reflection. The fill methods look up named path targets inside a VectorDrawable and
 * set a fill or stroke color on each. The animated variant first pulls the inner VectorDrawable
 * out of an AnimatedVectorDrawable and passes it to the same routine. updateAnimatorColors instead
 * rewrites the start and end colors of the animators bound to named targets. Every reflective step
 * catches and logs its own exceptions, so a failure leaves the drawable unchanged and returns it
 * instead of throwing.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @hide
 */
public class VSvgColorUtils {

    /** svg AnimatedVectorDrawable 动态变色，macth和strok同时填充 **/
    public static Drawable fillAnimatedVectorColor(Drawable animatedVectorDrawable, HashMap<String, Integer> map) {
        // Type 0 lets each key pick stroke or fill by its own name, as described in
        // fillVectorColorByType.
        return fillAnimatedVectorColorByType(animatedVectorDrawable, map, 0);
    }

    /**
     * svg AnimatedVectorDrawable 动态变色
     *
     * @param animatedVectorDrawable svg图
     * @param map                    变色对应map，带透明度
     * @return 填充颜色后的svg
     * @type 0是match和strok同时填充ARGB带透明度
     * @type 1是strok填充ARGB带透明度
     * @type 2是match填充ARGB带透明度
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public static Drawable fillAnimatedVectorColorByType(
        Drawable animatedVectorDrawable, HashMap<String, Integer> map, int type) {
        // 不支持AnimatedVectorDrawable，直接返回
        if (!VViewUtils.isAnimatedVectorDrawable(animatedVectorDrawable)) {
            VLogUtils.logError("SvgColorUtil", "not AnimatedVectorDrawable");
            return animatedVectorDrawable;
        }
        // On success the result is the inner VectorDrawable, recolored in place, not the
        // AnimatedVectorDrawable that was passed in.
        Drawable aAnimatedVectorDrawable = null;
        try {
            // The inner VectorDrawable is reached through private framework fields. If a field is
            // missing or cannot be read, the original drawable is returned.
            Object aAnimatedVectorState = VReflectionUtils.getFieldValue(animatedVectorDrawable, "mAnimatedVectorState");
            // The state object's field holds the vector drawable the animated one draws; the type
            // argument is passed through to fillVectorColorByType unchanged.
            aAnimatedVectorDrawable = (Drawable) VReflectionUtils.getFieldValue(aAnimatedVectorState, "mVectorDrawable");
        } catch (Exception e) {
            VLogUtils.logError("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
            return animatedVectorDrawable;
        }
        // A missing field reads as null rather than throwing.
        if (aAnimatedVectorDrawable == null) {
            return animatedVectorDrawable;
        }
        return fillVectorColorByType(aAnimatedVectorDrawable, map, type);
    }

    /**
     * Rewrites the color animators of named targets in an AnimatedVectorDrawable. Each map key is
     * a target name, and its pair gives the start and end color. The target table comes from the
     * private mTargetNameMap field, whose keys are animators and whose values are target names.
     * The same drawable is always returned. It is changed in place when a target matched, and left
     * unchanged when the input is not an AnimatedVectorDrawable, the map is null or the field
     * cannot be read.
     */
    public static Drawable updateAnimatorColors(Drawable animatedVectorDrawable, HashMap<String, Pair<Integer, Integer>> map){
        // 不支持AnimatedVectorDrawable，直接返回
        if (animatedVectorDrawable instanceof AnimatedVectorDrawable) {
            ArrayMap resetTarMap = null;
            try {
                AnimatedVectorDrawable aAnimatedVectorDrawable = (AnimatedVectorDrawable) animatedVectorDrawable;
                Field declaredField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
                declaredField.setAccessible(true);
                Object mAnimatedVectorStateObj = declaredField.get(aAnimatedVectorDrawable);
                declaredField = mAnimatedVectorStateObj.getClass().getDeclaredField("mTargetNameMap");
                declaredField.setAccessible(true);
                // resetTarMap stays null if any reflective step throws, and that skips the loop
                // below.
                resetTarMap = (ArrayMap) declaredField.get(mAnimatedVectorStateObj);
            } catch (Exception e) {
                VLogUtils.logError("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
            }
            if (resetTarMap != null && map != null) {
                Set<Map.Entry> alMap = resetTarMap.entrySet();
                Set<Map.Entry<String, Pair<Integer, Integer>>> colorMap = map.entrySet();

                // Every table entry is compared with every map entry, so the work grows with their
                // product; a name with no matching target is simply ignored.
                for (Map.Entry aeryMap : alMap) {
                    for (Map.Entry<String, Pair<Integer, Integer>> entry : colorMap) {
                        try {
                            // 遍历当前动画与现在资源文件中对应的rect是否名称相同
                            if (((String) aeryMap.getValue()).equals(entry.getKey()) && aeryMap.getKey() instanceof AnimatorSet) {
                                ArrayList<Animator> mAnimatorSetList = ((AnimatorSet) aeryMap.getKey()).getChildAnimations();
                                if (mAnimatorSetList.size() > 0) {
                                    // Only the first child animation of the set is examined; any
                                    // later children keep their original values.
                                    Animator recodAni = mAnimatorSetList.get(0);
                                    // 判断当前动画是否为属性动画
                                    if (recodAni instanceof ObjectAnimator) {
                                        ObjectAnimator mAerObject = ((ObjectAnimator) recodAni);
                                        String aniPropert = mAerObject.getPropertyName();
                                        // Only color properties are rewritten, so a matched target
                                        // whose first animator drives some other property is left
                                        // alone.
                                        if(aniPropert.equals("fillColor") || aniPropert.equals("strokeColor")){
                                            Pair<Integer, Integer> update = entry.getValue();
                                            PropertyValuesHolder mUpdate = PropertyValuesHolder.ofInt(aniPropert, update.first,update.second);
                                            // ArgbEvaluator interpolates alpha, red, green and
                                            // blue separately; without it the two ints would be
                                            // interpolated as plain numbers and pass through
                                            // unrelated colors.
                                            mUpdate.setEvaluator(new ArgbEvaluator());
                                            // setValues replaces all of this animator's existing
                                            // value holders with the single new one.
                                            mAerObject.setValues(mUpdate);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            VLogUtils.logError("SvgColorUtil", "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
                        }
                    }
                }
            }
        } else {
            VLogUtils.logError("SvgColorUtil", "not AnimatedVectorDrawable");
        }
        return animatedVectorDrawable;
    }

    /** svg VectorDrawable 变色，macth和strok同时填充 **/
    public static Drawable fillVectorDrawableColor(Drawable vectorDrawable, HashMap<String, Integer> map) {
        return fillVectorColorByType(vectorDrawable, map, 0);
    }

    /**
     * svg VectorDrawable 变色
     *
     * @param vectorDrawable svg图
     * @param map            变色对应map，带透明度
     * @return 填充颜色后的svg
     * @type 0是match和strok同时填充ARGB带透明度
     * @type 1是strok填充ARGB带透明度
     * @type 2是match填充ARGB带透明度
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ConstantConditions"})
    public static Drawable fillVectorColorByType(Drawable vectorDrawable, HashMap<String, Integer> map, int type) {
        if (!VViewUtils.isVectorDrawable(vectorDrawable)) {// 不支持vectorFrawable，直接返回
            VLogUtils.logError("SvgColorUtil", "not VctorDrawable");
            return vectorDrawable;
        }
        Method method = null;
        try {
            // If getTargetByName cannot be found on the drawable, method stays null and the
            // drawable is returned without any change.
            method = VReflectionUtils.findMethod(vectorDrawable, "getTargetByName", String.class);
            method.setAccessible(true);
        } catch (Exception e) {
            VLogUtils.logError("SvgColorUtil", "getSvgAfterFillColor:" + e.getMessage());
        }
        if (method == null) {
            return vectorDrawable;
        }
        // Each entry is a target name and an ARGB color. Every entry is tried on its own: an
        // exception from one name is logged and the remaining names are still applied.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            try {
                String name = entry.getKey();
                Object path = method.invoke(vectorDrawable, name);

                // Type 1 sets only stroke colors and type 2 only fill colors; 0 and any other
                // value fall through to choosing by name.
                if (type == 1) {
                    VReflectionUtils.invokeMethod(path, "setStrokeColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                } else if (type == 2) {
                    VReflectionUtils.invokeMethod(path, "setFillColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                } else if (name.contains("STROKE")) {
                    VReflectionUtils.invokeMethod(path, "setStrokeColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                } else {
                    VReflectionUtils.invokeMethod(path, "setFillColor", new Class[]{int.class}, new Object[]{entry.getValue()});
                }
            } catch (
                Exception e) {
                VLogUtils.logError("SvgColorUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        }
        // The same object is returned, recolored in place.
        return vectorDrawable;
    }

    /**
     * 根据透明度重新设置DrawAble
     *
     * @param drawable 待设置的drawable
     * @param alpha    透明度，0~255
     * @return 设置透明图后的drawable
     */
    public static Drawable cloneWithAlpha(Drawable drawable, int alpha) {
        // newDrawable builds a fresh drawable from the shared constant state, and mutate gives it
        // its own state, so setAlpha does not also fade other drawables built from that state.
        // Alpha runs from 0, fully transparent, to 255, opaque.
        Drawable newDrawable = drawable.getConstantState().newDrawable().mutate();
        newDrawable.setAlpha(alpha);
        return newDrawable;
    }

    /**
     * 获取AnimatedVectorDrawable
     */
    public static AnimatedVectorDrawable getAnimatedVectorDrawable(Context context, int appearanceId, int resId) {
        // The theme built from appearanceId resolves theme attributes inside the resource. The
        // resource must be an animated-vector, otherwise the cast throws.
        Context themeContext = new ContextThemeWrapper(context, appearanceId);
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) context.getResources().getDrawable(resId, themeContext.getTheme());
        // mutate gives this instance its own state, so recoloring it later does not show up in
        // other drawables loaded from resId.
        drawable.mutate();
        return drawable;
    }

    /**
     * 获取VectorDrawable
     */
    public static VectorDrawable getVectorDrawable(Context context, int appearanceId, int resId) {
        Context themeContext = new ContextThemeWrapper(context, appearanceId);
        // The cast throws ClassCastException unless resId is a vector resource.
        VectorDrawable drawable = (VectorDrawable) context.getResources().getDrawable(resId, themeContext.getTheme());
        drawable.mutate();
        return drawable;
    }

    // The older names the widgets call.
    public static Drawable getAlphaDrawable(Drawable drawable, int alpha) {
        return cloneWithAlpha(drawable, alpha);
    }

    public static Drawable setAnimatedPathColors(Drawable animatedVectorDrawable, HashMap<String, Integer> map) {
        return fillAnimatedVectorColor(animatedVectorDrawable, map);
    }

    public static Drawable setAnimatedTargetColors(Drawable animatedVectorDrawable, HashMap<String, Pair<Integer, Integer>> map) {
        return updateAnimatorColors(animatedVectorDrawable, map);
    }

    public static Drawable setDrawablePathColors(Drawable vectorDrawable, HashMap<String, Integer> map) {
        return fillVectorDrawableColor(vectorDrawable, map);
    }

    public static AnimatedVectorDrawable loadAnimatedVectorDrawable(Context context, int appearanceId, int resId) {
        return getAnimatedVectorDrawable(context, appearanceId, resId);
    }

    public static VectorDrawable loadVectorDrawable(Context context, int appearanceId, int resId) {
        return getVectorDrawable(context, appearanceId, resId);
    }
}
