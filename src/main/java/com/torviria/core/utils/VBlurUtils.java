/*
 * Applies a platform blur, called material, to views by calling hidden View and Configuration
 * methods through reflection. Each looked-up Method is cached in a static field after its first
 * use. setBlurEffect and its wrappers check several switches: the static global flags, a one-time
 * feature probe, the system blur switch read from Configuration, the device brand and the per-call
 * flags. If any check fails, the view's material is cleared. Otherwise a blur type is mapped
 * through a day or night table to a material number, optional VBlurParams values may replace it,
 * and applyMaterial sets it before FPS, radii, alpha, region and the other extras follow. Clipped
 * params go instead through setBlurEffectCustomized, which sets material 0 and then makes a
 * ten-argument customized call.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.View;

import com.torviria.core.R;
import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VBlurUtils {
    /**
     * Master switch that isGlobalBlurEnabled and isSpaceSystemEnabled AND into every blur gate; it
     * starts true.
     */
    private static boolean sGlobalBlurEnabled = true;
    /**
     * Reflected Method caches: each is null until first use, is then looked up once from the class
     * of the first view passed, and is reused for every later view of any class.
     */
    private static Method setMaterialMethod = null;
    private static Method setMaterialCornerRadius4Method = null;
    private static Method enableMaterialG2StyleMethod = null;
    private static Method setMaterialCornerRadiusMethod = null;
    private static Method clearMaterialMethod = null;
    private static Method isFeatureSupportMethod = null;
    private static Method setMaterialAlphaMethod = null;
    private static Method setGrayClearMethod = null;
    /**
     * Memo for isFeatureSupported: once this flag is set the stored result is returned, including
     * a false left by a failed probe.
     */
    private static boolean sFeatureSupportChecked = false;
    private static boolean isFoldPatchSupportBlur = false;
    private static Method getFeatureAttributeMethod = null;
    private static Method setMaterialCustomizedMethod = null;
    private static Method getSpaceSystemModeMethod = null;
    /**
     * When true, every blur switch mode other than 2 resolves to the night tables in
     * getMaterialByMode and getClearTypeByMode.
     */
    private static boolean sIsNightModeAdaptable = false;
    private static boolean sGlobalWindowBlurEnabled = true;
    private static boolean sGlobalViewBlurEnabled = false;
    /**
     * Uses the same codes as the blurSwitchMode argument (1 night, 2 day, -1 opposite of theme)
     * and is checked after it, so a mode of 1 or 2 wins over this value, while a config of 1
     * forces night for mode 0 or -1.
     */
    private static int sMaterialNightModeConfig = 0;
    private static float sDefaultCornerRadius = VPixelUtils.dp2Px(16f);
    /**
     * Lookup tables from blur type to material number (day and night) and to gray clear type,
     * built on the first lookup that needs them and not changed after that.
     */
    private static Map<Integer, Integer> materialMap;
    private static Map<Integer, Integer> materialNightMap;
    private static Map<Integer, Integer> clearTypeMap;
    private static Map<Integer, Integer> clearTypeNightMap;

    /**
     * Passes the rectangle and scale by name to the view's setMaterialRegion(RectF, float) through
     * VReflectionUtils; a null view does nothing.
     */
    public static void setMaterialRegion(View view, RectF rectF, float scaleFactor) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setMaterialRegion", new Class[]{RectF.class, float.class}, new Object[]{rectF, scaleFactor});
    }

    /**
     * viewblur开关(隐藏底层背景内容的开关)，默认关闭
     */
    public static void setViewBlurEnabled(boolean enable) {
        sGlobalViewBlurEnabled = enable;
    }

    /**
     * The request is logged before the null check. If the method lookup yields null, invoking it
     * throws, and the catch only logs the failure, so the call has no effect.
     */
    public static void setGrayClear(View view, int clearType) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "setGrayClear-clearType:" + clearType);
        }
        if (view == null) {
            return;
        }
        if (setGrayClearMethod == null) {
            setGrayClearMethod = VReflectionUtils.findMethod(view, "setGrayClear", int.class);
        }
        try {
            setGrayClearMethod.invoke(view, clearType);
            VLogUtils.logDebug("VBlurUtils", "sMethodGrayClear success:" + clearType);
        } catch (Exception e) {
            VLogUtils.logDebug("VBlurUtils", "sMethodGrayClear fail:" + e.getMessage());
        }
    }

    /**
     * Sets the material and content type through setMaterial(int, int), searched up the view's
     * class hierarchy, and returns that method's boolean. view must be non-null because its class
     * is read before any check; a missing method or any invocation error returns false.
     */
    public static boolean applyMaterial(View view, int materialValue, int smoothValue) {
        if (setMaterialMethod == null) {
            setMaterialMethod = VReflectionUtils.findMethodInHierarchy(view.getClass(), "setMaterial", int.class, int.class);
        }

        boolean blurResult = false;
        Method method = setMaterialMethod;
        if (method == null) {
            VLogUtils.logDebug("VBlurUtils", "Method setBlurEffect is null");
            return false;
        } else {
            try {
                // Opened so that the invoke also works when the found method is not public.
                method.setAccessible(true);
                blurResult = (boolean) setMaterialMethod.invoke(view, materialValue, smoothValue);
                VLogUtils.logDebug("VBlurUtils", "blur result is " + blurResult);
            } catch (Exception e) {
                VLogUtils.logError("VBlurUtils", "invoke setMaterial error " + e.getMessage());
                return false;
            }
        }

        return blurResult;
    }

    /**
     * A null context falls back to the view's own context for the global blur gate; when blur is
     * off the alpha is not applied at all.
     */
    public static void applyMaterialAlpha(Context context, View view, float alpha) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "setMaterialAlpha-alpha:" + alpha);
        }
        if (view == null) {
            return;
        }
        if (!isGlobalBlurEnabled(context == null ? view.getContext() : context)) {
            return;
        }
        if (setMaterialAlphaMethod == null) {
            setMaterialAlphaMethod = VReflectionUtils.findMethod(view, "setMaterialAlpha", float.class);
        }
        try {
            setMaterialAlphaMethod.invoke(view, alpha);
        } catch (Exception e) {
            VLogUtils.logDebug("VBlurUtils", "sMethodSetMaterialAlpha fail:" + e.getMessage());
        }
    }

    /**
     * Always passes a null context, so the gate uses the view's own context.
     */
    public static void setMaterialAlpha(View view, float alpha) {
        applyMaterialAlpha(null, view, alpha);
    }

    public static void setWindowBlurAutoClip(View view, boolean clip) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setWindowBlurAutoClipToOutline", new Class[]{boolean.class}, new Object[]{clip});
    }

    public static void setDarkenPercent(View view, float percent) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setMaterialDarkenPercent", new Class[]{float.class}, new Object[]{percent});
    }

    /**
     * setBlurEffect calls this with params.getMaterial(), or with 60 when params give none.
     */
    public static void setMaterialFps(View view, int fps) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setMaterialFPS", new Class[]{int.class}, new Object[]{fps});
    }

    /**
     * setBlurEffectCustomized resets this to false after a successful customized call, and
     * params.getVariant() may then set it again.
     */
    public static void setForceUpdateBg(View view, boolean update) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setMaterialForceUpdateBg", new Class[]{boolean.class}, new Object[]{update});
    }

    /**
     * Gated on the global blur switch for the view's context; setBlurEffect passes true exactly
     * when params.getAlignment() is not -1.
     */
    public static void setG2Style(View view, boolean smooth) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "setMaterialG2Style-enable:" + smooth);
        }
        if (view == null) {
            return;
        }
        if (!isGlobalBlurEnabled(view.getContext())) {
            return;
        }
        if (enableMaterialG2StyleMethod == null) {
            enableMaterialG2StyleMethod = VReflectionUtils.findMethod(view, "enableMaterialG2Style", boolean.class);
        }
        try {
            enableMaterialG2StyleMethod.invoke(view, smooth);
        } catch (Exception e) {
            VLogUtils.logError("VBlurUtils", "setMaterialG2Style fail:" + e.getMessage());
        }
    }

    public static void setGroupId(View view, int groupId) {
        if (view == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(view, "setMaterialGroupID", new Class[]{int.class}, new Object[]{groupId});
    }

    /**
     * Lets every exit path report its result without checking for a null callback.
     */
    private static void notifyCallback(IBlurSetCallback callback, boolean result) {
        if (callback != null) {
            callback.onBlurResult(result);
        }
    }

    /**
     * Both blur paths call this whenever a gate refuses blur, so a view that was blurred earlier
     * loses its material; failures are only logged.
     */
    public static void clearMaterial(View view) {
        if (view == null) {
            return;
        }
        if (clearMaterialMethod == null) {
            clearMaterialMethod = VReflectionUtils.findMethod(view, "clearMaterial");
        }
        try {
            clearMaterialMethod.invoke(view);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VBlurUtils", "clearMaterial success");
            }
        } catch (Exception e) {
            VLogUtils.logDebug("VBlurUtils", "clearMaterial error:" + e.getMessage());
        }
    }

    /**
     * Only type 19 is a key, giving 1 by day and 2 by night. Any other type makes the null lookup
     * throw NullPointerException on unboxing, so type must be 19.
     */
    private static int getClearType(Context context, boolean isNightMode, int type) {
        initClearTypeMap();
        initClearTypeNightMap();
        return isNightMode ? clearTypeNightMap.get(type) : clearTypeMap.get(type);
    }

    /**
     * Uses the same day/night resolution as getMaterialByMode but reads the clear type tables; for
     * example, mode 2 always gives the day value 1 for type 19.
     */
    private static int getClearTypeByMode(Context context, View view, int type, int blurSwitchMode) {
        if (context == null) {
            context = view.getContext();
        }
        // 1: 强制夜间, 2: 强制日间, -1: 与当前主题相反, 其他: 跟随当前主题
        int clearType;
        if (blurSwitchMode != 1 && (!sIsNightModeAdaptable || blurSwitchMode == 2)) {
            int nightModeConfig = sMaterialNightModeConfig;
            if (nightModeConfig != 1 || blurSwitchMode == 2) {
                if (blurSwitchMode != 2 && nightModeConfig != 2) {
                    if (blurSwitchMode != -1 && nightModeConfig != -1) {
                        clearType = getClearType(context, VThemeIconUtils.isNightMode(context), type);
                    } else {
                        clearType = getClearType(context, !VThemeIconUtils.isNightMode(context), type);
                    }
                } else {
                    clearType = getClearType(context, false, type);
                }
            } else {
                clearType = getClearType(context, true, type);
            }
        } else {
            clearType = getClearType(context, true, type);
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "getClearTypeByMode-view:" + view + ",type:" + type + ",materialNightMode:" + blurSwitchMode + ",clearType:" + clearType);
        }
        return clearType;
    }

    /**
     * Unlike isGlobalBlurEnabled(Context), this skips the system blur switch and checks only the
     * feature probe and the master flag.
     */
    @Deprecated
    public static boolean isSpaceSystemEnabled() {
        return isFeatureSupported() && sGlobalBlurEnabled;
    }

    /**
     * True only when the master flag, the one-time feature probe and the system switch read from
     * the context's Configuration are all on.
     */
    public static boolean isGlobalBlurEnabled(Context context) {
        return (sGlobalBlurEnabled && isBlurSupported(context));
    }

    public static boolean isViewBlurEnabled() {
        return sGlobalViewBlurEnabled;
    }

    /**
     * Maps a blur type to a material number; for example, type 6 gives 201 by day and 251 by
     * night. type must be a key in both tables (0 to 19 except 8), otherwise unboxing the null
     * lookup throws NullPointerException.
     */
    public static int getMaterial(Context context, boolean isNightMode, int type) {
        initMaterialMap();
        initMaterialNightMap();
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "getMaterial-isNightMode:" + isNightMode + ",type:" + type);
        }
        return isNightMode ? materialNightMap.get(type) : materialMap.get(type);
    }

    /**
     * Chooses day or night from the call's mode first, then from sMaterialNightModeConfig, then
     * from the current theme: mode 1 gives night and mode 2 gives day; otherwise a config of 1
     * gives night, 2 gives day, and a mode or config of -1 inverts VThemeIconUtils.isNightMode.
     * Trace: mode 0, config 0, day theme and type 4 give 204; the same inputs with mode -1 give
     * 254.
     */
    private static int getMaterialByMode(Context context, View view, int type, int materialNightMode) {
        if (context == null) {
            context = view.getContext();
        }
        // 1: 强制夜间, 2: 强制日间, -1: 与当前主题相反, 其他: 跟随当前主题
        int material;
        // Entered only when the mode is not 1 and either night adaptation is off or the mode is 2;
        // the else branch is the forced-night case.
        if (materialNightMode != 1 && (!sIsNightModeAdaptable || materialNightMode == 2)) {
            int nightModeConfig = sMaterialNightModeConfig;
            if (nightModeConfig != 1 || materialNightMode == 2) {
                if (materialNightMode != 2 && nightModeConfig != 2) {
                    if (materialNightMode != -1 && nightModeConfig != -1) {
                        material = getMaterial(context, VThemeIconUtils.isNightMode(context), type);
                    } else {
                        material = getMaterial(context, !VThemeIconUtils.isNightMode(context), type);
                    }
                } else {
                    material = getMaterial(context, false, type);
                }
            } else {
                material = getMaterial(context, true, type);
            }
        } else {
            material = getMaterial(context, true, type);
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "getMaterialByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightMode);
        }
        return material;
    }

    /**
     * A null context makes getMaterialByMode use the view's own context for the theme check.
     */
    private static int getMaterialForView(View view, int type, int materialNightMode) {
        return getMaterialByMode(null, view, type, materialNightMode);
    }

    /**
     * Reads the hidden getSpaceSystemMode from the context's Configuration. A null context, a null
     * Configuration or any reflection failure yields 2, which isSystemBlurSwitchOn treats as on.
     */
    public static int getSystemBlurSwitch(Context context) {
        if (context == null) {
            VLogUtils.logDebug("VBlurUtils", "getSystemBlurSwitchByConfig-context is null");
            return 2;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            VLogUtils.logDebug("VBlurUtils", "getSystemBlurSwitchByConfig-configuration is null");
            return 2;
        }
        try {
            if (getSpaceSystemModeMethod == null) {
                // getDeclaredMethod finds only methods declared by this Configuration's own
                // runtime class, not inherited ones; a miss throws and ends in the fallback 2. The
                // Method found for the first class is cached and reused.
                getSpaceSystemModeMethod = configuration.getClass().getDeclaredMethod("getSpaceSystemMode");
                getSpaceSystemModeMethod.setAccessible(true);
            }
            int returnValue = (int)getSpaceSystemModeMethod.invoke(configuration);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("VBlurUtils", "GetSpaceSystemMode success-value:" + returnValue);
            }
            return returnValue;
        } catch (Exception e) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.logError("VBlurUtils", "GetSpaceSystemMode error");
            }
            return 2;
        }
    }

    private static void initClearTypeMap() {
        if (clearTypeMap == null) {
            clearTypeMap = new HashMap<>();
            clearTypeMap.put(19, 1);
        }
    }

    private static void initClearTypeNightMap() {
        if (clearTypeNightMap == null) {
            clearTypeNightMap = new HashMap<>();
            clearTypeNightMap.put(19, 2);
        }
    }

    /**
     * Uses exactly the same keys as initMaterialMap, so any type known by day is also known by
     * night.
     */
    private static void initMaterialNightMap() {
        if (materialNightMap == null) {
            materialNightMap = new HashMap<>();
            materialNightMap.put(0, 256);
            materialNightMap.put(1, 257);
            materialNightMap.put(2, 252);
            materialNightMap.put(3, 258);
            materialNightMap.put(4, 254);
            materialNightMap.put(5, 260);
            materialNightMap.put(6, 251);
            materialNightMap.put(7, 259);
            materialNightMap.put(9, 255);
            materialNightMap.put(10, 261);
            materialNightMap.put(11, 253);
            materialNightMap.put(12, 262);
            materialNightMap.put(13, 263);
            materialNightMap.put(18, 264);
            materialNightMap.put(19, 265);
            materialNightMap.put(14, 51);
            materialNightMap.put(15, 52);
            materialNightMap.put(16, 53);
            materialNightMap.put(17, 54);
        }
    }

    private static void initMaterialMap() {
        if (materialMap == null) {
            materialMap = new HashMap<>();
            materialMap.put(0, 206);
            materialMap.put(1, 207);
            materialMap.put(2, 202);
            materialMap.put(3, 208);
            materialMap.put(4, 204);
            materialMap.put(5, 210);
            materialMap.put(6, 201);
            materialMap.put(7, 209);
            materialMap.put(9, 205);
            materialMap.put(10, 211);
            materialMap.put(11, 203);
            materialMap.put(12, 212);
            materialMap.put(13, 213);
            materialMap.put(18, 214);
            materialMap.put(19, 215);
            materialMap.put(14, 1);
            materialMap.put(15, 2);
            materialMap.put(16, 3);
            materialMap.put(17, 4);
        }
    }

    /**
     * 判断系统开关是否开启
     */
    public static boolean isSystemBlurSwitchOn(Context context) {
        // Only the value 2 counts as on, and because getSystemBlurSwitch falls back to 2, an
        // unreadable setting also counts as on.
        int switchValue = getSystemBlurSwitch(context);
        return switchValue == 2;
    }

    /**
     * Probes android.util.FtFeature by reflection: the feature must be reported as supported, and
     * its version attribute (default "1") must parse to 2. Any exception, including a version that
     * is not a number, stores false. The checked flag is set before the probe, so the result is
     * never recomputed.
     */
    @Deprecated
    public static boolean isFeatureSupported() {
        if (sFeatureSupportChecked) {
            return isFoldPatchSupportBlur;
        }
        boolean fold;
        sFeatureSupportChecked = true;
        try {
            Class<?> ftFeatureClass = Class.forName("android.util.FtFeature");
            if (isFeatureSupportMethod == null) {
                isFeatureSupportMethod = ftFeatureClass.getDeclaredMethod("isFeatureSupport", String.class);
                isFeatureSupportMethod.setAccessible(true);
            }
            Boolean support = (Boolean) isFeatureSupportMethod.invoke(null, new Object[]{"vivo.software.spacesystem"});
            if (support != null && support) {
                if (getFeatureAttributeMethod == null) {
                    getFeatureAttributeMethod = ftFeatureClass.getDeclaredMethod("getFeatureAttribute",
                            String.class, String.class, String.class);
                    getFeatureAttributeMethod.setAccessible(true);
                }
                String version = (String) getFeatureAttributeMethod.invoke(ftFeatureClass,
                        "vivo.software.spacesystem", "version", "1");
                fold = Integer.parseInt(version) == 2;
            }  else {
                fold = false;
            }
            isFoldPatchSupportBlur = fold;
        } catch (Exception e) {
            VLogUtils.logError("VBlurUtils", "isFeatureSupport failed: " + e.toString());
            isFoldPatchSupportBlur = false;
        }
        return isFoldPatchSupportBlur;
    }

    public static boolean isBlurSupported(Context context) {
        return isFeatureSupported() && isSystemBlurSwitchOn(context);
    }

    /**
     * Applies one radius through setMaterialCornerRadius(float); if the view class has no such
     * method, nothing happens and nothing is logged.
     */
    public static void setCornerRadius(View view, float cornerRadius) {
        if (view == null) {
            return;
        }
        if (setMaterialCornerRadiusMethod == null) {
            setMaterialCornerRadiusMethod = VReflectionUtils.findMethodInHierarchy(view.getClass(), "setMaterialCornerRadius", float.class);
        }
        if (setMaterialCornerRadiusMethod != null) {
            try {
                setMaterialCornerRadiusMethod.setAccessible(true);
                setMaterialCornerRadiusMethod.invoke(view, cornerRadius);
            } catch (Exception e) {
                VLogUtils.logError("VBlurUtils", "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * Four-radius overload, taken clockwise from top left, with its own cached Method separate
     * from the one-float form; both blur paths pass the CornerRadius from params.
     */
    public static void setCornerRadius(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (view == null) {
            return;
        }
        if (setMaterialCornerRadius4Method == null) {
            setMaterialCornerRadius4Method = VReflectionUtils.findMethodInHierarchy(view.getClass(), "setMaterialCornerRadius",
                    float.class, float.class, float.class, float.class);
        }
        if (setMaterialCornerRadius4Method != null) {
            try {
                setMaterialCornerRadius4Method.setAccessible(true);
                setMaterialCornerRadius4Method.invoke(view, topLeft, topRight, bottomRight, bottomLeft);
            } catch (Exception e) {
                VLogUtils.logError("VBlurUtils", "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * @param isWindowBlur window的模糊还是view的模糊
     * @param hasBackground view是否有背景(如果设置blur的view有背景，则不设置模糊效果)
     */
    public static void setBlurEffect(Context context, View view, int type, VBlurParams params, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, int blurSwitchMode, IBlurSetCallback callback) {
        // A null view reports false at once; clipped params take the customized route; otherwise
        // the gate below decides between clearing the material and applying blur.
        if (view == null) {
            VLogUtils.logDebug("VBlurUtils", "view == null");
            notifyCallback(callback, false);
            return;
        }
        // Clipped params skip the type mapping and also skip the window and view global flags and
        // the clear tag, since setBlurEffectCustomized applies only its own gates.
        if (null != params && params.isClipped()) {
            setBlurEffectCustomized(view, params, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, callback);
            return;
        }
        if (context == null) {
            context = view.getContext();
        }
        boolean globalBlurEnabled = isGlobalBlurEnabled(context);
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "view:" + view + ",globalBlurEnabled:" + globalBlurEnabled + ",sGlobalWindowBlurEnabled:" + sGlobalWindowBlurEnabled + ""
                + ",sGlobalViewBlurEnabled:" + sGlobalViewBlurEnabled + ",isVivoPhone:" + VDeviceUtils.isVivoPhone() + ",isViewBlurEnabled:" + isViewBlurEnabled + ",isApplyGlobalTheme:" + isApplyGlobalTheme + ""
                + ",hasCustomBackground:" + hasBackground + ",clearMaterialTag:" + VStringUtils.castBoolean(VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material), false) + ""
                + ",materialTag:" + VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material) + ",materialNightMode:" + blurSwitchMode);
        }
        // Blur is refused and the material cleared when any of these holds: global blur is off,
        // the window or view global flag for this kind of blur is off, the per-call switch is off,
        // a global theme is applied, a background is present, VDeviceUtils.isVivoPhone is false,
        // or tag_child_view_clear_material is true. Because sGlobalViewBlurEnabled starts false,
        // view blur is refused until setViewBlurEnabled(true) is called.
        if (!globalBlurEnabled || (isWindowBlur && !sGlobalWindowBlurEnabled) || (!isWindowBlur && !sGlobalViewBlurEnabled) || !isViewBlurEnabled || isApplyGlobalTheme || hasBackground || !VDeviceUtils.isVivoPhone() || VStringUtils.castBoolean(VViewUtils.getViewTag(view, R.id.tag_child_view_clear_material), false)) {
            VLogUtils.logDebug("VBlurUtils", "can not setBlurEffect");
            clearMaterial(view);
            notifyCallback(callback, false);
            return;
        }
        // The material is chosen in three steps, each able to replace the one before: the call's
        // type through the tables, then params.getType() through the same tables, then
        // params.getLevel() taken as a raw material number with no mapping.
        int material = getMaterialByMode(context, view, type, blurSwitchMode);
        // The content type defaults to 0 for window blur and 1 for view blur unless params supply
        // one.
        int smooth = isWindowBlur ? 0 : 1;
        if (null != params && params.getType() != -1) {
            material = getMaterialForView(view, params.getType(), blurSwitchMode);
        }
        if (null != params && params.getContentType() != -1) {
            VLogUtils.logDebug("VBlurUtils", "custom contentType:" + smooth);
            smooth = params.getContentType();
        }
        if (null != params && params.getLevel() != -1) {
            material = params.getLevel();
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "final material:" + material + ",final contentType:" + smooth);
        }
        // The callback gets this result before the optional settings below, and those settings are
        // applied whether or not setMaterial succeeded.
        boolean blurResult = applyMaterial(view, material, smooth);
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("VBlurUtils", "blur result:" + blurResult);
        }
        notifyCallback(callback, blurResult);
        // params.getMaterial() is used here as the frame rate; -1 means the default of 60.
        if (null != params && params.getMaterial() != -1) {
            setMaterialFps(view, params.getMaterial());
        } else {
            setMaterialFps(view, 60);
        }
        // Each optional setting below treats -1 or null as leave unchanged; the variant is read as
        // a boolean, with non-zero meaning true.
        if (null != params) {
            if (params.getVariant() != -1) {
                boolean variant = params.getVariant() != 0;
                setForceUpdateBg(view, variant);
            }
            if (null != params.getCornerRadius()) {
                CornerRadius cornerRadius = params.getCornerRadius();
                setCornerRadius(view, cornerRadius.topLeft, cornerRadius.topRight, cornerRadius.bottomRight, cornerRadius.bottomLeft);
            }
            if (params.getBlurAlpha() != -1) {
                setMaterialAlpha(view, params.getBlurAlpha());
            }
            if (null != params.getBounds()) {
                setMaterialRegion(view, params.getBounds(), params.getScale());
            }
            // getPadding() supplies the group id and getRadiusOffset() supplies the darken
            // percent.
            if (params.getPadding() != -1) {
                setGroupId(view, params.getPadding());
            }
            if (params.getRadiusOffset() != -1) {
                setDarkenPercent(view, params.getRadiusOffset());
            }
            // isUseTint() supplies the auto-clip flag, which is applied only when isOverridden()
            // is true.
            if (params.isOverridden()) {
                setWindowBlurAutoClip(view, params.isUseTint());
            }
            // For type 19 the gray clear type uses the same day/night resolution as the material:
            // 1 by day, 2 by night.
            if (params.getType() == 19) {
                setGrayClear(view, getClearTypeByMode(context, view, params.getType(), blurSwitchMode));
            }
            // The G2 style is always set when params exist: on when getAlignment() is not -1, off
            // otherwise.
            setG2Style(view, params.getAlignment() != -1);
        }
        // Worked case: a window blur of type 6 with mode 0, a day theme and no params gives
        // material 201, content type 0 and 60 FPS, and then turns on the intersect bounds.
        if (isWindowBlur && (type == 6 || type == 4)) {
            VReflectionUtils.invokeInstanceMethod(view, "setMaterialIntersectBounds", new Class[]{boolean.class}, new Object[]{true});
        }
    }

    /**
     * Assumes view blur is allowed, with no global theme and no background, and follows the
     * current theme (mode 0).
     */
    public static void setBlurEffectSimple(View view, int type, VBlurParams params, boolean isWindowBlur, IBlurSetCallback callback) {
        setBlurEffectDefault(view, type, params, isWindowBlur, true, false, false, callback);
    }

    public static void setBlurEffectWithMode(View view, int type, VBlurParams params, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, int blurSwitchMode, IBlurSetCallback callback) {
        setBlurEffect(null, view, type, params, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, blurSwitchMode, callback);
    }

    public static void setBlurEffectDefault(View view, int type, VBlurParams params, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, IBlurSetCallback callback) {
        setBlurEffectWithMode(view, type, params, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, 0, callback);
    }

    /**
     * Maps the boolean to a forced mode, true to 1 (night) and false to 2 (day), so the current
     * theme is never consulted.
     */
    public static void setBlurEffectNightFlag(View view, int type, VBlurParams params, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean isNightMode, boolean hasBackground, IBlurSetCallback callback) {
        setBlurEffectWithMode(view, type, params, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, isNightMode ? 1 : 2, callback);
    }

    public static void setBlurEffectNoParams(View view, int type, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, IBlurSetCallback callback) {
        setBlurEffectDefault(view, type, null, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, callback);
    }

    /**
     * After its gates, this sets material 0 with content type 1, or the params contentType, and
     * then passes ten params values to setMaterialCustomized. A null view or params, a failed gate
     * or a false setMaterial result reports false; a null view also reaches clearMaterial, which
     * returns at once.
     */
    public static void setBlurEffectCustomized(View view, VBlurParams params, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, IBlurSetCallback callback) {
        if (view == null || params == null || !isGlobalBlurEnabled(view.getContext()) || !isViewBlurEnabled || isApplyGlobalTheme || hasBackground || !VDeviceUtils.isVivoPhone()) {
            VLogUtils.logDebug("VBlurUtils", "can not setBlurEffectCustomized");
            clearMaterial(view);
            notifyCallback(callback, false);
            return;
        }
        int smooth = 1;
        if (params.getContentType() != -1) {
            smooth = params.getContentType();
        }
        // A false result stops here, so none of the later settings are applied.
        if (!applyMaterial(view, 0, smooth)) {
            notifyCallback(callback, false);
            return;
        }
        if (setMaterialCustomizedMethod == null) {
            setMaterialCustomizedMethod = VReflectionUtils.findMethodInHierarchy(view.getClass(),
                    "setMaterialCustomized", float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class);
            if (setMaterialCustomizedMethod != null) {
                setMaterialCustomizedMethod.setAccessible(true);
            }
        }
        Method setMethod = setMaterialCustomizedMethod;
        if (null == setMethod) {
            VLogUtils.logDebug("VBlurUtils", "Method setBlurEffectCustomized is null");
            notifyCallback(callback, false);
            return;
        }
        // If this invocation throws, the callback gets false, but the settings below are still
        // applied.
        try {
            setMethod.invoke(view, params.getTopRatio(), params.getBottomRatio(), params.getColorMode(),
                params.getStrength(),params.getShape(), params.getMode(), params.getFactor(),params.getTint(),
                params.getFraction(), params.getShadowType());
            VLogUtils.logDebug("VBlurUtils", "setBlurEffectCustomized success");
            // The update flag is reset first so that a variant from params below can turn it back
            // on.
            setForceUpdateBg(view, false);
            notifyCallback(callback, true);
        } catch (Exception e) {
            VLogUtils.logError("VBlurUtils", "invoke setMaterial error " + e.getMessage());
            notifyCallback(callback, false);
        }
        // Unlike setBlurEffect, the gray clear type here comes straight from getBottomInset(),
        // with no day/night mapping, and only when isCentered() is true.
        if (params.isCentered() && params.getBottomInset() != -1) {
            setGrayClear(view, params.getBottomInset());
        }
        if (params.getVariant() != -1) {
            boolean variant = params.getVariant() != 0;
            setForceUpdateBg(view, variant);
        }
        if (null != params.getCornerRadius()) {
            CornerRadius cornerRadius = params.getCornerRadius();
            setCornerRadius(view, cornerRadius.topLeft, cornerRadius.topRight, cornerRadius.bottomRight, cornerRadius.bottomLeft);
        }
        if (params.getBlurAlpha() != -1) {
            setMaterialAlpha(view, params.getBlurAlpha());
        }
        if (null != params.getBounds()) {
            setMaterialRegion(view, params.getBounds(), params.getScale());
        }
        if (params.getPadding() != -1) {
            setGroupId(view, params.getPadding());
        }
        if (params.getRadiusOffset() != -1) {
            setDarkenPercent(view, params.getRadiusOffset());
        }
        if (params.isOverridden()) {
            setWindowBlurAutoClip(view, params.isUseTint());
        }
    }

    public static boolean isBlurEnabled(Context context) {
        return isGlobalBlurEnabled(context);
    }

    public static boolean isContextBlurEnabled(Context context) {
        return isGlobalBlurEnabled(context);
    }

    public static int getGlobalBlurMode(Context context) {
        return getSystemBlurSwitch(context);
    }

    /**
     * Unlike the Context overloads, this no-argument form ignores the system blur switch.
     */
    public static boolean isGlobalBlurEnabled() {
        return isSpaceSystemEnabled();
    }

    /** A blurred background of the given material type, with the blur switch mode. */
    public static void setBlurBackground(View view, int type, VBlurParams params, boolean isWindowBlur, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, int blurSwitchMode, IBlurSetCallback callback) {
        setBlurEffect(null, view, type, params, isWindowBlur, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, blurSwitchMode, callback);
    }

    public static void setCustomizedBlurBackground(View view, VBlurParams params, boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasBackground, IBlurSetCallback callback) {
        setBlurEffectCustomized(view, params, isViewBlurEnabled, isApplyGlobalTheme, hasBackground, callback);
    }
}
